/*
 * Process-wide singleton for plain HTTP GETs: getHttpStatus returns only the response code,
 * getBytes reads the whole body into memory, and both open their connection through open so they
 * share the 15-second connect and read timeouts. isOnline checks the active network before
 * requests are made.
 */
package com.dalnorix.core.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP访问
 */
public final class HttpWrapper {

	private static final int TIMEOUT = 15000;
	private static HttpWrapper mInstance;
	private Context mContext;

	private HttpWrapper(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized HttpWrapper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HttpWrapper(context);
		}
		// Each call stores the caller's application context, so isOnline uses the most recently
		// supplied one.
		mInstance.mContext = context.getApplicationContext();
		return mInstance;
	}

	/**
	 * 是否有可用网络
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 请求URL, 返回HTTP状态码
	 */
	public int getHttpStatus(String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			return conn.getResponseCode();
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 请求URL, 返回内容; 状态码不是200时抛出 IOException
	 */
	public byte[] getBytes(String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			// Any code other than 200, such as 204 or 404, raises IOException, so callers only
			// ever receive a body for HTTP_OK.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The body is copied in chunks of at most 4096 bytes until read returns -1, so a
			// 10000-byte body takes at least three reads.
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// disconnect runs even when the status check throws, so the connection is released on
			// every path.
			conn.disconnect();
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}
}
