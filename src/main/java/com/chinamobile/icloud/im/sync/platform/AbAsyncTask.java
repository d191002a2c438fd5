/*
 * Abstract base for IAsyncTask implementations that carries a task name, readable through
 * getTaskName.
 */
package com.chinamobile.icloud.im.sync.platform;

/**
 * 异步任务
 */
public abstract class AbAsyncTask implements IAsyncTask{
	
	// 异步任务名称
	private String taskName;

	public String getTaskName() {
		return taskName;
	}
	
}
