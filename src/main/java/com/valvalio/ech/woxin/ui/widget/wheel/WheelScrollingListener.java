package com.valvalio.ech.woxin.ui.widget.wheel;

/**
 * 滚轮开始、结束滚动的回调
 */
public interface WheelScrollingListener {

	/** 手指开始拖动滚轮 */
	void onScrollingStarted(WheelView wheel);

	/** 滚轮停下，当前项已确定 */
	void onScrollingFinished(WheelView wheel);
}
