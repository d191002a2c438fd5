/*
 * Tab 3 results use their own codes: 2 sends obj to onTabFinish, while 1, 99999 and 88888 send it
 * to onTabError, always with tab index 3. Other codes are dropped.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * [用户活动] 业务查询完毕
 */
class HasOpenedBusinessTab3Handler extends Handler {

	final HasOpenedBusinessActivity activity;

	HasOpenedBusinessTab3Handler(HasOpenedBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int resultCode = msg.what;
		Object data = msg.obj;

		switch (resultCode) {
			case 99999:// 未检测到网络连接
			case 88888:// 网络异常
			case 1:// 查询出错
				activity.onTabError(data, 3);
				break;
			case 2:// 查询完毕
				activity.onTabFinish(data, 3);
				break;
		}
	}
}
