/*
 * One episode: its number and its media entries, one per quality; GetFilmInfoSAXParser fills both,
 * using 0 when the number is missing.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 影片的一个分集及其各清晰度的媒体
 */
@SuppressWarnings("serial")
public class MediaIndex implements Serializable {
	public int index;
	public ArrayList<MediaInfo> mediaInfo;

	@Override
	public String toString() {
		return "MediaIndex [index=" + index + ", mediaInfo=" + mediaInfo + "]";
	}
}
