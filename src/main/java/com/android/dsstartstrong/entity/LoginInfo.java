/*
 * Holds a parsed login answer. LoginParser fills status and msg and, only when the answer carries
 * a data object, a Data with the user's id, mobile, realname and username; otherwise data stays
 * null.
 */
package com.android.dsstartstrong.entity;

/**
 * 登录返回
 */
public class LoginInfo {

	private String status;
	private String msg;
	private Data data;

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

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/** 登录用户 */
	public static class Data {
		/**
		 * These become empty strings, not null, when the key is missing, because LoginParser reads
		 * them with optString.
		 */
		private String id;
		private String mobile;
		private String realname;
		private String username;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getRealname() {
			return realname;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}
	}
}
