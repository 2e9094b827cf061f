/*
 * Holds a parsed order-lookup answer from VerifyParser: status, message and the order detail. The
 * detail is null when the answer had no data object.
 */
package com.android.dsstartstrong.entity;

/**
 * 订单查询返回
 */
public class VerifyInfo {

	private String status;
	private String msg;
	private VerifyInfoDetail data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public VerifyInfoDetail getData() {
		return data;
	}

	public void setData(VerifyInfoDetail data) {
		this.data = data;
	}
}
