package com.valvalio.ech.woxin.model;

import com.valvalio.ech.woxin.db.dao.localdb.LocalMsg;
import com.valvalio.ech.woxin.db.dao.localdb.MessageType;

/**
 * A message category as listed in the message centre: its id, name and order, with its newest
 * message and the number of unread ones.
 */
public class MessageTypeItem {
	private String typeId;
	private String name;
	private long order;
	private LocalMsg msg;
	private int unReadMsgNumByType;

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

	public void setOrder(long order) {
		this.order = order;
	}

	public LocalMsg getMsg() {
		return msg;
	}

	public void setMsg(LocalMsg msg) {
		this.msg = msg;
	}

	public int getUnReadMsgNumByType() {
		return unReadMsgNumByType;
	}

	public void setUnReadMsgNumByType(int count) {
		this.unReadMsgNumByType = count;
	}

	/** The stored category of item; null when it has no id. */
	public MessageType getMessageTypeFromUiType(MessageTypeItem item) {
		if (item == null || item.typeId == null) {
			return null;
		}
		MessageType type = new MessageType();
		type.setTypeId(item.typeId);
		type.setName(item.name);
		type.setOrder(item.order);
		return type;
	}
}
