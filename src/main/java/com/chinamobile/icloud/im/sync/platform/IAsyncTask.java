package com.chinamobile.icloud.im.sync.platform;

/**
 * 异步任务
 */
public interface IAsyncTask {

	/**
	 * 通知当前执行操作的状态
	 * @param status 通知状态
	 */
	void notifyStatus(String status);
	
	/**
	 * 通知操作进度
	 * @param status 当前操作状态
	 * @param progress 当前操作进度
	 */
	void notifyProgress(String status, String progress);

}
