/*
 * Describes the latest available update: version number and name, whether it is forced, where to
 * get it, its notes and a last-update time. Each accessor reads or writes one field directly.
 */
package com.zallanor.edu.model;

public class UpdateInformation {

	/**
	 * The number and the name are set separately; nothing ties one to the other.
	 */
	private int serverVersionNo; //最新版本号
	
	private String serverVersionName;//最新版本名
	
	private boolean isForce; //是否强制更新
	
	private String updateUrl; //更新地址
	
	private String upgradeInfo; //升级信息

	private long lastUpdateTime;

	public int getServerVersionNo() {
		return serverVersionNo;
	}

	public void setServerVersionNo(int serverVersionNo) {
		this.serverVersionNo = serverVersionNo;
	}

	public String getServerVersionName() {
		return serverVersionName;
	}

	public void setServerVersionName(String serverVersionName) {
		this.serverVersionName = serverVersionName;
	}

	/**
	 * The boolean getter is isForce and the setter setForce, so JavaBeans-style tools see this
	 * property as force, not isForce.
	 */
	public boolean isForce() {
		return isForce;
	}

	public void setForce(boolean isForce) {
		this.isForce = isForce;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getUpgradeInfo() {
		return upgradeInfo;
	}

	public void setUpgradeInfo(String upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
}
