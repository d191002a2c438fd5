/*
 * Grid entry holding an id, an icon resource, a title and a status; VoucherGridViewAdapter treats
 * status 1 as selected and any other value as normal.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.friend;

public class VoucherType {
	private int id;
	private int imageResId;
	private String title;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImageResId() {
		return imageResId;
	}

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}

	public String getTitle() {
		return title;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

}
