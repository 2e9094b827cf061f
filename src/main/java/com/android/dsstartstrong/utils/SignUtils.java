/*
 * Signs request fields for the server in the format stated below, accepting the caller's map in
 * any order; a null value is written as the text null.
 */
package com.android.dsstartstrong.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：按键排序的 key=value&...&key=密钥 的 MD5（十六进制小写）
 */
public class SignUtils {

	public static String NMSign(Map<String, String> map, String key) {
		StringBuilder sb = new StringBuilder();
		// Sorting through TreeMap makes the signature independent of the caller's map order. For
		// example, {b=2, a=1} with key s hashes the text a=1&b=2&key=s.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=").append(key);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
				// %02x pads each byte to two digits, so the result is always 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
