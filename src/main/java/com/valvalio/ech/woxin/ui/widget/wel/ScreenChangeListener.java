package com.valvalio.ech.woxin.ui.widget.wel;

/**
 * VerticalScrollLayout 一次滑动结束后回调：from 为滑动开始时的页，to 为停下的页
 */
public interface ScreenChangeListener {

	void onPageChanged(int from, int to);
}
