package com.valvalio.ech.woxin.ui.widget;

/**
 * 说明：数据加载状态
 * 
 */
public enum LoadingState {

	/**
	 * 数据加载中
	 */
	LOADING,

	/**
	 * 数据加载异常
	 */
	ERROR,

	/**
	 * 查询结果为空
	 */
	NO_RESULT,

	/**
	 * 数据加载完成
	 */
	FINISH;
}
