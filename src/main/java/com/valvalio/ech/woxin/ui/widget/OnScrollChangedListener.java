/*
 * Callback interface that receives the vertical scroll offset; ScrollHandler calls it as scrolling
 * proceeds.
 */
package com.valvalio.ech.woxin.ui.widget;

public interface OnScrollChangedListener {

	/***********************************************************************
	 * 滚动监听器
	 * 
	 * @param scrollY 垂直滚动的距离长度
	 */
	public void onScrollChanged(int scrollY);
}
