/*
 * Full film record built by GetFilmInfoSAXParser from the video element and its index and media
 * children; after parsing, meidaList is a non-null list holding the episodes in document order.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 影片详细信息
 */
@SuppressWarnings("serial")
public class VideoInfoStruct implements Serializable {
	public String video_id;
	/**
	 * 0 点播, 1 直播
	 */
	public int film_type;
	public String film_title;
	public String film_small_img_url;
	public String film_packageId;
	public String film_categoryId;
	/**
	 * 各分集的媒体
	 */
	public ArrayList<MediaIndex> meidaList;

	@Override
	public String toString() {
		return "VideoInfoStruct [video_id=" + video_id + ", film_type=" + film_type
				+ ", film_title=" + film_title + ", film_small_img_url=" + film_small_img_url
				+ ", film_packageId=" + film_packageId + ", film_categoryId=" + film_categoryId
				+ ", meidaList=" + meidaList + "]";
	}
}
