package com.valvalio.ech.woxin.db.dao.localdb;

/**
 * A message of the message centre (t_message): its server id, receive time ("yyyy-MM-dd
 * HH:mm:ss"), title, category (type), text, link, read state (0 unread, 1 read), sender and the
 * mobile number it belongs to (extra; empty for everyone).
 */
public class LocalMsg {
	private Long id;
	private String msgId;
	private String time;
	private String title;
	private String type;
	private String content;
	private String url;
	private Integer state;
	private String sender;
	private String extra;

	public LocalMsg() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReceivedTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The headline shown with the message text: its title. */
	public String getDescription() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getReadState() {
		return state;
	}

	public void setReadState(Integer state) {
		this.state = state;
	}

	public Integer getStatus() {
		return state;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
