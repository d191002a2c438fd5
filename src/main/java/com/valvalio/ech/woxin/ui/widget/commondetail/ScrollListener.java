package com.valvalio.ech.woxin.ui.widget.commondetail;

/**
 * MyHScrollView 横向滚动位置改变的回调
 */
public interface ScrollListener {

	void onScrollChanged(int l, int t, int oldl, int oldt);
}
