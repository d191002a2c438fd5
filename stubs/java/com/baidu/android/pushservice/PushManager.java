/*
 * Stand-in for the Baidu push SDK: PushManager. There is no Baidu push cloud here: startWork binds
 * at once on this device, with a channel id and a user id made up once and kept in the
 * preferences file "baidu_push_stand_in", and sends the bind result to the app's push receiver as
 * the broadcast that com.baidu.frontia.api.FrontiaPushMessageReceiver reads (action
 * com.baidu.android.pushservice.action.RECEIVE, method "bind", error code 0). Pushed messages
 * reach the receiver by the MESSAGE broadcast described there.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class PushManager {

	private static final String PREFS = "baidu_push_stand_in";
	private static volatile boolean connected;

	/** Starts the push work with the given login type and API key, and reports the bind. */
	public static void startWork(Context context, int loginType, String apiKey) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SecureRandom random = new SecureRandom();
		String userId = prefs.getString("user_id", null);
		String channelId = prefs.getString("channel_id", null);
		if (userId == null || channelId == null) {
			userId = String.valueOf(100000000000000000L + (random.nextLong() >>> 1) % 900000000000000000L);
			channelId = String.valueOf(1000000000000000000L + (random.nextLong() >>> 1) % 8000000000000000000L);
			prefs.edit().putString("user_id", userId).putString("channel_id", channelId).commit();
		}
		connected = true;
		Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		intent.setPackage(app.getPackageName());
		intent.putExtra("method", "bind");
		intent.putExtra("error_code", 0);
		intent.putExtra("app_id", apiKey);
		intent.putExtra("user_id", userId);
		intent.putExtra("channel_id", channelId);
		intent.putExtra("request_id", String.valueOf(Math.abs(random.nextInt())));
		app.sendBroadcast(intent);
	}

	/** Whether startWork has bound this process to the push service. */
	public static boolean isConnected(Context context) {
		return connected;
	}
}
