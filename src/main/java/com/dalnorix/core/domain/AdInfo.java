/*
 * Serializable advertisement description with string metadata and integer width and height, which
 * stay 0 when not assigned; toString prints every field.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

public class AdInfo implements Serializable{
	public String id;
	public String title;
	public String url;
	public String link;
	public String playTime;
	public String type;
	public String playType;
	public String mode;
	
	public int width;
	public int height;
	
	@Override
	public String toString() {
		return "AdInfo{" +
				"id='" + id + '\'' +
				", title='" + title + '\'' +
				", url='" + url + '\'' +
				", link='" + link + '\'' +
				", playTime='" + playTime + '\'' +
				", type='" + type + '\'' +
				", playType='" + playType + '\'' +
				", mode='" + mode + '\'' +
				", width=" + width +
				", height=" + height +
				'}';
	}
}
