package com.valvalio.ech.woxin.model;

/**
 * A business's open state with its effect and close times.
 */
public class BusinessStatus {
	private String bid;
	private String closeTime;
	private String effectTime;
	private String isOpen;
	private String openNum;
	private String sid;

	public String getBid() {
		return bid;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public String getEffectTime() {
		return effectTime;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public String getOpenNum() {
		return openNum;
	}

	public String getSid() {
		return sid;
	}
}
