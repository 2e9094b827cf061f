/*
 * Performs blocking HTTP requests described by a RequestVo and returns whatever its parser
 * produces. get appends the form-encoded fields to the URL; post sends them as a form body. Both
 * open the connection with 15-second timeouts, read the whole response as UTF-8 and pass it to
 * vo.jsonParser.parseJSON. Android forbids network calls on the main thread, so callers must run
 * these on a worker thread, and any I/O error propagates to the caller.
 */
package com.android.dsstartstrong.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.dsstartstrong.net.RequestVo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：GET 与 POST，答复交给 RequestVo 的解析器
 */
public class NetUtil {

	public static boolean hasConnectedNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network counts as offline.
		return info != null && info.isConnected();
	}

	public static Object get(RequestVo vo) throws Exception {
		String url = vo.requestUrl;
		String query = encode(vo.requestDataMap);
		if (query.length() > 0) {
			// Joins with & when the URL already has a query, so base x?t=1 with field a=1 becomes
			// x?t=1&a=1, while plain x becomes x?a=1.
			url += (url.contains("?") ? "&" : "?") + query;
		}
		return read(open(url), vo);
	}

	public static Object post(RequestVo vo) throws Exception {
		HttpURLConnection conn = open(vo.requestUrl);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(encode(vo.requestDataMap).getBytes("UTF-8"));
		out.close();
		return read(conn, vo);
	}

	/** 表单编码，每个值编码一次 */
	private static String encode(Map<String, String> map) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (map != null) {
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value is sent as the text null through String.valueOf, and fields follow
				// the map's iteration order.
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn;
	}

	private static Object read(HttpURLConnection conn, RequestVo vo) throws Exception {
		// getInputStream throws for HTTP error statuses such as 404, so error bodies never reach
		// the parser.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		// The parser may return null for unreadable JSON, and that null becomes the result.
		return vo.jsonParser.parseJSON(bytes.toString("UTF-8"));
	}
}
