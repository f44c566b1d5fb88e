/*
 * Loads bitmaps through one shared instance: a name is resolved to a file under
 * App.TEMP_FILE_PATH, which is copied there from the app's assets on first use and then decoded
 * with BitmapTools. A File can also be decoded directly.
 */
package com.dalnorix.core.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.ei.app.application.App;
import com.dalnorix.core.image.BitmapTools;
import com.dalnorix.core.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片服务类
 * 
 */
public final class BitmapService {
	private static BitmapService mBitmapService;
	/** 上下文 */
	private Context mContext;

	private BitmapService(Context context) {
		mContext = context;
	}

	/**
	 * The instance is made on the first call and keeps that call's context; the context passed on
	 * any later call is ignored.
	 */
	public static BitmapService getInstance(Context context) {
		if (mBitmapService == null) {
			mBitmapService = new BitmapService(context);
		}
		return mBitmapService;
	}

	/**
	 * 根据文件名获取Bitmap, 文件不存在时先从assets目录复制到临时目录
	 */
	public Bitmap getBitmap(String fileName) {
		File file = new File(App.TEMP_FILE_PATH, fileName);
		if (!file.exists()) {
			// Both streams close however the copy ends; a copy that fails leaves no file behind.
			try (InputStream in = mContext.getAssets().open(fileName);
					FileOutputStream fos = new FileOutputStream(file)) {
				byte[] bytes = new byte[1024];
				int len = -1;
				while ((len = in.read(bytes)) != -1) {
					fos.write(bytes, 0, len);
				}
			} catch (Exception e) {
				file.delete();
				Logger.w("文件读取出错，请检查图片文件是否正确。文件路径：" + file.getAbsolutePath());
			}
		}
		return BitmapTools.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 根据文件获取图片bitmap对象
	 */
	public Bitmap getBitmap(File file) {
		// A null or missing file returns null without calling the decoder.
		if (file == null || !file.exists())
			return null;
		return BitmapTools.decodeFile(file.getAbsolutePath());
	}
}
