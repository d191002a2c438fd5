/*
 * Drives the notification frame animation through FlowNotityService's shared fields. Message 1
 * advances frameIndex, swaps the image, refreshes the notification and posts itself again after 50
 * ms. Messages 2 and 3 set or clear animationPaused and then post 1.
 */
package com.valvalio.ech.woxin.services;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

class FlowNotityAnimationHandler extends Handler
{

	final FlowNotityService service;

	FlowNotityAnimationHandler(FlowNotityService service)
	{
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 1:
			if (!service.animationPaused)
			{
				// 改变图片 img
				service.frameIndex = (service.frameIndex + 1) % 10;
				// frameIndex wraps through 0 to 9 (9 becomes 0), so the names looked up run
				// notity0 to notity9; getIdentifier returns 0 when no such drawable exists.
				int id = MainApplication.getInstance().getResources().getIdentifier("notity" + service.frameIndex, "drawable", MainApplication.getInstance().getPackageName());
				if (service.remoteViews != null)
				{
					service.remoteViews.setImageViewResource(R.id.flow_ic_anim, id);
				}
				service.updateNotification();
				// The chain continues only while not paused; once paused, message 1 does nothing
				// and the loop ends until message 3 restarts it.
				service.animationHandler.sendEmptyMessageDelayed(1, 50L);
			}
			break;
		case 2:
			// Posting 1 after pausing stops the loop, because the next message 1 sees the flag and
			// does nothing.
			service.animationPaused = true;
			service.animationHandler.sendEmptyMessage(1);
			break;
		case 3:
			service.animationPaused = false;
			service.animationHandler.sendEmptyMessage(1);
			break;
		default:
			break;
		}
	}
}
