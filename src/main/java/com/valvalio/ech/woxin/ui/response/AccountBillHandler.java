/*
 * Turns the account-bill response into a ContentData and posts it to the supplied Android Handler.
 * onSuccess hands the JSON to parseAccountBill, which reads resultCode and errorCode from
 * getAccountBill_node and picks the message type. A clean success posts 1003, resultCode "0" with
 * errorCode "-20013" posts 4016, and anything else posts 1004. Both accepted cases go through
 * buildAccountBill, which copies resultObj fields onto ContentData, builds the fee lists with
 * parseFeeItem and the month usage list with getMonthUsedList. Transport failures skip parsing and
 * post 88888.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.model.ContentData;
import com.valvalio.ech.woxin.model.KeyValue;
import com.valvalio.ech.woxin.model.SuffixValue;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class AccountBillHandler extends BaseHttpResponseHandler {

    public static final String TAG = AccountBillHandler.class.getSimpleName();

    public AccountBillHandler(Handler handler) {
        super(handler);
    }

    /**
     * Posts 88888 with the server text as obj when it is non-empty, otherwise with no obj, so
     * receivers must allow a null obj.
     */
    @Override
    public void onFailure(int statusCode, String result, Throwable e) {
        if (!TextUtils.isEmpty(result)) {
            handler.sendMessage(handler.obtainMessage(88888, result));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
    }

    @Override
    public void onSuccess(Object res) {
        // The cast assumes the base handler delivers a JSONObject; any other type throws
        // ClassCastException here.
        JSONObject content = (JSONObject) res;
        parseAccountBill(content);
    }

    /**
     * Builds one ContentData from resultObj and posts it under MessageType. fallbackMessage, when
     * not empty, is stored as the footer, so the 4016 case still carries the server's
     * errorMessage. A JSONException from any nested read drops the partial object and posts an
     * empty 1004 instead.
     */
    private void buildAccountBill(JSONObject getAccountBill_node,
                                  int MessageType, String fallbackMessage) {
        try {
            JSONArray jsonArray;
            JSONObject jsonObject;
            ContentData contentData = new ContentData();
            JSONObject resultObj = JsonUtils.getJSONObject(getAccountBill_node,
                    "resultObj");

            jsonArray = JsonUtils.getJSONArray(resultObj, "monthes");
            List<String> messages = new ArrayList<String>();
            messages.clear();
            // setMessages is called only when monthes is present and non-empty.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    messages.add(jsonArray.getString(i));
                }
                contentData.setMessages(messages);
            }

            /** 查询时间 */
            String userphone = JsonUtils.getString(resultObj,
                    "feeTime");
            // feeTime goes into the description. This string and each one below is copied only
            // when JsonUtils returns non-null, otherwise the ContentData field is left untouched.
            if (userphone != null) {
                contentData.setDescription(userphone);
            }
            String summaryInfo = JsonUtils.getString(resultObj,
                    "monthUsed");
            // Fields are placed by slot rather than by name: monthUsed goes to title,
            // accountBalance to url, useBalance to icon, excluUser to summary and selYm to
            // subtitle. Whatever reads this ContentData must use the same slots.
            if (null != summaryInfo) {
                contentData.setTitle(summaryInfo);
            }
            // 账户余额
            String accountBalance = JsonUtils.getString(resultObj,
                    "accountBalance");
            if (null != accountBalance) {
                contentData.setUrl(accountBalance);
            }
            // 可用余额
            String usableBalance = JsonUtils.getString(resultObj,
                    "useBalance");
            if (null != usableBalance) {
                contentData.setIcon(usableBalance);
            }
            String freeReousce = JsonUtils.getString(resultObj,
                    "excluUser");
            if (null != freeReousce) {
                contentData.setSummary(freeReousce);
            }
            // 选择月份查询
            String selectMonthuser = JsonUtils
                    .getString(resultObj, "selYm");
            if (null != selectMonthuser) {
                contentData.setSubtitle(selectMonthuser);
            }

            // 解析返回记录数组
            jsonArray = JsonUtils.getJSONArray(resultObj, "feelAccount");
            // accountMoneyList and userInfoAccount stay parallel, one element per feelAccount
            // entry. For example, two entries where the first has three lists items and the second
            // has none give tips of size 2 and links of [[3 items], []].
            List<KeyValue> accountMoneyList = new ArrayList<KeyValue>();
            List<List<KeyValue>> userInfoAccount = new ArrayList<List<KeyValue>>();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    accountMoneyList.add(parseFeeItem(jsonObject));
                    JSONObject item;
                    JSONArray listArray = JsonUtils
                            .getJSONArray(jsonObject, "lists");
                    // A fresh detail list is made per entry, so an entry without lists still adds
                    // an empty list and the indexes stay aligned.
                    List<KeyValue> betailMoneyList = new ArrayList<KeyValue>();
                    betailMoneyList.clear();
                    if (listArray != null && listArray.length() > 0) {
                        for (int j = 0, size1 = listArray.length(); j < size1; j++) {
                            item = listArray.getJSONObject(j);
                            betailMoneyList.add(parseFeeItem(item));
                        }
                    }
                    if (betailMoneyList.size() >= 0) {
                        userInfoAccount.add(betailMoneyList);
                    }
                }
            }
            // Tips, links and actions are set on every successful build, possibly to empty lists,
            // unlike the scalar fields above.
            contentData.setTips(accountMoneyList);
            contentData.setLinks(userInfoAccount);
            contentData.setActions(getMonthUsedList(resultObj));

            // 使用错误消息代替
            if (!TextUtils.isEmpty(fallbackMessage)) {
                contentData.setFooter(fallbackMessage);
            }
            handler.sendMessage(handler.obtainMessage(MessageType, contentData));
        } catch (JSONException e) {
            handler.sendEmptyMessage(1004);
        }
    }

    /**
     * 费用项
     */
    private KeyValue parseFeeItem(JSONObject obj) {

        // Maps name to key and fee to value and skips empty or missing fields, so the KeyValue is
        // never null but may have either part unset.
        KeyValue account = new KeyValue();
        String fee = JsonUtils.getString(obj, "fee");
        if (!TextUtils.isEmpty(fee)) {
            account.setValue(fee);
        }

        String name = JsonUtils.getString(obj, "name");
        if (!TextUtils.isEmpty(name)) {
            account.setKey(name);
        }
        return account;
    }

    /**
     * Reads monthUsedlist entries into SuffixValue objects, with month as suffix and money as
     * value. A JSONException ends the loop and returns the items collected so far, so one bad
     * element shortens the list rather than failing the whole bill.
     */
    private List<SuffixValue> getMonthUsedList(JSONObject obj) {
        List<SuffixValue> monthUsedlist = new ArrayList<SuffixValue>();
        monthUsedlist.clear();
        try {
            JSONArray jsonArray = JsonUtils
                    .getJSONArray(obj, "monthUsedlist");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    SuffixValue sv = new SuffixValue();
                    JSONObject item = jsonArray.getJSONObject(i);

                    String month = JsonUtils.getString(item, "month");
                    if (month != null) {
                        sv.setSuffix(month);
                    }
                    String money = JsonUtils.getString(item, "money");
                    if (money != null) {
                        sv.setValue(money);
                    }
                    monthUsedlist.add(sv);
                }
            }
        } catch (JSONException e) {
        }
        return monthUsedlist;
    }

    /**
     * A bill is built only for resultCode "1" with a missing or empty errorCode, or for resultCode
     * "0" with errorCode "-20013". Otherwise it posts 1004, with errorMessage as obj when one is
     * present. For example, resultCode "0" and errorCode "-1" with errorMessage "x" posts 1004
     * carrying "x". A missing node falls to the final empty 1004.
     */
    public void parseAccountBill(JSONObject content) {
        JSONObject getAccountBill_node = JsonUtils.getJSONObject(content,
                "getAccountBill_node");
        if (getAccountBill_node != null) {
            String errorMessage = JsonUtils.getString(getAccountBill_node,
                    "errorMessage");
            String errorCode = JsonUtils.getString(getAccountBill_node,
                    "errorCode");
            String resultCode = JsonUtils.getString(getAccountBill_node,
                    "resultCode");
            if (!TextUtils.isEmpty(resultCode)
                    && "1".equals(resultCode)
                    && (errorCode == null || "".equals(errorCode))) {

                // 资源获取成功
                buildAccountBill(getAccountBill_node,
                        1003,
                        errorMessage);
                return;
            } else if (!TextUtils.isEmpty(resultCode)
                    && "0".equals(resultCode)
                    && "-20013".equals(errorCode)) {
                buildAccountBill(getAccountBill_node,
                        4016, errorMessage);
                return;
            } else if (!TextUtils.isEmpty(errorMessage)) {
                handler.sendMessage(handler.obtainMessage(
                        1004,
                        errorMessage));
                return;
            }
        }
        handler.sendEmptyMessage(1004);
    }
}
