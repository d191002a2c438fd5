package com.valvalio.ech.woxin.db.dao.localdb;

/**
 * One traffic snapshot of an app: its totals and the mobile and Wi-Fi increments since the last one.
 */
public class AppFlowCountRecord {
	private Long id;
	private int appId;
	private String appName;
	private String packageName;
	private String packageNameCountTime;
	private String appCountTime;
	private float appTxFlow;
	private float appRxFlow;
	private float appRxIncremMobileFlow;
	private float appTxIncremMobileFlow;
	private float appRxIncremWifiFlow;
	private float appTxIncremWifiFlow;

	public AppFlowCountRecord() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageNameCountTime() {
		return packageNameCountTime;
	}

	public void setPackageNameCountTime(String packageNameCountTime) {
		this.packageNameCountTime = packageNameCountTime;
	}

	public String getAppCountTime() {
		return appCountTime;
	}

	public void setAppCountTime(String appCountTime) {
		this.appCountTime = appCountTime;
	}

	public float getAppTxFlow() {
		return appTxFlow;
	}

	public void setAppTxFlow(float appTxFlow) {
		this.appTxFlow = appTxFlow;
	}

	public float getAppRxFlow() {
		return appRxFlow;
	}

	public void setAppRxFlow(float appRxFlow) {
		this.appRxFlow = appRxFlow;
	}

	public float getAppRxIncremMobileFlow() {
		return appRxIncremMobileFlow;
	}

	public void setAppRxIncremMobileFlow(float appRxIncremMobileFlow) {
		this.appRxIncremMobileFlow = appRxIncremMobileFlow;
	}

	public float getAppTxIncremMobileFlow() {
		return appTxIncremMobileFlow;
	}

	public void setAppTxIncremMobileFlow(float appTxIncremMobileFlow) {
		this.appTxIncremMobileFlow = appTxIncremMobileFlow;
	}

	public float getAppRxIncremWifiFlow() {
		return appRxIncremWifiFlow;
	}

	public void setAppRxIncremWifiFlow(float appRxIncremWifiFlow) {
		this.appRxIncremWifiFlow = appRxIncremWifiFlow;
	}

	public float getAppTxIncremWifiFlow() {
		return appTxIncremWifiFlow;
	}

	public void setAppTxIncremWifiFlow(float appTxIncremWifiFlow) {
		this.appTxIncremWifiFlow = appTxIncremWifiFlow;
	}
}
