/*
 * Handles the mailbox registration reply. When ssoRegistMail_node has resultCode 1 and a
 * resultObj, that value is posted as a string under what 0. Every other parsed outcome, including
 * a null body or a JSON error, posts an empty what 1. Transport failures are logged only and send
 * no message.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.LogUtils2;

/**
* 139邮箱注册返回结果
*/
public class MailRegisterQuery extends BaseHttpResponseHandler {

	 private static final String TAG = MailRegisterQuery.class.getSimpleName();

    public MailRegisterQuery(Handler handler) {
        super(handler);
    }

    private void postResult(int what ,Object obj){
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int arg0, String arg1, Throwable arg2) {
        LogUtils2.debug(TAG, ">>>>>>>>>>>139regrespFailed");
    }

    @Override
    public void onSuccess(Object obj) {
        handleRegisterResponse((JSONObject) obj);
    }

    public void handleRegisterResponse(JSONObject jobj) {
        LogUtils2.debug(TAG, ">>>>>>>>>>>139regresp onResponseSuccess:"+jobj);
        if(jobj!=null){
            try{
                JSONObject jItem = jobj.getJSONObject("ssoRegistMail_node");
                // resultCode is read with getInt, so the string "1" also passes. The has check
                // comes first, so getInt runs only when the key exists.
                if(jItem!=null
                        &&jItem.has("resultCode")
                        &&jItem.getInt("resultCode")==1
                        &&jItem.has("resultObj")){
                    postResult(0, jItem.getString("resultObj"));
                    return;
                }
            }catch(JSONException je){
                LogUtils2.debug(TAG, ">>>>>>>>>>>139regrespExp:"+je.toString());
            }
        }
        // Fallback for every path that did not post what 0.
        handler.sendEmptyMessage(0x1);
    }

}
