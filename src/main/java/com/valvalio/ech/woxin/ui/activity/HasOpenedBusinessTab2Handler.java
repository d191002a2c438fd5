/*
 * Uses the same codes as the tab 0 handler, 18 and 19, but always passes tab index 2. Which tab a
 * result lands on therefore depends on the handler that receives it, not on the code.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * [产品服务] 服务查询完毕
 */

class HasOpenedBusinessTab2Handler extends Handler {

	final HasOpenedBusinessActivity activity;

	HasOpenedBusinessTab2Handler(HasOpenedBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg != null) {
			Object obj = msg.obj;
			switch (msg.what) {
				case 99999:// 未检测到网络连接
				case 88888:// 网络异常
				case 19:// 查询出错

					activity.onTabError(obj, 2);
					break;
				case 18:// 查询完毕
					activity.onTabFinish(obj, 2);
					break;
			}
		}
	}
}
