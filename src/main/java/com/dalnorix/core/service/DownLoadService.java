/*
 * Runs API and image downloads on a shared pool of three threads and posts each result to the
 * task's Handler. Both load methods try the file cache in App.TEMP_FILE_PATH first and fall back
 * to HttpWrapper. They write the raw bytes to the cache only after those bytes parsed or decoded
 * to a non-null result, so a reply that fails to parse is never cached. getInstance and start must
 * run before addTask, because the executor exists only after start.
 */
package com.dalnorix.core.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.ImageTask;
import com.dalnorix.core.http.HttpWrapper;
import com.dalnorix.core.image.BitmapTools;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.ei.app.application.App;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载服务: 在后台线程执行接口和图片任务, 结果以 Message 发给任务的 Handler (失败时 obj 为 null)。
 * 接口的应答以 api.getCacheFileName() 为名缓存在 App.TEMP_FILE_PATH, 图片以URL的MD5为名缓存。
 */
public final class DownLoadService {

	private static DownLoadService mInstance;
	private Context mContext;
	private ExecutorService mExecutor;

	private DownLoadService() {
	}

	public static synchronized DownLoadService getInstance() {
		if (mInstance == null) {
			mInstance = new DownLoadService();
		}
		return mInstance;
	}

	/**
	 * A later call only swaps the Context used for HttpWrapper; the existing pool is kept.
	 */
	public synchronized void start(Context context) {
		mContext = context;
		if (mExecutor == null) {
			mExecutor = Executors.newFixedThreadPool(3);
		}
	}

	public void addTask(final ApiTask<?> task) {
		mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				reply(task.getHandler(), task.getMessageNumber(), load(task));
			}
		});
	}

	public void addTask(final ImageTask task) {
		mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				reply(task.getHandler(), task.getMessageNumber(), load(task));
			}
		});
	}

	/**
	 * 缓存可用时先解析缓存, 否则请求网络, 解析成功的应答写入缓存
	 */
	private Object load(ApiTask<?> task) {
		String url = task.getApi().toString();
		String cacheName = task.getApi().getCacheFileName();
		File cache = cacheName == null ? null : new File(App.TEMP_FILE_PATH, cacheName);
		// The cache is read only when the task allows it. A cached parse that throws or yields
		// null falls through to the network request below.
		if (task.isCacheEnable() && cache != null && cache.exists()) {
			try {
				InputStream in = new FileInputStream(cache);
				try {
					Object result = task.getParser().parse(in);
					if (result != null) {
						return result;
					}
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Logger.w("缓存解析失败: " + cache);
			}
		}
		try {
			byte[] data = HttpWrapper.getInstance(mContext).getBytes(url);
			Object result = task.getParser().parse(new ByteArrayInputStream(data));
			// The response is saved whenever it parsed to non-null and a cache name exists, even
			// when isCacheEnable is false, so a later cache-enabled task can reuse it.
			if (result != null && cache != null) {
				save(cache, data);
			}
			return result;
		} catch (Exception e) {
			Logger.e("请求失败: " + url + " " + e);
			return null;
		}
	}

	private Bitmap load(ImageTask task) {
		// Images always check the cache first, with no enable flag, under a file named by the
		// 32-digit hex MD5 of the URL.
		File cache = new File(App.TEMP_FILE_PATH, GeneralUtils.MD5(task.getUrl()));
		if (cache.exists()) {
			Bitmap bitmap = BitmapTools.decodeFile(cache.getAbsolutePath());
			if (bitmap != null) {
				return bitmap;
			}
		}
		try {
			byte[] data = HttpWrapper.getInstance(mContext).getBytes(task.getUrl());
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				save(cache, data);
			}
			return bitmap;
		} catch (Exception e) {
			Logger.e("图片下载失败: " + task.getUrl() + " " + e);
			return null;
		}
	}

	private void save(File file, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (Exception e) {
			Logger.w("缓存写入失败: " + file);
		}
	}

	/**
	 * A null handler drops the result. Otherwise the Message reaches the handler's thread, with
	 * what set to the task's message number.
	 */
	private void reply(Handler handler, int what, Object obj) {
		if (handler != null) {
			Message.obtain(handler, what, obj).sendToTarget();
		}
	}
}
