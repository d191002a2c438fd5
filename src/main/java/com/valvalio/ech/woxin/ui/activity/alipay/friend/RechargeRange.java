package com.valvalio.ech.woxin.ui.activity.alipay.friend;

/**
 * An amount range [min, max] of the recharge screen and the discount (addValue, in tenths: 9.8
 * means 98%) that applies to amounts within it.
 */
public class RechargeRange {

	private double min;
	private double max;
	private double addValue;

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public double getAddValue() {
		return addValue;
	}

	public void setAddValue(double addValue) {
		this.addValue = addValue;
	}
}
