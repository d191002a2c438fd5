package com.valvalio.ech.woxin.ui.widget;

import java.util.List;

/**
 * 类功能描述：数据加载回调接口
 */
public interface DataLoadCallback {

	/**
	 * 数据预加载
	 */
	public void onPreLoad();

	/**
	 * 数据加载完成
	 * @param data
	 */
	public void onDataLoaded(List data);

	/**
	 * 数据刷新开始
	 */
	public void onRefreshStart();

	/**
	 * 数据刷新完成
	 * @param data
	 */
	public void onDataRefreshed(List data);
}
