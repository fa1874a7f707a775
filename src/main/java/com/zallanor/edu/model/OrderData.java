package com.zallanor.edu.model;

import java.io.Serializable;

/**
 * An order created by CREATE_ORDER. Serializable because it is handed to VIPBuyFragment in a
 * Bundle under "ORDERDATA".
 */
public class OrderData implements Serializable {

	private String orderId; // 订单号

	private String orderName; // 订单名称

	/**
	 * The amount as the server formats it; shown after "￥" unchanged.
	 */
	private String orderAmount;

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

	/**
	 * A string, so the amount is shown exactly as sent, with no rounding through a number type.
	 */
	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}
}
