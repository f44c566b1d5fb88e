/*
 * Serializable holder for the raw state string a member request returns.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * 会员接口的返回状态, 含义由各接口定义
 */
@SuppressWarnings("serial")
public class UserState implements Serializable {
	public String state;

	@Override
	public String toString() {
		return "UserState [state=" + state + "]";
	}
}
