/*
 * Serializable holder for the single play URL a play-address request returns.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * 播放地址
 */
@SuppressWarnings("serial")
public class PlayInfo implements Serializable {
	public String playUrl;

	@Override
	public String toString() {
		return "PlayInfo [playUrl=" + playUrl + "]";
	}
}
