/*
 * Turns a tap on a push notification into an activity launch. A NOTI_ACTION broadcast carrying a
 * PushMessageModel opens the activity named by the message's jumpClientClass inside its
 * packageName, and the message goes along as the "messages" extra.
 */
package com.service.pushservice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class NotificationClickReceiver extends BroadcastReceiver {
	
	final PushService service;
	
	NotificationClickReceiver(PushService service){
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals("com.service.pushservice.NOTI_ACTION")) {

			PushMessageModel msgd = (PushMessageModel) intent.getSerializableExtra("messages");
			if (msgd != null) {

				String jumpClasspath = msgd.getJumpClientClass();
				String contentlink = msgd.getContentlink();
				String packageName = msgd.getPackageName();

				ComponentName componentName = new ComponentName(packageName, jumpClasspath);

				Intent ajs = new Intent();
				// A non-null contentlink becomes the intent's data URI unless it starts with
				// "http". Web links therefore reach the target screen only inside the message
				// extra.
				if (contentlink != null) {
					if (!contentlink.startsWith("http")) {
						ajs.setData(Uri.parse(contentlink));
					}
				}

				// NEW_TASK is needed because the activity is started from the application context
				// rather than from an activity.
				ajs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ajs.setAction("com.service.pushservice.NOTI_ACTION");
				ajs.putExtra("messages", msgd);
				ajs.setComponent(componentName);
				context.getApplicationContext().startActivity(ajs);
			}
		}


	}

}
