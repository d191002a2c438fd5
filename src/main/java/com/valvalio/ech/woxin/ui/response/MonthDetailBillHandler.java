/*
 * Parses the monthly detail bill reply into a ListPair and posts it to the Android Handler.
 * parseMonthDetailBill accepts getMonthDetailBillList_node only when resultCode is "1" and
 * errorCode is missing or empty. It then collects the monthes strings of resultObj as the primary
 * list and the billList entries as Triple objects as the secondary list, and posts 10066329. Every
 * other outcome posts 5033164, with errorMessage attached only when the node reports a non-success
 * code with a non-empty message. Network failures post 88888.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.model.ListPair;
import com.valvalio.ech.woxin.model.Triple;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class MonthDetailBillHandler extends BaseHttpResponseHandler {

    public static final String TAG = MonthDetailBillHandler.class.getSimpleName();

    public MonthDetailBillHandler(Handler handler) {
        super(handler);
    }

    @Override
    public void onFailure(int statusCode, String result, Throwable e) {
        // The failure text becomes obj only when it is non-empty.
        if (!TextUtils.isEmpty(result)) {
            handler.sendMessage(handler.obtainMessage(88888, result));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
    }

    @Override
    public void onSuccess(Object res) {
        JSONObject content = (JSONObject) res;
        parseMonthDetailBill(content);
    }

    /**
     * Exactly one message is posted per call. A success code with no resultObj leaves the try
     * block without returning and ends at the empty 5033164, as do a missing node and a null
     * content.
     */
    public void parseMonthDetailBill(JSONObject content) {
        if (content != null) {
            JSONObject getMonthDetailBillList_node = JsonUtils.getJSONObject(content,
                    "getMonthDetailBillList_node");
            if (null != getMonthDetailBillList_node) {
                String errorMessage = JsonUtils.getString(getMonthDetailBillList_node,
                        "errorMessage");
                String errorCode = JsonUtils.getString(getMonthDetailBillList_node,
                        "errorCode");

                String resultCode = JsonUtils.getString(getMonthDetailBillList_node,
                        "resultCode");
                if (!TextUtils.isEmpty(resultCode)
                        && "1".equals(resultCode)
                        && (errorCode == null || "".equals(errorCode))) {

                    try {
                        JSONArray jsonArray;
                        ListPair listPair = new ListPair();
                        List<String> months = new ArrayList<String>();
                        List<Triple> monthDetailBillList = new ArrayList<Triple>();
                        JSONObject resultObj = JsonUtils.getJSONObject(
                                getMonthDetailBillList_node, "resultObj");

                        if (null != resultObj) {
                            jsonArray = JsonUtils.getJSONArray(resultObj,
                                    "monthes");
                            // setPrimary and setSecondary are called only for non-empty arrays, so
                            // an empty monthes or billList leaves that side of the ListPair unset.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                                    months.add(jsonArray.getString(i));
                                }
                                listPair.setPrimary(months);
                            }
                            JSONArray closeTimeList = JsonUtils.getJSONArray(resultObj, "billList");
                            if(null != closeTimeList && closeTimeList.length() > 0){
                                for(int i = 0, size = closeTimeList.length(); i < size; i++){
                                    Triple triple = new Triple();
                                    JSONObject item = closeTimeList.getJSONObject(i);
                                    // type
                                    String type = JsonUtils.getString(item, "type");
                                    // type fills both the first and third slots of the Triple and
                                    // name fills the second; a missing field leaves its slot
                                    // unset. For example, {"type":"A","name":"B"} yields first A,
                                    // second B, third A.
                                    if (null != type) {
                                        triple.setFirst(type);
                                        triple.setThird(type);
                                    }
                                    // name
                                    String name = JsonUtils.getString(item, "name");
                                    if (null != name) {
                                        triple.setSecond(name);
                                    }
                                    // Each billList element adds one Triple, even when both fields
                                    // are missing.
                                    monthDetailBillList.add(triple);
                                }
                                listPair.setSecondary(monthDetailBillList);
                            }
                            handler.sendMessage(handler.obtainMessage(
                                    10066329, listPair));
                            return;
                        }
                    } catch (JSONException e) {
                        // A malformed monthes or billList element discards everything parsed so
                        // far and posts 5033164 with no obj.
                        handler.sendEmptyMessage(5033164);
                        return;
                    }
                } else if (!TextUtils.isEmpty(errorMessage)) {

                    handler.sendMessage(handler.obtainMessage(
                            5033164, errorMessage));
                    return;
                }
            }
        }
        handler.sendEmptyMessage(5033164);
    }
}
