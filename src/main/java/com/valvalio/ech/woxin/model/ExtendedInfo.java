package com.valvalio.ech.woxin.model;

/**
 * One usage item of a package: used and total amounts.
 */
public class ExtendedInfo {
	private String nickname;
	private String remark;
	private String total;
	private String used;

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotal() {
		return total;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public String getUsed() {
		return used;
	}
}
