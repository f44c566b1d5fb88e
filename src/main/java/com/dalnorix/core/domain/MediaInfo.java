/*
 * A media id with its quality label; the film info parser stores an empty string rather than null
 * when type is absent.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * 一个清晰度的媒体
 */
@SuppressWarnings("serial")
public class MediaInfo implements Serializable {
	public String media_id;
	/**
	 * 清晰度: HD 高清, STD 标清, LOW 流畅
	 */
	public String type;

	@Override
	public String toString() {
		return "MediaInfo [media_id=" + media_id + ", type=" + type + "]";
	}
}
