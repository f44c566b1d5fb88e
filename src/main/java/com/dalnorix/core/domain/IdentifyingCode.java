/*
 * Serializable pair of strings for a verification code: pic and value.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * 描述：验证码封装类
 * 
 */
public class IdentifyingCode implements Serializable{
	public String pic;
	public String value;

	@Override
	public String toString() {
		return "IdentifyingCode{" +
				"pic='" + pic + '\'' +
				", value='" + value + '\'' +
				'}';
	}
}
