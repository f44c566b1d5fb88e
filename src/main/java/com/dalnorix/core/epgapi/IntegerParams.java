/*
 * Renders as "&name=value"; an unset value prints 0, e.g. new IntegerParams("nns_page_index")
 * alone gives "&nns_page_index=0".
 */
package com.dalnorix.core.epgapi;

/**
 * 一个整数请求参数, 拼接到URL时为 "&名称=值"
 */
public class IntegerParams {

	private final String name;
	private int value;

	public IntegerParams(String name) {
		this.name = name;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "&" + name + "=" + value;
	}
}
