/*
 * Serializable extension record for TV and radio categories; the fixed serialVersionUID keeps
 * stream compatibility from depending on the computed class hash.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * 分类扩展信息，电视电台专用
 */
public class CategoryExt implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 电视台名称
	 */
	public String channel_name;
	/**
	 * 节目名称
	 */
	public String program_name;
	/**
	 * 节目简介
	 */
	public String category_intro;
	/**
	 * 节目主持人
	 */
	public String program_host;
	/**
	 * 播出时间
	 */
	public String play_time;
	/**
	 * 1.是直播 0.是点播
	 */
	public String category_type;
	@Override
	public String toString() {
		return "CategoryExt [channel_name=" + channel_name + ", program_name="
				+ program_name + ", category_intro=" + category_intro
				+ ", program_host=" + program_host + ", play_time=" + play_time
				+ ", category_type=" + category_type + "]";
	}
	
	
}
