package com.valvalio.ech.woxin.bean;

/**
 * A business item of a server reply: business id, sub id and open state ("2" open).
 */
public class RespBI {
	private String bid;
	private String sid;
	private String isOpen;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
}
