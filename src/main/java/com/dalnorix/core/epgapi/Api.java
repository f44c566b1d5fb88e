/*
 * Base of every request: subclasses set prefix, nns_func and their own parameters in the
 * constructor and build the URL in toString, where suffix, empty by default, is appended last.
 */
package com.dalnorix.core.epgapi;

/**
 * 一个接口请求: toString() 是完整的URL, getCacheFileName() 是缓存文件名(null 表示不缓存)
 */
public abstract class Api {

	/** 接口地址 */
	protected String prefix = "";
	/** 附加在URL末尾的参数 */
	protected String suffix = "";
	/** 接口功能名 */
	protected StringParams nns_func = new StringParams("nns_func");
	/** 任务类别 */
	protected int taksCategory;
	/** 单任务标记 (广告请求设为 false) */
	protected boolean singerTask = true;

	@Override
	public abstract String toString();

	public abstract String getCacheFileName();
}
