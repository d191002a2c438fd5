/*
 * A pop-up message with an int code, title, content, flag, a long times value and a URL.
 */
package com.valvalio.ech.woxin.model;

public class PopInfo {
	public void setTitle(String title) {
		this.title = title;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setTimes(long times) {
		this.times = times;
	}

	public int getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * Primitive fields read 0 until set.
	 */
	private int code;

	private String title;

	private String content;
	private String flag;

	private long times;
	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Prints every field except code.
		return "PopInfo [title=" + title + ", content=" + content + ", flag="
				+ flag + ", times=" + times + ", url=" + url + "]";
	}

}
