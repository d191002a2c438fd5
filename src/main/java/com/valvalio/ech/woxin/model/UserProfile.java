/*
 * A user profile of text fields: name, mobile, city, network time, credit line and level, brand,
 * combo, region, plan, phone number, status, level, balance and remark. Each accessor reads or
 * writes one field without checks or conversion, so any field may be null and no field is derived
 * from another.
 */
package com.valvalio.ech.woxin.model;

public class UserProfile {

	// 用户名
	private String name;

	// 号码
	private String mobile;

	// 城市名
	private String city;

	// 入网时长(入网时长)
	private String netTime;

	// 信用度
	private String creditLine;

	// 信用等级
	private String creditLevel;

	// 品牌
	private String brand;

	// 套餐
	private String combo;

	// 归属地
	private String region;

	// 方案
	private String plan;

	/**
	 * Stored apart from mobile; setting one does not change the other.
	 */
	private String phoneNo;

	private String status;

	/**
	 * Stored apart from creditLevel; the two are set independently.
	 */
	private String level;

	// 余额
	private String balance;

	/**
	 * Like the other fields, null until its setter runs.
	 */
	private String remark;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCreditLine() {
		return creditLine;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setNetTime(String netTime) {
		this.netTime = netTime;
	}

	public String getLevel() {
		return level;
	}

	public void setCreditLine(String creditLine) {
		this.creditLine = creditLine;
	}

	public String getBalance() {
		return balance;
	}

	public void setCreditLevel(String creditLevel) {
		this.creditLevel = creditLevel;
	}

	public String getRemark() {
		return remark;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setCombo(String combo) {
		this.combo = combo;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
