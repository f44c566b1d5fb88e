/*
 * One search hit carrying what a result row needs: display name, video id and type, and a small
 * image URL; toString prints all four.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * 搜索结果中的一部影片
 */
@SuppressWarnings("serial")
public class SearchListItem implements Serializable {
	public String name;
	public String video_id;
	public int video_type;
	public String small_img_url;

	@Override
	public String toString() {
		return "SearchListItem [name=" + name + ", video_id=" + video_id
				+ ", video_type=" + video_type + ", small_img_url=" + small_img_url + "]";
	}
}
