/*
 * Parses the query for opened services into ServiceConfig entries and reports to the caller's
 * Handler: what 20 carries the List, 21 signals failure and 88888 a failed request. Success needs
 * queryOpenService_node with resultCode "1" and no errorCode; anything else ends in a bare 21. b_
 * additionally dismisses the inherited dialog after the base behavior.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.model.ServiceConfig;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class OpenServiceQueryTask extends BaseHttpResponseHandler {

	/**
	 * 类tag
	 */
	public static final String TAG = OpenServiceQueryTask.class.getSimpleName();

	public OpenServiceQueryTask(Handler handler) {

		super(handler);
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {

		if (!TextUtils.isEmpty(content)) {
			handler.sendMessage(handler.obtainMessage(88888, content));
		} else {
			handler.sendMessage(handler.obtainMessage(88888));
		}
	}

	@Override
	public void onSuccess(Object response) {

		parseOpenServiceResult((JSONObject) response);
	}

	/**
	 * 处理返回结果的
	 * 
	 * @param response
	 */
	public void parseOpenServiceResult(JSONObject response) {

		if (response != null) {
			JSONObject queryOpenService = JsonUtils.getJSONObject(response, "queryOpenService_node");// 键值要跟接口上一致

			if (queryOpenService != null) {
				String errorCode = JsonUtils.getString(queryOpenService, "errorCode");
				String resultCode = JsonUtils.getString(queryOpenService, "resultCode");
				// Both conditions must hold: for example resultCode "1" with errorCode "E01" is
				// treated as a failure.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
					JSONObject resultObj = JsonUtils.getJSONObject(queryOpenService, "resultObj");// 键值要跟接口上一致

					List<ServiceConfig> serviceLst = new ArrayList<ServiceConfig>();
					JSONArray serviceArr = JsonUtils.getJSONArray(resultObj, "addBusinessList");// 键值要跟接口上一致
					// An absent or empty addBusinessList skips the loop and sends 20 with an empty
					// list.
					if (serviceArr != null && serviceArr.length() > 0) {
						for (int i = 0, len = serviceArr.length(); i < len; i++) {
							try {
								// getJSONObject throws for an element that is not an object; the
								// catch then reports 21 for the whole response, not only the bad
								// entry.
								JSONObject info = serviceArr.getJSONObject(i);
								ServiceConfig sc = new ServiceConfig();
								// Server keys land in fields of other names: type into url,
								// closeTime into code, name into title, effectTime into subtitle,
								// id into type, bizTypeCode into icon, bizCode into hint,
								// oprSource into tip, spCode into label and serviceId into extra.
								// Code reading ServiceConfig must follow this mapping.
								String desc = JsonUtils.getString(info, "type");
								// Each null check leaves the ServiceConfig default in place when
								// the key yields null.
								if (desc != null) {
									sc.setUrl(desc);
								}
								String code = JsonUtils.getString(info, "closeTime");
								if (code != null) {
									sc.setCode(code);
								}
								String title = JsonUtils.getString(info, "name");
								if (title != null) {
									sc.setTitle(title);
								}
								String subtitle = JsonUtils.getString(info, "effectTime");
								if (subtitle != null) {
									sc.setSubtitle(subtitle);
								}
								String type = JsonUtils.getString(info, "id");
								if (type != null) {
									sc.setType(type);
								}
								String icon = JsonUtils.getString(info, "bizTypeCode");
								if (icon != null) {
									sc.setIcon(icon);
								}
								String hint = JsonUtils.getString(info, "bizCode");
								if (hint != null) {
									sc.setHint(hint);
								}
								String tips = JsonUtils.getString(info, "oprSource");
								if (tips != null) {
									sc.setTip(tips);
								}

								String label = JsonUtils.getString(info, "spCode");
								if (label != null) {
									sc.setLabel(label);
								}
								String extra = JsonUtils.getString(info, "serviceId");
								if (extra != null) {
									sc.setExtra(extra);
								}

								// status is stored without a null check, taking whatever
								// JsonUtils.getBoolean returns for it.
								sc.setEnabled(JsonUtils.getBoolean(info, "status"));

								serviceLst.add(sc);
							} catch (JSONException e) {
								handler.sendEmptyMessage(21);
								return;
							}
						}
					}
					// A list with zero entries still counts as success.
					handler.sendMessage(handler.obtainMessage(20, serviceLst));
					return;
				}
			}

		}
		// Reached when the response or node is null or the codes mark a failure; no server message
		// is forwarded.
		handler.sendEmptyMessage(21);
	}

	@Override
	public void b_() {
		// The base class behavior runs first, then the dialog field from the base class is
		// dismissed.
		super.b_();
		DialogUtils.dismissDialog(dialog);
	}

}
