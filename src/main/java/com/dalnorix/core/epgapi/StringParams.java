/*
 * A named string parameter whose value is encoded when rendered.
 */
package com.dalnorix.core.epgapi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 一个字符串请求参数, 拼接到URL时为 "&名称=值"(值经UTF-8编码, null 为空)
 */
public class StringParams {

	private final String name;
	private String value;

	public StringParams(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		try {
			// Encoding follows form rules, so "a b" becomes "a+b"; a null value prints "&name="
			// with nothing after the equals sign.
			return "&" + name + "=" + (value == null ? "" : URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return "&" + name + "=";
		}
	}
}
