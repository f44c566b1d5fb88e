/*
 * Process-wide singleton that keeps loaded bitmaps in a map keyed by file name and loads misses
 * through BitmapService; both methods are synchronized, so lookup and load happen under one lock.
 */
package com.dalnorix.core.http;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalnorix.core.service.BitmapService;

import java.util.HashMap;

/**
 * 内存中的图片缓存: 按文件名缓存 assets 中的图片
 */
public final class BitmapCache {

	private static BitmapCache mInstance;
	private final Context mContext;
	private final HashMap<String, Bitmap> mCache = new HashMap<String, Bitmap>();

	private BitmapCache(Context context) {
		// Keeping the application context lets the singleton outlive any activity without holding
		// on to it.
		mContext = context.getApplicationContext();
	}

	public static synchronized BitmapCache getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new BitmapCache(context);
		}
		return mInstance;
	}

	/**
	 * 取缓存中的图片, 没有时经 BitmapService 读取并缓存
	 */
	public synchronized Bitmap getBitmapFromCache(String fileName) {
		Bitmap bitmap = mCache.get(fileName);
		if (bitmap == null) {
			bitmap = BitmapService.getInstance(mContext).getBitmap(fileName);
			// A null load is not stored, so a missing file is tried again on every call; nothing
			// in this class removes entries.
			if (bitmap != null) {
				mCache.put(fileName, bitmap);
			}
		}
		return bitmap;
	}
}
