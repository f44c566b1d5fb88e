/*
 * Serializable introduction entry whose fields are all strings; with the serial warning
 * suppressed, its serialVersionUID is computed from the class shape.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * Introduce 介绍实体类
 * 
 * 
 */
@SuppressWarnings("serial")
public class IntroduceItem implements Serializable {
	public String id;
	public String title;
	
	/**
	 * 图片地址
	 */
	public String picture;

	/**
	 * 时间
	 */
	public String time;
	/**
	 * 简介
	 */
	public String description;

	@Override
	public String toString() {
		return "IntroduceItem{" +
				"id='" + id + '\'' +
				", title='" + title + '\'' +
				", picture='" + picture + '\'' +
				", time='" + time + '\'' +
				", description='" + description + '\'' +
				'}';
	}
}
