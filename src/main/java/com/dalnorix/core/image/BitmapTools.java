/*
 * Thin wrapper over BitmapFactory.decodeFile; no options are passed, so the image is decoded at
 * its natural size.
 */
package com.dalnorix.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public final class BitmapTools {

	/**
	 * 解码图片文件, 失败时返回 null
	 */
	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
