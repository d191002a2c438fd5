/*
 * Routes tab 0 load results to the opened-business screen: what 18 hands obj to onTabFinish, and
 * 88888, 99999 or 19 hand it to onTabError, both with tab index 0. Other codes are dropped.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 处理套餐内容信息
 */
class HasOpenedBusinessTab0Handler extends Handler {

	final HasOpenedBusinessActivity activity;

	HasOpenedBusinessTab0Handler(HasOpenedBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg != null) {
			Object obj = msg.obj;
			switch (msg.what) {
				case 18:// 查询套餐业务完毕
					activity.onTabFinish(obj, 0);
					break;

				case 88888:// 网络异常
				case 99999:// 未检测到网络连接
				case 19:// 查询套餐出错

					activity.onTabError(obj, 0);

					break;
			}
		}
	}

}
