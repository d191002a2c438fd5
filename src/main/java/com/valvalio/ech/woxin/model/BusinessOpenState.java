package com.valvalio.ech.woxin.model;

/**
 * The open state of one business in a reply: isOpen "2" means open.
 */
public class BusinessOpenState {
	private String isOpen;
	private String sid;

	public String getIsOpen() {
		return isOpen;
	}

	public String getSid() {
		return sid;
	}
}
