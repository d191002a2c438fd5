package com.valvalio.ech.woxin.model;

import android.graphics.Bitmap;

/**
 * A phone-book contact: id, name, first number and photo.
 */
public class Contact {
	private Bitmap avatar;
	private String id;
	private String name;
	private String phoneNum;

	public void setAvatar(Bitmap avatar) {
		this.avatar = avatar;
	}

	public Bitmap getAvatar() {
		return avatar;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPhoneNum() {
		return phoneNum;
	}
}
