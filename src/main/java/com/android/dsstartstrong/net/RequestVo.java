/*
 * Bundles one HTTP request for NetUtil: the URL, the form fields it encodes, and the parser that
 * turns the response body into the result. type defaults to get, and both display flags default to
 * true; these three values are only stored here.
 */
package com.android.dsstartstrong.net;

import android.content.Context;

import com.android.dsstartstrong.base.BaseParser;

import java.util.Map;

/**
 * One request: where it goes, what it sends and which parser reads the answer.
 */
public class RequestVo {

	public String requestUrl;
	public Context context;
	/**
	 * May be null; NetUtil.encode then yields an empty query or body.
	 */
	public Map<String, String> requestDataMap;
	public BaseParser<?> jsonParser;
	/** get or post */
	private String type = "get";
	private boolean isShowDialog = true;
	public boolean isShowToast = true;

	public RequestVo(String requestUrl, Context context,
			Map<String, String> requestDataMap, BaseParser<?> jsonParser) {
		this.requestUrl = requestUrl;
		this.context = context;
		this.requestDataMap = requestDataMap;
		this.jsonParser = jsonParser;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isShowDialog() {
		return isShowDialog;
	}

	public void setShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	public void setShowToast(boolean isShowToast) {
		this.isShowToast = isShowToast;
	}
}
