package com.valvalio.ech.woxin.ui.widget.pullrefresh;

/**
 * 下拉刷新的模式
 */
public enum PullMode {

	/** 不响应下拉 */
	DISABLED,

	/** 在内容顶端下拉时刷新 */
	PULL_FROM_START;

	static PullMode getDefault() {
		return PULL_FROM_START;
	}
}
