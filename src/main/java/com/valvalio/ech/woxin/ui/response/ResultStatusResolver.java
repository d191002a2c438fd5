/*
 * Reads only the pass/fail status of a jiJian_node response and signals the supplied Handler. It
 * sends what 67712 with no payload when resultCode is "1", and otherwise what 67728 carrying the
 * node's errorMessage. Network failures arrive as what 88888, with the response text when it is
 * non-empty.
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.R;

public class ResultStatusResolver extends BaseHttpResponseHandler
{

    public ResultStatusResolver(Handler handler, Context context)
    {
        super(handler, context);
        setDialogTheme(R.string.loading_query);
    }

    public void onFailure(int statusCode, String responseString, Throwable throwable)
    {
        if(!TextUtils.isEmpty(responseString))
            handler.sendMessage(handler.obtainMessage(88888, responseString));
        else
            handler.sendMessage(handler.obtainMessage(88888));
    }

    public void onSuccess(Object response)
    {
        parse((JSONObject)response);
    }

    public void parse(JSONObject jobj)
    {
        if(jobj != null)
        {
            JSONObject jiJianNode = JsonUtils.getJsonObject(jobj, "jiJian_node");
            String resultCode = JsonUtils.getString(jiJianNode, "resultCode");
            if(TextUtils.isEmpty(resultCode) || !"1".equals(resultCode))
            {
                String errorMessage = JsonUtils.getString(jiJianNode, "errorMessage");
                // errorMessage may be null or empty here and is sent as it is.
                handler.sendMessage(handler.obtainMessage(67728, errorMessage));
            } else
            {
                handler.sendEmptyMessage(67712);
            }
        } else
        {
            // A null body gives 67728 with no obj, so receivers cannot count on an error text.
            handler.sendEmptyMessage(67728);
        }
    }
}
