/*
 * Lets DownloadManager tell observers a package's download state changed.
 */
package com.valvalio.ech.woxin.download;

public interface StateListener {
	// 状态改变:包括初始、启动、下载中、完成、安装，不同的状态不同的操作对应到UI界面
	void onStateChanged(String packageName);
}
