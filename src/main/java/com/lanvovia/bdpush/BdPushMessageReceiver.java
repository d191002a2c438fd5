/*
 * Receives push-service callbacks from the Frontia base receiver and turns them into app-level
 * events. On bind it stores the returned ids and error code in the default shared preferences,
 * which PushUtil.getBindInfo and MessageParser.sendConfirm read later, and updates the bound flag
 * through ConfigUtil. A successful unbind clears that flag. Incoming messages are decoded by
 * MessageParser, confirmed to the server, and then handed to the subclass. Tag, list and
 * notification callbacks only log.
 */
package com.lanvovia.bdpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.lanvovia.bdpush.util.ConfigUtil;

import java.util.List;

public abstract class BdPushMessageReceiver extends FrontiaPushMessageReceiver{
	public static final String TAG = BdPushMessageReceiver.class.getSimpleName();
	
	/**
	 * Declared final so subclasses cannot skip storing the bind state. They get the result through
	 * onBindResult, which runs only after the preferences are committed.
	 */
	@Override
	public final void onBind(Context ctx, int errorCode, String appid, String userId, String channelId,
			String requestId){
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
		
		// Only a zero error code sets the bound flag. A failed bind leaves whatever flag was
		// already stored.
		if(errorCode == 0){
			ConfigUtil.setBound(ctx, true);
		}
		// Stored even when the bind failed, so the error code survives. PushUtil.getBindInfo
		// rebuilds a BindInfo from these keys.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("push_channelId", channelId);
		editor.putString("push_userId", userId);
		editor.putString("push_requestId", requestId);
		editor.putString("push_appId", appid);
		editor.putInt("push_errorCode", errorCode);
		// commit writes synchronously, so the values are readable by the time onBindResult runs.
		editor.commit();
		
		BindInfo info = new BindInfo();
		info.setSuccess(errorCode == 0);
		info.setAppId(appid);
		info.setChannelId(channelId);
		info.setErrorCode(errorCode);
		info.setRequestId(requestId);
		info.setUserId(userId);
		this.onBindResult(ctx, info);
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId){
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId){
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(TAG, responseString);
	}

	/**
	 * Declared final so every message passes through decoding and confirmation before it reaches
	 * the subclass.
	 */
	@Override
	public final void onMessage(Context ctx, String message, String customContentString){
		String messageString = "" + message + "\" customContentString="
				+ customContentString;
		Log.i("BdPushMessageReceiver", messageString);
		PushMessage msg = MessageParser.parseMessage(ctx, message);
		// parseMessage returns null on bad encoding, failed decryption, invalid JSON, a missing
		// custom_content or an expired endTime. Such messages are neither confirmed nor delivered.
		if(msg != null){
			// The confirmation is sent with no callback, so its outcome is only logged. It runs on
			// a background thread and does not delay delivery.
			MessageParser.sendConfirm(ctx, msg, null);
			this.onMessageReceived(ctx, msg);
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString){
		String notifyString = "" + title + "\" description=\"" + description
				+ "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId){
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId){
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);
		
		// As in onBind, only a zero error code changes the flag.
		if(errorCode == 0){
			ConfigUtil.setBound(context, false);
		}
	}

	/**
	 * Called for every bind, successful or not; the success field of info is set to errorCode ==
	 * 0.
	 */
	public abstract void onBindResult(Context context, BindInfo info);

	/**
	 * Called only with a message that decoded, decrypted and parsed, and has not expired.
	 */
	public abstract void onMessageReceived(Context context, PushMessage msg);
}
