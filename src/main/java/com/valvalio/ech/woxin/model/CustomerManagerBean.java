package com.valvalio.ech.woxin.model;

/**
 * The customer manager of a group account.
 */
public class CustomerManagerBean {
	private String groupName;
	private String name;
	private String phoneNum;

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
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
