/*
 * Parses the client-information reply into a QueryUserInfo and delivers it to the UI Handler. What
 * 2 carries the filled object, and what 1 carries an error string, which is empty when the server
 * gave none. onSuccess casts the body to a JSONObject and delegates to handleClientInfoResponse;
 * onFailure reports what 1 without looking at the failure details. Messages are built by
 * postResult, which sets what and obj directly on a fresh Message.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.model.QueryUserInfo;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

/**
 * 客户信息查询返回结果
 */
public class ClientInfoQuery extends BaseHttpResponseHandler {

    public ClientInfoQuery(Handler handler) {
        super(handler);
    }

    /**
     * Creates a new Message instead of obtaining one from the Handler; receivers read only what
     * and obj.
     */
    private void postResult(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int arg0, String arg1, Throwable arg2) {
        postResult(1, "");
    }

    @Override
    public void onSuccess(Object obj) {
        handleClientInfoResponse((JSONObject) obj);
    }

    /**
     * 处理客户信息查询
     * 
     * @param jsonObject
     */
    public void handleClientInfoResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            postResult(1, "");
        } else {
            try {
                // getJSONObject throws a JSONException when the key is absent or not an object,
                // and the catch below turns that into what 1 with an empty string.
                JSONObject jsonNode = jsonObject.getJSONObject("queryClientInfo _node");
                String resultCode = JsonUtils.getString(jsonNode, "resultCode");
                String errorCode = JsonUtils.getString(jsonNode, "errorCode");
                String errorMessage = JsonUtils.getString(jsonNode, "errorMessage");

                // Integer.valueOf parses resultCode, so "01" counts as success, but "abc" throws a
                // NumberFormatException and lands in the catch. A non-empty errorCode fails the
                // call even when resultCode is 1.
                if (TextUtils.isEmpty(resultCode) || Integer.valueOf(resultCode) != 1 || (errorCode != null && (!"".equals(errorCode)))) {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        postResult(1, errorMessage);
                    } else {
                        postResult(1, "");
                    }
                } else {
                    if (jsonNode.has("resultObj")) {
                        JSONObject resultObj = jsonNode.getJSONObject("resultObj");

                        // Each field is copied only when JsonUtils returns non-null, so absent
                        // fields keep whatever the new QueryUserInfo starts with. Note that
                        // starLevel goes into the credit-level setter.
                        QueryUserInfo uf = new QueryUserInfo();
                        String name = JsonUtils.getString(resultObj, "name");
                        if (name != null) {
                            uf.setName(name);
                        }
                        
                        String mobile = JsonUtils.getString(resultObj, "mobile");
                        if (mobile != null) {
                            uf.setMobile(mobile);
                        }
                                                
                        String city = JsonUtils.getString(resultObj, "city");
                        if (city != null) {
                            uf.setCity(city);
                        }
                        
                        String netTime = JsonUtils.getString(resultObj, "netTime");
                        if (netTime != null) {
                            uf.setNetTime(netTime);
                        }
                        
                        String creditLine = JsonUtils.getString(resultObj, "creditLine");
                        if (creditLine != null) {
                            uf.setCreditLine(creditLine);
                        }

                        String starLevel = JsonUtils.getString(resultObj, "starLevel");
                        if (starLevel != null) {
                            uf.setCreditLevel(starLevel);
                        }

                        String brand = JsonUtils.getString(resultObj, "brand");
                        if (brand != null) {
                            uf.setBrand(brand);
                        }
                        
                        String combo = JsonUtils.getString(resultObj, "combo");
                        if (combo != null) {
                            uf.setCombo(combo);
                        }
                        
                        // What 2 is the only success code here, and obj is the QueryUserInfo
                        // itself.
                        postResult(2, uf);
                    } else {
                        // A successful code without resultObj is still reported as a failure with
                        // empty text.
                        postResult(1, "");
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                // Covers a missing node, an unparsable resultCode and a resultObj that is not an
                // object.
                postResult(1, "");
            }
        }
    }
}
