package com.valvalio.ech.woxin.ui.widget.pullrefresh;

/**
 * 刷新头部的加载样式
 */
public enum LoadingStyle {

	/** 旋转的进度圈 */
	ROTATE;

	static LoadingStyle getDefault() {
		return ROTATE;
	}
}
