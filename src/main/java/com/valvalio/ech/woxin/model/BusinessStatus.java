package com.valvalio.ech.woxin.model;

import com.valvalio.ech.woxin.bean.RespBI;

/**
 * A business's open state with its effect and close times and the number of opened items.
 */
public class BusinessStatus extends RespBI {
	private String effectTime;
	private String closeTime;
	private String openNum;

	public String getEffectTime() {
		return effectTime;
	}

	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public String getOpenNum() {
		return openNum;
	}

	public void setOpenNum(String openNum) {
		this.openNum = openNum;
	}
}
