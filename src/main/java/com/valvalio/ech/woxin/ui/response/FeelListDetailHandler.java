/*
 * Parses a table-style detail reply from "getFeelListDetail_node" into a HomeData and posts it as
 * message 4369. Column definitions from "titles" become Pair objects, with the display text first
 * and the field name second. Each row in "items" is then read into a map keyed by those field
 * names, and "totals" becomes Item objects. Error codes -20013 and -20027 map to their own
 * messages; every other outcome, including malformed JSON, ends in 2184.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.HomeData;
import com.valvalio.ech.woxin.model.Item;
import com.valvalio.ech.woxin.model.Pair;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeelListDetailHandler extends BaseHttpResponseHandler {
    public static final String TAG = FeelListDetailHandler.class.getSimpleName();

    public FeelListDetailHandler(Handler handler) {
        super(handler);
    }

    @Override
    public void onSuccess(Object json) {
        handleFeelListDetail((JSONObject) json);
    }

    @Override
    public void onFailure(int statusCode, String errorMsg, Throwable error) {}

    public void handleFeelListDetail(JSONObject json) {
        if (json == null) {
            handler.sendEmptyMessage(2184);
            return;
        }
        JSONObject response = JsonUtils.getJSONObject(json, "getFeelListDetail_node");
        if (response != null) {
            String resultCode = JsonUtils.getString(response, "resultCode");
            String errorCode = JsonUtils.getString(response, "errorCode");
            String errorMsg = JsonUtils.getString(response, "errorMessage");

            // Success requires resultCode "1" and an absent or empty errorCode; the error-code
            // branches below are tested only when this check fails.
            if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
                HomeData homeData = new HomeData();
                List list;

                // 提取resultObj节点
                JSONObject resultObj = JsonUtils.getJSONObject(response, "resultObj");
                // With no resultObj, the HomeData is posted empty with 4369 rather than treated as
                // an error.
                if (resultObj != null) {
                    JSONArray jsonArray0 = null;
                    try {
                        // JSONObject.getJSONArray throws when the key is missing or not an array,
                        // so "titles", "items" and "totals" must all be present. A missing one
                        // jumps to the catch and posts 2184.
                        jsonArray0 = resultObj.getJSONArray("titles");
                        List<Pair> titles = new ArrayList<Pair>();
                        // 提取标题名称
                        if (jsonArray0 != null && jsonArray0.length() > 0) {
                            for (int i = 0, len = jsonArray0.length(); i < len; i++) {
                                JSONObject content = jsonArray0.getJSONObject(i);
                                if (content != null) {
                                    Pair title = new Pair();
                                    String prop = JsonUtils.getString(content, "prop"); // 字段
                                    String text = JsonUtils.getString(content, "title"); // 标题
                                    // An empty prop or title leaves that side of the Pair unset,
                                    // but the Pair is still added, so column order matches the
                                    // server array.
                                    if (!TextUtils.isEmpty(prop)) title.setSecond(prop);
                                    if (!TextUtils.isEmpty(text)) title.setFirst(text);
                                    titles.add(title);
                                }
                            }
                            // Titles go into the banners slot of HomeData; items and totals below
                            // go into services and notices.
                            homeData.setBanners(titles);
                        }

                        // 提取业务
                        jsonArray0 = resultObj.getJSONArray("items");
                        if (jsonArray0 != null && jsonArray0.length() > 0) {
                            // titles is empty here if the server sent none, and then every row map
                            // comes back empty.
                            list = parseItems(titles, jsonArray0);
                            homeData.setServices(list);
                        }

                        // 提取账单
                        jsonArray0 = resultObj.getJSONArray("totals");
                        if (jsonArray0 != null && jsonArray0.length() > 0) {
                            list = new ArrayList<Item>();
                            for (int i = 0, len = jsonArray0.length(); i < len; i++) {
                                JSONObject content = jsonArray0.getJSONObject(i);
                                if (content != null) {
                                    Item item = new Item();
                                    String fee = JsonUtils.getString(content, "fee"); // 字段
                                    String text = JsonUtils.getString(content, "title"); // 标题
                                    // Here the fee goes into the Item name and the title text into
                                    // its value.
                                    if (!TextUtils.isEmpty(fee)) item.setName(fee);
                                    if (!TextUtils.isEmpty(text)) item.setValue(text);
                                    list.add(item);
                                }
                            }
                            homeData.setNotices(list);
                        }

                    } catch (JSONException e) {
                        // Any JSON error discards the partly filled HomeData and posts a bare
                        // 2184.
                        handler.sendEmptyMessage(2184);
                        return;
                    }
                }
                handler.sendMessage(handler.obtainMessage(4369, homeData));
            } else if (!TextUtils.isEmpty(errorCode) && "-20013".equals(errorCode)) {
                handler.sendMessage(handler.obtainMessage(17476, errorMsg));
            } else if (!TextUtils.isEmpty(errorCode) && "-20027".equals(errorCode)) {
                handler.sendMessage(handler.obtainMessage(1092, errorMsg));
            } else {
                // errorMsg is passed as obj exactly as read, even when it is empty.
                handler.sendMessage(handler.obtainMessage(2184, errorMsg));
            }
        } else {
            // A missing node posts a bare 2184, as a null reply does above.
            handler.sendEmptyMessage(2184);
        }
    }

    /**
     * 解析业务列表
     * 
     * @param view 标题列表
     * @param items 业务数组
     * @return 键值对列表
     * @throws JSONException JSON异常
     */
    private List parseItems(List<Pair> view, JSONArray items) throws JSONException {
        List list = new ArrayList();
        Map map;
        // Produces one map per row, in server order; a failing row aborts the whole list through
        // the JSONException.
        for (int i = 0, len = items.length(); i < len; i++) {
            map = parseItem(items.getJSONObject(i), view);
            list.add(map);
        }
        return list;
    }

    /**
     * 解析单个业务
     * 
     * @param json json对象
     * @param view 标题列表
     * @return 业务
     * @throws JSONException Json异常
     */
    private Map parseItem(JSONObject json, List<Pair> view) throws JSONException {
        Map item = new HashMap();
        for (Pair p : view) {
            // Example: titles with props "name" and "fee" and the row
            // {"name":"x","fee":"5","id":"9"} give {"name":"x","fee":"5"}. Fields that no title
            // names are dropped. A row lacking a prop makes getString throw, which surfaces as
            // 2184.
            String value = json.getString(p.getSecond());
            item.put(p.getSecond(), value);
        }
        return item;
    }
}
