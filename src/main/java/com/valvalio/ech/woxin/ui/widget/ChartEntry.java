package com.valvalio.ech.woxin.ui.widget;

/**
 * 绘图控件的数据类
 */
public class ChartEntry {

	/** 绘制的x轴标示 */
	private String label;
	/** 点击对于的描述信息 */
	private String description;

	/**
	 * Y value drawn for this label. It is 0 until set, and label and description start null.
	 */
	private float value;

	public ChartEntry() {
	}

	public void setValue(float yData) {
		this.value = yData;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public float getValue() {
		return value;
	}
}
