package com.valvalio.ech.woxin.model;

/**
 * The logged-in user: login state, password hash, account and brand fields of the login reply.
 */
public class UserInfo extends LoginInfo {
	private String bal;
	private String bbn;
	private String bjn;
	private String bjnn;
	private String cbn;
	private String cityName;
	private String cjn;
	private int clientLoginState;
	private int errorCode;
	private String errorMessage;
	private String mobile;
	private String name;
	private String secretPwd;
	private String starLevel;
	private String uad;
	private String uan;
	private String ubn;
	private String uc;
	private String us;

	public void setBal(String bal) {
		this.bal = bal;
	}

	public void setBbn(String bbn) {
		this.bbn = bbn;
	}

	public void setBjn(String bjn) {
		this.bjn = bjn;
	}

	public void setBjnn(String bjnn) {
		this.bjnn = bjnn;
	}

	public void setCbn(String cbn) {
		this.cbn = cbn;
	}

	public String getCbn() {
		return cbn;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCjn(String cjn) {
		this.cjn = cjn;
	}

	public void setClientLoginState(int clientLoginState) {
		this.clientLoginState = clientLoginState;
	}

	public int getClientLoginState() {
		return clientLoginState;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSecretPwd(String secretPwd) {
		this.secretPwd = secretPwd;
	}

	public void setStarLevel(String starLevel) {
		this.starLevel = starLevel;
	}

	public String getStarLevel() {
		return starLevel;
	}

	public void setUad(String uad) {
		this.uad = uad;
	}

	public void setUan(String uan) {
		this.uan = uan;
	}

	public void setUbn(String ubn) {
		this.ubn = ubn;
	}

	public void setUc(String uc) {
		this.uc = uc;
	}

	public void setUs(String us) {
		this.us = us;
	}
}
