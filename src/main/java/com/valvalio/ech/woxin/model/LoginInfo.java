package com.valvalio.ech.woxin.model;

import java.io.Serializable;

/**
 * A signed-in account, known by its mobile number.
 */
public class LoginInfo implements Serializable {
	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
