/*
 * Process-wide static state read by the request classes: interface addresses, the two tokens that
 * content requests append, the user's IP and playback quality, plus helpers for stored preferences
 * and the local IPv4 address.
 */
package com.dalnorix.core.domain;

import com.ei.app.application.App;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 应用的全局信息: 中间件返回的接口地址、令牌、本机IP和清晰度
 */
public class AppInfo {

	/** 服务器时间接口 */
	public static String URL_n2_a;
	/** EPG初始化接口 */
	public static String URL_n3_a;
	/** EPG初始化返回的内容接口 */
	public static String[] URL_n3_a_i = new String[10];
	public static String URL_n7_a;
	public static String N300_a;
	public static String N301_a;
	/** 验证码接口 */
	public static String N304_a;
	/** 会员、活动、介绍接口 */
	public static String N306_a;

	/**
	 * Both tokens start empty, and request classes copy the current values when they are
	 * constructed, so a request built before the tokens are set sends "&nns_token=" with no value.
	 */
	public static String nn_token = "";
	public static String web_token = "";
	public static String UserIp = "";

	/** 播放清晰度: 1 高清, 2 标清, 3 流畅 (见 PlayerIntentParams) */
	public static int MEDIA_TYPE = 3;

	/**
	 * 本机第一个非回环的IPv4地址, 没有时为空字符串
	 */
	public static String GetNetIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					// Four address bytes means IPv4; IPv6 addresses have 16 bytes and are skipped.
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 设置中保存的字号: 1 小, 2 中, 3 大; 未设置时为 2 */
	public static int getFONT_SIZE() {
		String size = App.getPreference("font_size");
		// An empty stored value maps to 2; otherwise the stored text is parsed, e.g. "3" gives 3.
		return size.length() == 0 ? 2 : Integer.parseInt(size);
	}

	/** 已登录的会员账号 */
	public static String getUserId() {
		return App.getPreference("nns_user_id");
	}
}
