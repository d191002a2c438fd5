/*
 * Parses the business-state list under queryBusListState_node into BusinessInfo objects. It posts
 * what 2 with the list, or what 1 with an error text. Transport failures instead send what 88888,
 * carrying the response body when there is one. Results go into the items field, which is created
 * once per handler, so repeated parses on one instance keep appending.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.BusinessInfo;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusStateHandler extends BaseHttpResponseHandler {

	private List<BusinessInfo> items;

	public BusStateHandler(Handler handler) {
		super(handler);
		items = new ArrayList<BusinessInfo>();
	}

	private void sendResult(int code, Object info) {
		Message msg = new Message();
		msg.what = code;
		msg.obj = info;
		handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(Object response) {
		parseBusStates((JSONObject) response);
	}

	@Override
	public void onFailure(int statusCode, String responseString, Throwable arg2) {
		if (!TextUtils.isEmpty(responseString)) {
            handler.sendMessage(handler.obtainMessage(88888, responseString));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
	}

	public void parseBusStates(JSONObject jObject) {

		if (null == jObject) {
			sendResult(1, "");
		} else {
			try {
				JSONObject itemsNode = jObject.getJSONObject("queryBusListState_node");
				String resultCode = JsonUtils.getString(itemsNode, "resultCode");
				String errCode = JsonUtils.getString(itemsNode, "errorCode");
				// Only resultCode decides success here. Any other numeric value forwards the
				// errorMessage string, which may be null, as the payload of what 1.
				if (Integer.valueOf(resultCode) == 1) {
					if (itemsNode.has("resultObj")) {
						JSONArray businessArr = itemsNode.getJSONArray("resultObj");
						int len = businessArr.length();
					
						for (int i = 0; i < len; i++) {
							// All nine fields from sid to closeTime are required. If one element
							// is missing any of them, the parse throws and the batch is reported
							// as what 1 with an empty string, though elements parsed before it
							// stay in items.
							JSONObject business = businessArr.getJSONObject(i);
							BusinessInfo businessInfo = new BusinessInfo();
							businessInfo.setSid(business.getString("sid"));
							businessInfo.setBid(business.getString("bid"));
							businessInfo.setOpenEffectWay(business.getString("openEffectWay"));
							businessInfo.setCloseEffectWay(business.getString("closeEffectWay"));
							businessInfo.setNeedSMSCode(business.getString("needSMSCode"));
							businessInfo.setNeedValiPwd(business.getString("needValiPwd"));
							businessInfo.setIsOpen(business.getString("isOpen"));
							businessInfo.setEffectTime(business.getString("effectTime"));
							businessInfo.setCloseTime(business.getString("closeTime"));
							// openNum is optional and is left unset when absent.
							if(business.has("openNum")){
								businessInfo.setOpenNum(business.getString("openNum"));
							}
							items.add(businessInfo);
						}
						sendResult(2, items);
					} else {
						sendResult(1, "");
					}
				} else {
				    sendResult(1,JsonUtils.getString(itemsNode, "errorMessage"));
				}
			} catch (JSONException e) {
				sendResult(1, "");
			} catch (NumberFormatException e) {
				sendResult(1, "");
			}
		}

	}
}
