package com.valvalio.ech.woxin.model;

/**
 * One recharge record: pay channel, amount and time.
 */
public class RechargeRecord {
	private String payMode;
	private String payMoney;
	private String payTime;

	public void setChannel(String channel) {
		this.payMode = channel;
	}

	public void setMoney(String money) {
		this.payMoney = money;
	}

	public void setTime(String time) {
		this.payTime = time;
	}

	public String getPayMode() {
		return payMode;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public String getPayTime() {
		return payTime;
	}
}
