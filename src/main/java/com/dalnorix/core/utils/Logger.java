/*
 * Thin wrappers over android.util.Log under one fixed tag; String.valueOf turns a null message
 * into the text "null".
 */
package com.dalnorix.core.utils;

import android.util.Log;

/**
 * 日志工具
 */
public final class Logger {

	private static final String TAG = "zongyi";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
