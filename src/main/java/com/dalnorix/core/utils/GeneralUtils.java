/*
 * Hashes UTF-8 text with MD5, where %032x restores the leading zeros that BigInteger drops. Any
 * failure, including null input, returns null.
 */
package com.dalnorix.core.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 通用工具
 */
public final class GeneralUtils {

	/**
	 * 字符串的MD5, 32位小写十六进制
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return null;
		}
	}
}
