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
	/** 同类任务只保留一个 */
	protected boolean singerTask = true;

	public int getTaksCategory() {
		return taksCategory;
	}

	public boolean isSingerTask() {
		return singerTask;
	}

	@Override
	public abstract String toString();

	public abstract String getCacheFileName();
}
