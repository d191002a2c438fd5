/*
 * Serializable contact record holding a name, a number and two string flags, exposed through plain
 * getters and setters with no checks.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.friend;

import java.io.Serializable;

public class FriendInfo implements Serializable {
	/**
	 * A fixed version id lets stored instances still be read as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/***
	 * 是否移动手机号码
	 */
	private String friendIsMobile;
	/***
	 * 是否开通彩铃
	 */
	private String friendIsOpenCl;

	/***
	 * 用户名称
	 */
	private String friendName;
	/***
	 * 用户号码
	 */
	private String friendNumber;

	public String getFriendIsMobile() {
		return friendIsMobile;
	}

	public String getFriendIsOpenCl() {
		return friendIsOpenCl;
	}

	public String getFriendName() {
		return friendName;
	}

	public String getFriendNumber() {
		return friendNumber;
	}

	public void setFriendIsMobile(String friendIsMobile) {
		this.friendIsMobile = friendIsMobile;
	}

	public void setFriendIsOpenCl(String friendIsOpenCl) {
		this.friendIsOpenCl = friendIsOpenCl;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public void setFriendNumber(String friendNumber) {
		this.friendNumber = friendNumber;
	}

}
