package com.valvalio.ech.woxin.ui.widget.pullrefresh;

/**
 * 下拉手势跟踪的方向
 */
public enum ScrollDirection {
	VERTICAL
}
