/*
 * Sends feedback text as a URL-encoded form field to a fixed address. send starts a new thread on
 * each call and returns at once, so several sends can run in parallel in no fixed order. Success
 * or failure only reaches the log.
 */
package com.torteren.guangxi.news.service;

import com.dalnorix.core.utils.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 意见反馈: 在后台线程把文字以表单参数 content POST 到反馈地址.
 */
public class SendPostService {

	public static final String FEEDBACK_URL = "http://feedback.gxtv.example/feedback.php";

	private static SendPostService instance;

	private SendPostService() {
	}

	public static synchronized SendPostService getInstance() {
		if (instance == null) {
			instance = new SendPostService();
		}
		return instance;
	}

	/**
	 * 立即返回, 结果只记日志.
	 */
	public void send(final String text) {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// Form encoding makes the text safe to send; for example, "a b&c" is sent as
					// content=a+b%26c. A null text throws here and is only logged.
					byte[] body = ("content=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8");
					conn = (HttpURLConnection) new URL(FEEDBACK_URL).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					// getResponseCode waits for the server's answer, so the thread lives until the
					// reply arrives or the 10-second read timeout ends it.
					Logger.i("feedback sent: " + conn.getResponseCode());
				} catch (Exception e) {
					Logger.e("feedback failed: " + e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
}
