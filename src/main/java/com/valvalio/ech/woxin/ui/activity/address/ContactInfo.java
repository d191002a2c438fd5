/*
 * Holds one picker row: a contact's display name and its phone number reduced to at most 11
 * digits, which also serves as the selection key.
 */
package com.valvalio.ech.woxin.ui.activity.address;

import java.io.Serializable;

/**
 * @ClassName: ContactInfo
 * @Description: 通讯录基本信息
 */
public class ContactInfo implements Serializable{

	private static final long serialVersionUID = -7385500487262115983L;

	// 手机号
	private String mibile;

	// 联系人姓名
	private String name;

	public String getMibile() {
		return mibile;
	}

	public String getName() {
		return name;
	}

	public void setMibile(String mibile) {
		this.mibile = mibile;
	}

	public void setName(String name) {
		this.name = name;
	}

}
