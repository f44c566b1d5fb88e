/*
 * Serializable information entry whose public fields carry no validation; link_type holds one of
 * the codes listed beside it, while counts such as click and reply stay strings.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

public class InfomationItem implements Serializable{
	public String id;
	public String title;
	public String subtitle;
	public String img;
	public String summary;
	//1代表外部链接，2代表topic，3代表直播栏目，4代表视频，5代表本地图文资讯
	public int link_type;
	/**
	 * Nothing in this class ties link_url, video_id or video_type to a particular link_type.
	 */
	public String link_url;
	public String click;
	public String source;
	public String author;
	public String date;
	public String keyword;
	public String video_id;
	public int video_type;
	public String featureid;
	public String reply;
	
	@Override
	public String toString() {
		return "InfomationItem [id=" + id + ", title=" + title + ", subtitle="
				+ subtitle + ", img=" + img + ", summary=" + summary
				+ ", link_type=" + link_type + ", link_url=" + link_url
				+ ", click=" + click + ", source=" + source + ", author="
				+ author + ", date=" + date + ", keyword=" + keyword
				+ ", video_id=" + video_id + ", video_type=" + video_type
				+ ", featureid=" + featureid + ", reply=" + reply + "]";
	}
	
}
