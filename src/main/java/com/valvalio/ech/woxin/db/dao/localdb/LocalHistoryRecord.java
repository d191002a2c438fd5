package com.valvalio.ech.woxin.db.dao.localdb;

/**
 * A search keyword entered by the user.
 */
public class LocalHistoryRecord {
	private Long id;
	private String key;

	public LocalHistoryRecord() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKeyword() {
		return key;
	}

	public void setKeyword(String keyword) {
		this.key = keyword;
	}
}
