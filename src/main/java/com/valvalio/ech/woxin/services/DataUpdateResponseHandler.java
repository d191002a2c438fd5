/*
 * Turns the JSON reply to a data-update request into messages on the inherited handler. A null
 * body, a JSONException or onFailure all send the empty message -1002159036. A reply whose
 * dataUpdateNode object has resultCode "1" and resultObj.isNeedUpdate true sends message
 * -2004318072 with updateUrl as its obj. Every other reply sends nothing.
 */
package com.valvalio.ech.woxin.services;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUpdateResponseHandler extends BaseHttpResponseHandler
{

	public DataUpdateResponseHandler(Handler handler)
	{
		super(handler);
	}

	@Override
	public void onFailure(int error, String resp, Throwable failure)
	{
		// 网络错误
		handler.sendEmptyMessage(-1002159036);
	}

	@Override
	public void onSuccess(Object data)
	{
		// The cast is unchecked, so data must be a JSONObject or null; any other type throws
		// ClassCastException here.
		handleUpdateResponse((JSONObject) data);
	}

	public void handleUpdateResponse(JSONObject jsRoot)
	{
		if (jsRoot == null)
		{
			handler.sendEmptyMessage(-1002159036);
			return;
		}
		if (jsRoot.has("dataUpdateNode"))
		{
			try
			{
				// A dataUpdateNode that is not an object, such as a plain string, is ignored and
				// no message is sent.
				if (jsRoot.get("dataUpdateNode") instanceof JSONObject)
				{
					JSONObject jsUpdate = JsonUtils.getJsonObject(jsRoot, "dataUpdateNode");
					String resultCode = JsonUtils.getString(jsUpdate, "resultCode");
					if ("1".equals(resultCode))
					{
						JSONObject jsUpdateObj = JsonUtils.getJsonObject(jsUpdate, "resultObj");
						if (jsUpdateObj != null)
						{
							Message msg = new Message();
							boolean isNeedUpdate = false;
							// A missing isNeedUpdate counts as false.
							if (jsUpdateObj.has("isNeedUpdate"))
							{
								isNeedUpdate = jsUpdateObj.getBoolean("isNeedUpdate");
							}
							if (isNeedUpdate)
							{
								// getString throws if updateUrl is missing, and the catch below
								// then sends the error code instead.
								String dburl = jsUpdateObj.getString("updateUrl");
								msg.what = -2004318072;
								msg.obj = dburl;

								handler.sendMessage(msg);
							}
						}
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				handler.sendEmptyMessage(-1002159036);
			}
		}
	}

}
