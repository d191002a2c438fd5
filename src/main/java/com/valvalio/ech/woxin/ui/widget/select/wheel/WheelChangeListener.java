package com.valvalio.ech.woxin.ui.widget.select.wheel;

/**
 * 滚轮当前项改变的回调
 */
public interface WheelChangeListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
