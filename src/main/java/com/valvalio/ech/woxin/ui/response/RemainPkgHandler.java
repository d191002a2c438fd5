/*
 * Parses the remaining-package response under queryPkgUsedInfo_node into one PkgRemain, which
 * holds the JFZQ value and up to four usage categories, and posts it as what 111111. Every other
 * outcome, including transport failures through onFailure, posts what 22222; when the server
 * reports the failure, its errorMessage is the payload. parseRemainPackage builds one Message up
 * front and sends it once at the end, so each branch only sets its fields. parseUsageItems turns
 * one category array into its detail rows.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.PkgBalance;
import com.valvalio.ech.woxin.model.PkgBalanceDetail;
import com.valvalio.ech.woxin.model.PkgRemain;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemainPkgHandler extends BaseHttpResponseHandler {

    private static final String TAG = RemainPkgHandler.class.getSimpleName();
    public RemainPkgHandler(Handler handler) {
        super(handler);
    }

    @Override
    public void onSuccess(Object response) {
        parseRemainPackage((JSONObject)response);
    }

    @Override
    public void onFailure(int statusCode, String responseString, Throwable arg2) {
        handler.sendEmptyMessage(22222);
    }

    public void parseRemainPackage(JSONObject jObject) {
        LogUtils2.debug(TAG, "=========The pkg remain is :" + jObject);
        
        // The message defaults to 22222 with no payload. That is what gets sent for a null
        // response or one without queryPkgUsedInfo_node.
        Message msg = Message.obtain();
        msg.what = 22222;
        if(null != jObject && jObject.has("queryPkgUsedInfo_node")){
            try {
                JSONObject jsonObj_node = jObject.getJSONObject("queryPkgUsedInfo_node");
                String errCode = JsonUtils.getString(jsonObj_node, "errorCode");
                String errMsg = JsonUtils.getString(jsonObj_node, "errorMessage");
                // getString throws when resultCode is absent, which lands in the catch. Success
                // also needs an absent or empty errorCode and a resultObj key.
                if(jsonObj_node.getString("resultCode").equals("1") && (null == errCode || "".equals(errCode))
                        && jsonObj_node.has("resultObj")){
                        PkgRemain pkgRemain = new PkgRemain();
                        if (jsonObj_node.has("resultObj")) {
                            JSONObject jsonObj_resultObj= jsonObj_node.getJSONObject("resultObj");
                            // JFZQ is required. If it is missing, the JSONException skips all
                            // categories and the 22222 default is sent.
                            pkgRemain.setFeelTime(jsonObj_resultObj.getString("JFZQ"));
                            List<PkgBalance> listPb = new ArrayList<PkgBalance>();
                            // listPb and listListPbd are parallel: the category label at index i
                            // in one belongs to the detail rows at index i in the other. For
                            // example, if GPRS and WLAN are arrays but YUYIN and DUANCAI are not,
                            // both lists hold two entries, with the GPRS one first and WLAN
                            // second.
                            List<List<PkgBalanceDetail>> listListPbd = new ArrayList<List<PkgBalanceDetail>>();
                            // get throws when a key is absent, so all four keys must exist. A key
                            // whose value is not an array just leaves that category out.
                            if(jsonObj_resultObj.get("GPRS") instanceof JSONArray){
                                PkgBalance pb = new PkgBalance();
                                pb.setPkgName("流量");
                                listPb.add(pb);
                                listListPbd.add(parseUsageItems(jsonObj_resultObj.getJSONArray("GPRS")));
                            }
                            if(jsonObj_resultObj.get("YUYIN") instanceof JSONArray){
                                PkgBalance pb = new PkgBalance();
                                pb.setPkgName("语音");
                                listPb.add(pb);
                                listListPbd.add(parseUsageItems(jsonObj_resultObj.getJSONArray("YUYIN")));
                            }
                            if(jsonObj_resultObj.get("WLAN") instanceof JSONArray){
                                PkgBalance pb = new PkgBalance();
                                pb.setPkgName("WLAN");
                                listPb.add(pb);
                                listListPbd.add(parseUsageItems(jsonObj_resultObj.getJSONArray("WLAN")));
                            }
                            if(jsonObj_resultObj.get("DUANCAI") instanceof JSONArray){
                                PkgBalance pb = new PkgBalance();
                                pb.setPkgName("短彩信");
                                listPb.add(pb);
                                listListPbd.add(parseUsageItems(jsonObj_resultObj.getJSONArray("DUANCAI")));
                            }
                            pkgRemain.setListPkgBalance(listPb);
                            pkgRemain.setListPkgBalanceDetail(listListPbd);
                            // This is the only point that switches the message to success, after
                            // both lists are attached.
                            msg.what = 111111;
                            msg.obj = pkgRemain;
                        }
                }else if (!TextUtils.isEmpty(errMsg)) {
                    msg.what = 22222;
                    msg.obj = errMsg;
                }else {
                    msg.what = 22222;
                    msg.obj = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // obj is never set before this point, so a parse error reaches the receiver as
                // 22222 with no payload.
                msg.what = 22222;
            }
       }
        handler.sendMessage(msg);
        
    }
    
    /**
     * Reads each element's NAME, TOTAL, UNIT, USED and LEFT into a PkgBalanceDetail, keeping the
     * array's order. All five fields are required; a missing one throws to the caller, which
     * abandons the whole response. An empty array gives an empty list.
     */
    private List<PkgBalanceDetail> parseUsageItems(JSONArray jArray
            ) throws JSONException{
        List<PkgBalanceDetail> list = new ArrayList<PkgBalanceDetail>();
        int n = jArray.length();
        for(int i=0; i<n; i++) {
            PkgBalanceDetail pkgDetail = new PkgBalanceDetail();
            JSONObject jsonObject = jArray.getJSONObject(i);
            pkgDetail.setName(jsonObject.getString("NAME"));
            pkgDetail.setTotal(jsonObject.getString("TOTAL"));
            pkgDetail.setUnit(jsonObject.getString("UNIT"));
            pkgDetail.setUsed(jsonObject.getString("USED"));
            pkgDetail.setLeft(jsonObject.getString("LEFT"));
            list.add(pkgDetail);
        }
        return list;
    }
}
