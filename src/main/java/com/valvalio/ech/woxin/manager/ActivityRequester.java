/*
 * Builds JSON request bodies for the "/youhuiAct" endpoint and sends them through
 * HttpRequestClient, each with a response handler that is created lazily and then reused. Type and
 * info queries send their results to the caller's Handler. Following an activity sends its reply
 * to this object's own Handler, and handleMessage shows a toast. Each handler is created only
 * once, so the Handler passed on the first call also receives the results of later calls.
 */
package com.valvalio.ech.woxin.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.ActivityListHandler;
import com.valvalio.ech.woxin.ui.response.ActivityListResolver2;
import com.valvalio.ech.woxin.ui.response.QueryActivityHandler;
import com.c.a.a.ac;
import com.valvalio.ech.woxin.R;

public class ActivityRequester implements Handler.Callback {

	private Context context;

	public ActivityRequester(Context context) {
		this.context = context;
	}

	/**
	 * Built when the object is constructed, on that thread's Looper, and dispatches to
	 * handleMessage below through the Callback interface.
	 */
	Handler handler = new Handler(this);

	private ActivityListHandler typeRequest; // 查询有利可图活动类型

	private ActivityListResolver2 infosRequest; // 查询有利可图活动信息

	private QueryActivityHandler attentionRequest; // 关注活动

	/**
	 * 查询有利可图的类别.
	 */
	public ac queryActivityTypes(Handler callback) {

		ac task = null;

		// With a null callback no request is sent and null is returned.
		if (callback == null) {
			return task;
		}

		if (typeRequest == null) {
			typeRequest = new ActivityListHandler(callback);
		}

		String jsonParams = "jsonParam=[{"
				+ "\"dynamicURI\":\"/youhuiAct\","
				+ "\"dynamicParameter\":{\"method\":\"queryActivtyType\"},"
				+ "\"dynamicDataNodeName\":\"queryActNode\"" + "}]";

		task = HttpRequestClient.requestJson(context, jsonParams, typeRequest);

		return task;
	}

	/**
	 * 获取有利可图的所有信息.
	 */
	public ac queryActivityInfos(Handler callback, String activityId) {

		ac task = null;

		// Returns null without sending anything if either the callback or the id is missing.
		if (callback == null || activityId == null) {
			return task;
		}

		if (infosRequest == null) {
			infosRequest = new ActivityListResolver2(callback);
		}

		String jsonParams = "jsonParam=[{"
				+ "\"dynamicURI\":\"/youhuiAct\","
				+ "\"dynamicParameter\":{\"method\":\"queryActivtyInfos\",\"typeId\":\"@1\"},"
				+ "\"dynamicDataNodeName\":\"queryActNode\"" + "}]";

		// The id goes to NetworkUtils.formatPlaceholders, which fills the @1 marker in the
		// template above.
		jsonParams = NetworkUtils.formatPlaceholders(jsonParams, activityId);

		task = HttpRequestClient.requestJson(context, jsonParams, infosRequest);

		return task;
	}

	/**
	 * 有利可图的关注.
	 */
	public ac attendActivity(String activityId) {

		// Unlike the two queries, there is no null check and no caller Handler; the outcome
		// reaches the user only as a toast from handleMessage.
		if (attentionRequest == null) {
			attentionRequest = new QueryActivityHandler(handler);
		}

		String jsonParams = "jsonParam=[{"
				+ "\"dynamicURI\":\"/youhuiAct\","
				+ "\"dynamicParameter\":{\"method\":\"attentionActivity\",\"activityId\":\"@1\"},"
				+ "\"dynamicDataNodeName\":\"queryActNode\"" + "}]";

		jsonParams = NetworkUtils.formatPlaceholders(jsonParams, activityId);

		return HttpRequestClient.requestJson(context, jsonParams,
				attentionRequest);

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Code 2184 shows the success string. Codes 17472, 88888 and 99999 show the String carried
		// in msg.obj, or the failure string when there is none. Any other code is ignored, and
		// false is returned in every case.
		switch (msg.what) {
		case 2184:
			MainApplication
					.getInstance()
					.showShortToast(
							context.getString(R.string.act_attention_ok));
			break;
		case 17472:
		case 88888:
		case 99999:
			if (msg.obj != null && msg.obj instanceof String) {
				String txt = (String) msg.obj;
				MainApplication.getInstance().showShortToast(txt);
			} else {
				MainApplication
						.getInstance()
						.showShortToast(
								context.getString(R.string.act_attention_fail));
			}
			break;
		}
		return false;
	}

}
