/*
 * Routes tab 1 load results to the opened-business screen: what 20 hands obj to onTabFinish, and
 * 21, 99999 or 88888 hand it to onTabError, both with tab index 1. Other codes are dropped.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * [物联网业务] 业务查询完毕
 */

class HasOpenedBusinessTab1Handler extends Handler {

	final HasOpenedBusinessActivity activity;

	HasOpenedBusinessTab1Handler(HasOpenedBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg != null) {
			Object obj = msg.obj;
			switch (msg.what) {
				case 21:// 查询出错
				case 99999:// 未检测到网络连接
				case 88888:// 网络异常

					activity.onTabError(obj, 1);
					break;
				case 20:// 查询完毕
					activity.onTabFinish(obj, 1);
					break;
			}
		}
	}
}
