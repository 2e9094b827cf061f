/*
 * Holds the request constants. The timestamp is computed once, when the class loads, and is built
 * into both URLs, so every request in one process run carries the same value.
 */
package com.android.dsstartstrong.utils;

public class ConstantsDongSport {

	/** 请求时间戳，每次启动取一次 */
	public static final String timeStamp = String.valueOf(System.currentTimeMillis());
	/** 签名密钥 */
	public static final String key = "dsstartstrong_sign_key";
	public static final String LOGIN_URL = "https://admin.example/api/user/login.action?appId=8&timeStamp=" + timeStamp;
	public static final String VERIFY_URL = "https://admin.example/api/order/verify.action?appId=8&timeStamp=" + timeStamp;
}
