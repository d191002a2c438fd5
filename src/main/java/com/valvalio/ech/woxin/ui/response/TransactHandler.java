/*
 * Abstract base for business-transaction replies. It checks "transactBusiness_node" and routes to
 * the subclass's onSuccess(JSONObject) on success or to showError otherwise, so subclasses supply
 * only those two callbacks.
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 办理业务
 */
public abstract class TransactHandler extends BaseHttpResponseHandler {

    public TransactHandler(Handler handler) {
        super(handler);
    }

    public TransactHandler(Handler handler, Context context) {
        super(handler, context);
    }

    protected abstract void showError(String msg);

    /**
     * Receives the whole reply, not just the node, so implementations must step into
     * "transactBusiness_node" themselves.
     */
    protected abstract void onSuccess(JSONObject json);

    @Override
    public void onFailure(int statusCode, String errorMsg, Throwable error) {
        // errorMsg is handed over as given, so showError must cope with null or empty text.
        showError(errorMsg);
    }

    @Override
    public void onSuccess(Object json) {
        handleTransactResponse((JSONObject) json);
    }

    public void handleTransactResponse(JSONObject json) {
        if (json != null) {
            JSONObject response = JsonUtils.getJSONObject(json, "transactBusiness_node");
            if (response != null) {
                String errorMsg = JsonUtils.getString(response, "errorMessage");
                String errorCode = JsonUtils.getString(response, "errorCode");
                String resultCode = JsonUtils.getString(response, "resultCode"); // 返回结果码

                if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
                        && (errorCode == null || "".equals(errorCode))) {
                    // The static type JSONObject selects the abstract overload rather than
                    // onSuccess(Object), so this call does not loop back into
                    // handleTransactResponse.
                    onSuccess(json); // 更新UI
                    return;
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    showError(errorMsg);
                    return;
                }
            }
        }
        // An empty string signals a failure that came with no server text.
        showError("");
    }
}
