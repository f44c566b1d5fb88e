/*
 * Bundles one request for a worker: the Api supplies the URL and cache file name, the parser turns
 * the response into T, and handler plus messageNumber say where the result is delivered. All
 * fields are set through setters before the task is handed on, and nothing here checks them.
 */
package com.dalnorix.core.domain;

import android.os.Handler;

import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.interfaces.IXmlParser;

/**
 * 一个接口请求任务: 请求 api 的URL, 用 parser 解析, 结果以 Message(what = messageNumber, obj = 结果) 发给 handler
 */
public class ApiTask<T> {

	private Api api;
	private IXmlParser<T> parser;
	private Handler handler;
	private int messageNumber;
	/** 是否先读缓存 */
	private boolean cacheEnable;

	public Api getApi() {
		return api;
	}

	public void setApi(Api api) {
		this.api = api;
	}

	public IXmlParser<T> getParser() {
		return parser;
	}

	public void setParser(IXmlParser<T> parser) {
		this.parser = parser;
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

	public boolean isCacheEnable() {
		return cacheEnable;
	}

	public void setCacheEnable(boolean cacheEnable) {
		this.cacheEnable = cacheEnable;
	}
}
