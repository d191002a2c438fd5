/*
 * Fetches mailbox counts and reports them through a MailCountListener instead of Handler messages.
 * handleCountResponse parses checkAndQueryNum_node and passes a filled MailCount, or null when the
 * node lacks an object resultObj. Transport failures and a null body also deliver null. A JSON
 * error is only logged, so the listener gets no call on that path.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.LogUtils2;

public class MailCountQuery extends BaseHttpResponseHandler {

	private static final String TAG = MailCountQuery.class.getSimpleName();
    private MailCountListener listener;
    
    private MailCountQuery(Handler handler) {
        super(handler);
    }
    
    public MailCountQuery(Handler handler,MailCountListener listener) {
        // A null Handler is replaced by a new Handler bound to the calling thread's Looper, so
        // this constructor must run on a thread that has one.
        this(handler!=null?handler:new Handler());
        this.listener = listener;
    }
    
    private void parseCountResponse(JSONObject jobj) throws JSONException {
        JSONObject jItem = jobj.getJSONObject("checkAndQueryNum_node");
        if(jItem==null){listener.on139CountNotify(null);}
        if(jItem.has("resultObj")){
            Object jResObj = jItem.get("resultObj");
            if(jResObj instanceof JSONObject){
                JSONObject jsonResObj = (JSONObject)jResObj;
                MailCount mail = new MailCount();
                // All three counts use a strict getInt, so a missing or non-numeric field throws
                // and skips the listener call entirely.
                mail.count = jsonResObj.getInt("count");
                mail.totalMailNum = jsonResObj.getInt("totalMailNum");
                mail.isOpen = jsonResObj.getInt("isOpen");
                if(listener!=null)listener.on139CountNotify(mail);
            }else{
                listener.on139CountNotify(null);
            }
        }else{
            listener.on139CountNotify(null);
        }
    }

    @Override
    public void onFailure(int arg0, String arg1, Throwable arg2) {
        LogUtils2.debug(TAG, ">>>>>>>>>>>139countrespFailed");
        if(listener!=null)listener.on139CountNotify(null);
    }

    @Override
    public void onSuccess(Object obj) {
        handleCountResponse((JSONObject) obj);
    }

    public void handleCountResponse(JSONObject jobj) {
        LogUtils2.debug(TAG, ">>>>>>>>>>>139countresp onResponseSuccess:"+jobj);
        if(jobj==null){
            listener.on139CountNotify(null);
        }else{
            try{
                parseCountResponse(jobj);
            }catch(JSONException je){
                LogUtils2.debug(TAG, ">>>>>>>>>>>139countrespExp:"+je.toString());
            }
        }
    }

}
