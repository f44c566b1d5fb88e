/*
 * Describes one image download: the URL to fetch and where to post the result, with messageNumber
 * used as the Message what so the handler can tell replies apart.
 */
package com.dalnorix.core.domain;

import android.os.Handler;

/**
 * 一个图片下载任务: 结果以 Message(what = messageNumber, obj = Bitmap) 发给 handler
 */
public class ImageTask {

	private String url;
	private Handler handler;
	private int messageNumber;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public int getMessageNumber() {
		return messageNumber;
	}

	public void setMessageNumber(int messageNumber) {
		this.messageNumber = messageNumber;
	}
}
