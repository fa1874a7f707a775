/*
 * Describes a package and the topic it includes: package id, name, description and duration, the
 * topic id and name, and an original and current price for both topic and package. The class is
 * Serializable, and every accessor reads or writes one field with no checks or arithmetic.
 */
package com.zallanor.edu.model;

import java.io.Serializable;

public class VipPackage implements Serializable {

	private String vipPkgId; // VIP套餐ID

	private String vipPkgName; // VIP套餐包名称

	private String vipPkgDesc; // VIP套餐包描述

	/**
	 * An int with no unit fixed in this class; it reads 0 until set.
	 */
	private int vipPkgDuration; // VIP时长

	private String topicId; // VIP所包含的专题ID
	
	/**
	 * The four prices are independent doubles: nothing here keeps a current price below its
	 * original or derives the package price from the topic price.
	 */
	private double topicPkgOriginPrice; //专题的原始价格
	
	private double topicPkgCurrPrice; //专题的现价
	
	private double vipPkgOriginPrice; // VIP套餐原始价格
	
	private double vipPkgCurrPrice; //VIP套餐现价
	
	/**
	 * Set apart from topicId, so the name and id can differ unless callers set both.
	 */
	private String topicName;
	
	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public double getTopicPkgOriginPrice() {
		return topicPkgOriginPrice;
	}

	public void setTopicPkgOriginPrice(double topicPkgOriginPrice) {
		this.topicPkgOriginPrice = topicPkgOriginPrice;
	}

	public double getTopicPkgCurrPrice() {
		return topicPkgCurrPrice;
	}

	public void setTopicPkgCurrPrice(double topicPkgCurrPrice) {
		this.topicPkgCurrPrice = topicPkgCurrPrice;
	}

	public String getVipPkgId() {
		return vipPkgId;
	}

	public void setVipPkgId(String vipPkgId) {
		this.vipPkgId = vipPkgId;
	}

	public String getVipPkgName() {
		return vipPkgName;
	}

	public void setVipPkgName(String vipPkgName) {
		this.vipPkgName = vipPkgName;
	}

	public String getVipPkgDesc() {
		return vipPkgDesc;
	}

	public void setVipPkgDesc(String vipPkgDesc) {
		this.vipPkgDesc = vipPkgDesc;
	}

	public int getVipPkgDuration() {
		return vipPkgDuration;
	}

	public void setVipPkgDuration(int vipPkgDuration) {
		this.vipPkgDuration = vipPkgDuration;
	}

	

	public double getVipPkgOriginPrice() {
		return vipPkgOriginPrice;
	}

	public void setVipPkgOriginPrice(double vipPkgOriginPrice) {
		this.vipPkgOriginPrice = vipPkgOriginPrice;
	}

	public double getVipPkgCurrPrice() {
		return vipPkgCurrPrice;
	}

	public void setVipPkgCurrPrice(double vipPkgCurrPrice) {
		this.vipPkgCurrPrice = vipPkgCurrPrice;
	}

	

	

}
