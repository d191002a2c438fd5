/*
 * A serializable record describing a business: flags for password and SMS-code checks, open state,
 * open count, effect and close times and ways, and two ids. Every value is kept as a String, so
 * callers parse flags and numbers themselves. Only setIsChildBusiness applies a rule: null becomes
 * "0".
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class BusinessInfo implements Serializable {

	/**
	 * Pins the serialized form so stored or passed instances stay readable while fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -6919461967497580384L;
	private String needValiPwd;
	private String closeEffectWay;
	private String closeTime;
	private String effectTime;
	private String isChildBusiness;
	private String isOpen;
	private String needSMSCode;
	/**
	 * A count kept as text; it is not parsed or checked here.
	 */
	private String openNum;
	private String openEffectWay;
	private String bid;
	private String sid;
	public String getNeedValiPwd() {
		return needValiPwd;
	}
	public String getBid() {
		return bid;
	}
	public String getCloseEffectWay() {
		return closeEffectWay;
	}
	public String getCloseTime() {
		return closeTime;
	}
	public String getEffectTime() {
		return effectTime;
	}
	public String getIsChildBusiness() {
		return isChildBusiness;
	}
	public String getIsOpen() {
		return isOpen;
	}
	public String getNeedSMSCode() {
		return needSMSCode;
	}
	public String getOpenEffectWay() {
		return openEffectWay;
	}
	public String getOpenNum() {
		return openNum;
	}
	public String getSid() {
		return sid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public void setCloseEffectWay(String closeEffectWay) {
		this.closeEffectWay = closeEffectWay;
	}
	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}
	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}
	/**
	 * Null is replaced by "0" before storing, so after this call the getter returns "0" rather
	 * than null; a field never set through this method still reads null.
	 */
	public void setIsChildBusiness(String paramString) {
		if (paramString == null)
			paramString = "0";
		this.isChildBusiness = paramString;
	}
	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
	public void setNeedSMSCode(String needSMSCode) {
		this.needSMSCode = needSMSCode;
	}
	public void setNeedValiPwd(String needValiPwd) {
		this.needValiPwd = needValiPwd;
	}
	public void setOpenEffectWay(String openEffectWay) {
		this.openEffectWay = openEffectWay;
	}
	public void setOpenNum(String openNum) {
		this.openNum = openNum;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	

}
