/*
 * Carries the server's version answer as UpdataParse fills it: a required verCode and an optional
 * verMsg, both kept as text.
 */
package com.android.dsstartstrong.entity;

/**
 * 服务器上的版本信息
 */
public class Updata {

	private String verCode;
	private String verMsg;

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public String getVerMsg() {
		return verMsg;
	}

	public void setVerMsg(String verMsg) {
		this.verMsg = verMsg;
	}
}
