/*
 * Turns the real-time call-balance reply into Handler messages. onSuccess casts the parsed body to
 * a JSONObject and passes it to handleBalanceResponse, which reads the queryRealTimeCalls_node
 * node. On success it posts a Bundle with the balance, the month expense and the day expense under
 * what 17. Business errors go out as what 136, with the server message when there is one, and
 * transport failures go out as what 88888. Each return path of handleBalanceResponse ends after
 * sending one message.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.JsonUtils;

/**
 * 话费余额查询
 */
public class CallBalanceQuery extends BaseHttpResponseHandler {

    public static final String TAG = CallBalanceQuery.class.getSimpleName();
    
	public CallBalanceQuery(Handler handler) {
		super(handler);
	}

	@Override
	public void onFailure(int arg0, String arg1, Throwable arg2) {
        // The failure text is attached as msg.obj only when it is non-empty; otherwise receivers
        // see what 88888 with a null obj.
        if (!TextUtils.isEmpty(arg1)) {
            handler.sendMessage(handler.obtainMessage(88888, arg1));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
	}

	@Override
	public void onSuccess(Object obj) {
		handleBalanceResponse((JSONObject) obj);
	}

	/**
	 * 处理话费返回结果
	 * 
	 * @param jsonObject
	 */
	public void handleBalanceResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject queryNode = JsonUtils.getJSONObject(jsonObject, "queryRealTimeCalls_node");
            if (queryNode != null) {
                String errorCode = JsonUtils.getString(queryNode, "errorCode");
                String resultCode = JsonUtils.getString(queryNode, "resultCode");
                String errorMsg = JsonUtils.getString(queryNode, "errorMessage");
                // Success needs resultCode to be exactly "1" and errorCode to be absent or empty.
                // For example, resultCode "1" with errorCode "5" skips to the error branch below.
                if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
                    JSONObject resultObj = JsonUtils.getJSONObject(queryNode, "resultObj");
                    if (resultObj != null) {
                        Bundle b = new Bundle();
                        String callBalance = JsonUtils.getString(resultObj, "callBalance");
                        String monthExpense = JsonUtils.getString(resultObj, "monthExpense");
                        String dayExpense = JsonUtils.getString(resultObj, "dayExpense");
                        // A missing or empty figure is posted as the string "0", so receivers can
                        // always read all three keys. For example, a reply with only callBalance
                        // "12.50" yields monthExpense "0" and dayExpense "0".
                        if (!TextUtils.isEmpty(callBalance)) {
                            b.putString("callBalance", callBalance);
                        } else {
                            b.putString("callBalance", "0");
                        }
                        
                        if (!TextUtils.isEmpty(monthExpense)) {
                            b.putString("monthExpense", monthExpense);
                        } else {
                            b.putString("monthExpense", "0");
                        }
                        
                        if (!TextUtils.isEmpty(dayExpense)) {
                            b.putString("dayExpense", dayExpense);
                        } else {
                            b.putString("dayExpense", "0");
                        }
                        handler.sendMessage(handler.obtainMessage(17, b));
                        return;
                    }
                }
                // Reached both on a failed result and on a success without resultObj. With no
                // message text, control falls through to the empty what 136 below.
                if (!TextUtils.isEmpty(errorMsg)) {
                    handler.sendMessage(handler.obtainMessage(136, errorMsg));
                    return;
                }
            }
        }
        // Also covers a null body and a missing queryRealTimeCalls_node.
        handler.sendEmptyMessage(136);
    }
	
    @Override
    public void b_() {
        // Runs the base behaviour before dismissing the dialog held by the base class.
        super.b_();
        DialogUtils.dismissDialog(dialog);
    }
}
