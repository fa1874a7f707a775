/*
 * Records one user's access grant: its id, the user id, a start and end time, an enable flag and
 * an order id, each read and written through a plain getter and setter.
 */
package com.zallanor.edu.model;

public class UserVipinfo {

	private String vipinfoId; // 权限Id

	private String accUserId; // 权限拥有用户id
	
	private long vipStartTime; // 权限开始时间

	/**
	 * Nothing here keeps the end time at or after the start time; both read 0 until set.
	 */
	private long vipEndTime; // 权限结束时间

	private int vipEnable; //用于控制权限的临时开启和关闭
	
	private String orderId;

	public String getVipinfoId() {
		return vipinfoId;
	}

	public void setVipinfoId(String vipinfoId) {
		this.vipinfoId = vipinfoId;
	}

	public String getAccUserId() {
		return accUserId;
	}

	public void setAccUserId(String accUserId) {
		this.accUserId = accUserId;
	}

	public long getVipStartTime() {
		return vipStartTime;
	}

	public void setVipStartTime(long vipStartTime) {
		this.vipStartTime = vipStartTime;
	}

	public long getVipEndTime() {
		return vipEndTime;
	}

	public void setVipEndTime(long vipEndTime) {
		this.vipEndTime = vipEndTime;
	}

	public int getVipEnable() {
		return vipEnable;
	}

	public void setVipEnable(int vipEnable) {
		this.vipEnable = vipEnable;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	

}
