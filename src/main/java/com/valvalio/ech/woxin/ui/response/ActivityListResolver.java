/*
 * Turns an activity-list JSON response into ActivityInfo objects and reports the outcome to the
 * supplied Handler as a Message. The HTTP layer calls onSuccess or onFailure, and onSuccess hands
 * the body to parseActivities, which reads the youhuiAct_node object and either builds the list or
 * reports failure. Success arrives as what 18 with a List<ActivityInfo>, and every failure arrives
 * as what 19 with a fixed error text.
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.valvalio.ech.woxin.model.ActivityInfo;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;

/**
 * 活动
 * 
 */
public class ActivityListResolver extends BaseHttpResponseHandler {
	public ActivityListResolver(Handler handler) {
		super(handler);
	}

	public ActivityListResolver(Handler handler, Context context) {
		super(handler, context);
	}

	/**
	 * Packs what and obj into a new Message on the inherited handler, so the receiver switches on
	 * what and casts obj.
	 */
	private void sendResult(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(int statusCode, String responseString, Throwable throwable) {
		sendResult(19, "获取活动失败！");
	}

	@Override
	public void onSuccess(Object response) {
		parseActivities((JSONObject) response);
	}

	/**
	 * A resultCode of "0" is the only code treated as failure, and any other value, such as "1" or
	 * "2", leads into the list parse. Any exception thrown below is caught at the end and becomes
	 * what 19, such as a missing key or a value of an unexpected type, so a parse error reaches
	 * the receiver the same way as a server-side failure.
	 */
	public void parseActivities(JSONObject result) {
		try {
			JSONObject activity_node = result.getJSONObject("youhuiAct_node");
			String resultCode = activity_node.getString("resultCode");
			List<ActivityInfo> list = new ArrayList<ActivityInfo>();
			if (resultCode.equals("0")) {
				sendResult(19, "获取活动失败！");
			} else {
				JSONObject result_obj = activity_node.getJSONObject("resultObj");
				JSONArray conList = result_obj.getJSONArray("conList");

				List<ActivityInfo> acticityList = new ArrayList<ActivityInfo>();
				// An empty conList still sends what 18, with an empty list.
				if (conList != null && conList.length() != 0) {
					for (int i = 0; i < conList.length(); i++) {
						JSONObject obj = (JSONObject) conList.opt(i);
						ActivityInfo activity = new ActivityInfo();
						// For a JSON null, get returns JSONObject.NULL, whose equals(null) is
						// true. This test therefore separates an explicit null, stored as a null
						// Long, from a real number, while a key missing altogether makes get throw
						// instead.
						if (!obj.get("fActivityConcernPkid").equals(null)) {
							// Read through getLong.
							long fActivityConcernPkid = obj.getLong("fActivityConcernPkid");
							activity.setfActivityConcernPkid(fActivityConcernPkid);
						} else {
							activity.setfActivityConcernPkid(null);
						}

						if (!obj.get("fActivityPkid").equals(null)) {
							long fActivityPkid = obj.getLong("fActivityPkid");
							activity.setfActivityPkid(fActivityPkid);
						} else {
							activity.setfActivityPkid(null);
						}
						activity.setfChannel(obj.getString("fChannel"));
						if (!obj.get("fConcernTime").equals(null)) {
							// The raw value is cast straight to Long and read as milliseconds
							// since the epoch, so 86400000 becomes one day after the epoch.
							Date fConcernTime = new Date((Long) obj.get("fConcernTime"));
							activity.setfConcernTime(fConcernTime);
						} else {
							activity.setfConcernTime(null);
						}

						if (!obj.get("fCreateTime").equals(null)) {
							Date fCreateTime = new Date((Long) obj.get("fCreateTime"));
							activity.setfCreateTime(fCreateTime);
						} else {
							activity.setfCreateTime(null);
						}

						if (!obj.get("fEndTime").equals(null)) {
							Date fEndTime = new Date((Long) obj.get("fEndTime"));
							activity.setfEndTime(fEndTime);
						} else {
							activity.setfEndTime(null);
						}
						activity.setfIntroduce(obj.getString("fIntroduce"));
						activity.setfLink(obj.getString("fLink"));

						if (!obj.get("fPkid").equals(null)) {
							long fPkid = obj.getLong("fPkid");
							activity.setfPkid(fPkid);
						} else {
							activity.setfPkid(null);
						}
						activity.setfSerialNumber(obj.getString("fSerialNumber"));
						if (!obj.get("fStartTime").equals(null)) {
							Date fStartTime = new Date((Long) obj.get("fStartTime"));
							activity.setfStartTime(fStartTime);
						} else {
							activity.setfStartTime(null);
						}
						activity.setfState(obj.getString("fState"));
						activity.setfTitle(obj.getString("fTitle"));
						activity.setfLink(obj.getString("fLink"));

						if (!obj.get("fTypeId").equals(null)) {
							long fTypeId = obj.getLong("fTypeId");
							activity.setfTypeId(fTypeId);
						} else {
							activity.setfTypeId(null);
						}
						if (!obj.get("fWeight").equals(null)) {
							Integer fWeight = (Integer) obj.get("fWeight");
							activity.setfWeight(fWeight);
						} else {
							activity.setfWeight(null);
						}

						activity.setImageUrl(obj.getString("imageUrl"));
						activity.setImageUrl2(obj.getString("imageUrl2"));
						acticityList.add(activity);
					}
				}
				// Sent only after the loop completes, so a failure in any single entry drops the
				// whole list and only what 19 is sent.
				sendResult(18, acticityList);
			}
		} catch (Exception e) {
			sendResult(19, "获取活动失败！");
			e.printStackTrace();
		}
	}

}
