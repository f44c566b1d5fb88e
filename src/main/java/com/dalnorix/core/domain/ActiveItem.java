/*
 * Serializable holder for one activity record, every field kept as a String, counts, deadline and
 * times included. With the serial warning suppressed and no serialVersionUID declared, the JVM
 * computes it from the class shape, so adding or removing fields stops older serialized instances
 * from being read.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * Active 活动
 * 
 */
@SuppressWarnings("serial")
public class ActiveItem implements Serializable {
	public String id;
	public String title;
	public String pic;
	
	/**
	 * 播放地址
	 */
	public String video;
	public String max_number;
	public String current_number;
	public String description;
	public String deadline;
	public String time;
	public String publish_time;
	public String address;
	public String category;
	public String sponsor;
	
	@Override
	public String toString() {
		return "ActiveItem{" +
				"id='" + id + '\'' +
				", title='" + title + '\'' +
				", pic='" + pic + '\'' +
				", video='" + video + '\'' +
				", max_number='" + max_number + '\'' +
				", current_number='" + current_number + '\'' +
				", description='" + description + '\'' +
				", deadline='" + deadline + '\'' +
				", time='" + time + '\'' +
				", publish_time='" + publish_time + '\'' +
				", address='" + address + '\'' +
				", category='" + category + '\'' +
				", sponsor='" + sponsor + '\'' +
				'}';
	}
}
