package com.valvalio.ech.woxin.bean;

/**
 * A business item of a server reply: business id, sub id and open state.
 */
public class RespBI {
	private String bid;
	private String isOpen;
	private String sid;

	public String getBid() {
		return bid;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public String getSid() {
		return sid;
	}
}
