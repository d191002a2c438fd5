/*
 * Mutable recharge option holding a count, a name, a code, and selected and enabled flags; limit
 * and remark can be set but have no getters here.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.friend;

public class RechargeItem implements Cloneable {

	private int count;
	private String name;
	private String code;
	private boolean selected;
	private boolean enabled;
	private int limit;
	private String remark;

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getName() {
		return name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public Object clone() {
		RechargeItem e = null;
		try {
			e = (RechargeItem) super.clone(); // Object也有clone方法
		} catch (CloneNotSupportedException e1) {
			System.out.println(e1.toString());
		}
		return e;
	}

	public int getCount() {
		return count;
	}

	public boolean isSelected() {
		return selected;
	}

}
