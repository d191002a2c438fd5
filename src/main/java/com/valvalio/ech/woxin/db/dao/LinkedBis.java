package com.valvalio.ech.woxin.db.dao;

/**
 * A link from a business (B_ID) to a related business (CLB_ID).
 */
public class LinkedBis {
	private Long id;
	private int bid;
	private int clbId;

	public LinkedBis() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public int getClbId() {
		return clbId;
	}

	public void setClbId(int clbId) {
		this.clbId = clbId;
	}
}
