package com.valvalio.ech.woxin.db.dao.localdb;

/**
 * A message category: id, name and display order.
 */
public class MessageType {
	private String typeId;
	private String name;
	private long order;

	public MessageType() {
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getOrder() {
		return order;
	}

	public void setOrder(long order) {
		this.order = order;
	}
}
