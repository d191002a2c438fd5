/*
 * Holds a user's name, mobile number, city, network time, credit line and level, brand and combo,
 * all as text. Every field except creditLevel has both getter and setter; creditLevel is set here
 * and read only by toString.
 */
package com.valvalio.ech.woxin.model;

public class QueryUserInfo {
	
	private String name;
	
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getNetTime() {
		return netTime;
	}

	public void setNetTime(String netTime) {
		this.netTime = netTime;
	}

	public String getCreditLine() {
		return creditLine;
	}

	public void setCreditLine(String creditLine) {
		this.creditLine = creditLine;
	}

	public String getBrand() {
		return brand;
	}

	public void setCreditLevel(String creditLevel) {
		this.creditLevel = creditLevel;
	}

	public String getCombo() {
		return combo;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setCombo(String combo) {
		this.combo = combo;
	}

	/**
	 * Declared after the accessors; order does not change behaviour.
	 */
	private String mobile;
	private String city;
	private String netTime;
	private String creditLine;
	private String creditLevel;
	private String brand;
	private String combo;

	@Override
	public String toString() {
		// Builds one debug line under the label QueryUserInfoBean, printing null for unset fields.
		return "QueryUserInfoBean [name=" + name + ", mobile=" + mobile
				+ ", city=" + city + ", netTime=" + netTime + ", creditLine="
				+ creditLine + ", creditLevel=" + creditLevel + ", brand="
				+ brand + ", combo=" + combo + "]";
	}
	

}
