/*
 * Order detail filled by VerifyParser and shown by DialogUtils.verifyDilaog, which formats
 * orderTime through TimeFormatUtils.
 */
package com.android.dsstartstrong.entity;

/**
 * 订单详情
 */
public class VerifyInfoDetail {

	/**
	 * Kept as text; VerifyParser stores an empty string when the key is absent.
	 */
	private String orderId;
	/** 订单内容 */
	private String orderName;
	/** 订单时间（毫秒） */
	private long orderTime;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public long getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}
}
