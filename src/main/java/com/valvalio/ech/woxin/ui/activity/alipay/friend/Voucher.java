/*
 * Serializable and cloneable record for one recharge amount choice. It holds the grade value, the
 * reward value, the added value, ticket data and an isEdit flag. GridViewAdapterForItem uses that
 * flag to choose between the free-input cell and a fixed-amount cell.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.friend;

import java.io.Serializable;

public class Voucher implements Serializable, Cloneable {

	private String ticketName;
	/** 优惠劵ID */
	private String ticketNo;
	private int type;
	private int isShow;
	/** 需要充值的值 */
	private double gradeValue;
	/**
	 * A reward of zero makes the amount grid show the cell with the not-usable background.
	 */
	private double rewardValue;
	private int state;
	private String createTime;
	/** 赠送话费 */
	private double addValue;

	/**
	 * True for the editable "other" entry, which gets the input layout in the amount grid.
	 */
	private boolean isEdit;

	public double getAddValue() {
		return addValue;
	}

	/**
	 * Returns a shallow copy from Object.clone, or null after printing the trace if cloning fails;
	 * because the class implements Cloneable, the copy normally succeeds.
	 */
	public Object getClone() {
		Object o = null;
		try {
			o = clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	public String getCreateTime() {
		return createTime;
	}

	public double getGradeValue() {
		return gradeValue;
	}

	public int getIsShow() {
		return isShow;
	}

	public double getRewardValue() {
		return rewardValue;
	}

	public int getState() {
		return state;
	}

	public String getTicketName() {
		return ticketName;
	}

	public String getTicketNo() {
		return ticketNo;
	}

	public int getType() {
		return type;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setAddValue(double addValue) {
		this.addValue = addValue;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setGradeValue(double gradeValue) {
		this.gradeValue = gradeValue;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public void setRewardValue(double rewardValue) {
		this.rewardValue = rewardValue;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}

	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}

	public void setType(int type) {
		this.type = type;
	}

}
