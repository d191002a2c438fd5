/*
 * Handles a data-usage query reply from "queryGprs_node". On success it copies used, total, unit
 * and inAndOutFlow into a Bundle posted as 10022, and also stores them in FileCache under keys
 * prefixed with the current mobile number. Server errors post 80176 and request failures post
 * 88888. b_ also dismisses the inherited dialog after the superclass version runs.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.FileCache;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 描述：流量余额查询
 */
public class GprsQueryHandler extends BaseHttpResponseHandler {

    public static final String TAG = GprsQueryHandler.class.getSimpleName();

    public GprsQueryHandler(Handler handler) {
        super(handler);
    }

    @Override
    public void onFailure(int statusCode, String errorMsg, Throwable error) {
        if (!TextUtils.isEmpty(errorMsg)) {
            handler.sendMessage(handler.obtainMessage(88888, errorMsg));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
    }

    @Override
    public void onSuccess(Object json) {
        handleGprsResponse((JSONObject) json);
    }

    public void handleGprsResponse(JSONObject json) {
        // The Bundle is created up front, so the success message always has one, even when
        // resultObj is missing and nothing is filled in.
        Bundle bundle = new Bundle();
        if (json != null) {
            JSONObject response = JsonUtils.getJSONObject(json, "queryGprs_node");
            if (response != null) {
                // Success requires resultCode "1" and an absent or empty errorCode.
                String errorCode = JsonUtils.getString(response, "errorCode");
                String resultCode = JsonUtils.getString(response, "resultCode");
                String errorMsg = JsonUtils.getString(response, "errorMessage");
                if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
                    JSONObject resultObj = JsonUtils.getJSONObject(response, "resultObj");
                    if (resultObj != null) {
                        String usedFlow = JsonUtils.getString(resultObj, "usedFlow");
                        String totalFlow = JsonUtils.getString(resultObj, "totalFlow");
                        String unit = JsonUtils.getString(resultObj, "unit");
                        String inAndOutFlow = JsonUtils.getString(resultObj, "inAndOutFlow");

                        // Bundle.putString accepts null, so absent fields simply read back as null
                        // from the Bundle.
                        bundle.putString("usedFlow", usedFlow);
                        bundle.putString("totalFlow", totalFlow);
                        bundle.putString("unit", unit);
                        bundle.putString("inAndOutFlow", inAndOutFlow);

                        // 把当前帐号的流量信息存入缓存
                        String currentMobile = MainApplication.getInstance().getMobile2();
                        // For mobile M the keys are "M_usedFlow", "M_totalFlow", "M_unit" and
                        // "M_inAndOutFlow". With no current mobile, nothing is cached, but the
                        // Bundle is still posted.
                        if (!TextUtils.isEmpty(currentMobile)) {
                            FileCache.getDefault(MainApplication.getInstance()).put(
                                currentMobile + "_usedFlow", usedFlow);
                            FileCache.getDefault(MainApplication.getInstance()).put(
                                currentMobile + "_totalFlow", totalFlow);
                            FileCache.getDefault(MainApplication.getInstance()).put(
                                currentMobile + "_unit", unit);
                            FileCache.getDefault(MainApplication.getInstance()).put(
                                currentMobile + "_inAndOutFlow", inAndOutFlow);
                        }
                    }
                    handler.sendMessage(handler.obtainMessage(10022, bundle));
                    return;
                } else if (!TextUtils.isEmpty(errorMsg)) {
                    handler.sendMessage(handler.obtainMessage(80176, errorMsg));
                    return;
                }
            }
        }
        // Reached for a null reply, a missing node, or a failed call without errorMessage.
        handler.sendEmptyMessage(80176);
    }

    @Override
    public void b_() {
        super.b_();
        // The dismissal follows super.b_(), so whatever the base class does there happens first.
        DialogUtils.dismiss(dialog);
    }
}
