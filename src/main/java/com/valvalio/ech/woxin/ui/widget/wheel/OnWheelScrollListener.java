package com.valvalio.ech.woxin.ui.widget.wheel;

/**
 * 滚轮滚动回调的另一名字，与 WheelScrollingListener 相同，可传给 WheelView.addScrollingListener
 */
public interface OnWheelScrollListener extends WheelScrollingListener {
}
