/*
 * Handles the shake reply for MarketSharkActivity. A what of 2 carries the product list, which is
 * stored before the match sound under soundIds key 1 plays and showShakeResult displays it.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

/**
 * 摇一摇结果消息返回.
 */
class SharkResultHandler extends Handler
{
	final MarketSharkActivity activity;
	
	SharkResultHandler(MarketSharkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// 2: 成功, 99999: 网络超时, 88888: 网络错误
		if(msg.what == 2)
		{
			activity.productLists = (List)msg.obj;
			
			activity.soundPool.play((Integer) activity.soundIds.get(1), 1f, 1f, 0, 0, 1f);
			activity.showShakeResult();
		}else if (msg.what == 99999) {
			activity.showMessage("网络超时！");
		}else if (msg.what == 88888) {
			activity.showMessage("网络错误！");
		}else
		{
			// Only this fallback branch restarts the detector; the timeout and network error codes
			// show a message and leave the detector alone.
			Toast.makeText(activity, ((String)msg.obj), Toast.LENGTH_SHORT).show();;
			if(MarketSharkActivity.shakeDetector != null)
			{
				MarketSharkActivity.shakeDetector.start();
			}
		}
	}
}
