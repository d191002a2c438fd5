/*
 * Handles messages for FlowNotityService. Every message first pauses the notification animation.
 * Then, unless the service is paused, a String payload with code 1002159035, 88888 or 99999 is
 * shown as a short toast, and code 2004318071 passes its obj to onFlowMessage.
 */
package com.valvalio.ech.woxin.services;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;

class FlowNotityMessageHandler extends Handler
{
	final FlowNotityService service;

	FlowNotityMessageHandler(FlowNotityService service)
	{
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		// 停止通知栏动画
		service.animationHandler.sendEmptyMessage(2);
		// The animation is paused even when the message itself is dropped here.
		if (service.paused)
		{
			return;
		}
		switch (msg.what)
		{
		case 1002159035:
		case 88888:
		case 99999:
			// 显示提示信息
			if (msg.obj != null && msg.obj instanceof String)
			{
				String msgString = (String) msg.obj;
					MainApplication.getInstance().showShortToast(msgString);;
			}
			break;
		case 2004318071:
			// 显示流量
			service.onFlowMessage(msg.obj);
			break;
		default:
			break;
		}
	}
}
