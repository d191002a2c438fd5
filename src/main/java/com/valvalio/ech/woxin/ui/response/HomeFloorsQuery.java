/*
 * Builds the discovery-page floor layout from the find_node reply. handleFloorsResponse reads the
 * score and walks findFloorList, and addFloor turns each entry into a map of header fields plus a
 * List of FloorEntity2 items. Floors are filed in the shared result map under a fixed key chosen
 * by homeTypeId, and only when their show flag is "0". The finished map goes out as what 2, a
 * resultCode other than 1 as what 1 with the server message, and a parse error as what 0 with a
 * fixed message.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.model.FloorEntity2;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

/**
 * 发现页楼层查询返回结果
 */
public class HomeFloorsQuery extends BaseHttpResponseHandler {

    public HomeFloorsQuery(Handler handler) {
        super(handler);
    }

    /**
     * The floor header uses strict JSONObject getters, so a missing homeTypeId, styleId, show,
     * moreUrl, name or homeFloors aborts the whole response through the caller's catch. Item
     * fields inside homeFloors go through JsonUtils instead.
     */
    private void addFloor(Map result, JSONObject jObj) throws JSONException {
        Map floor = new HashMap();
        int homeTypeId = jObj.getInt("homeTypeId");
        floor.put("homeTypeId", homeTypeId);
        String styleId = jObj.getString("styleId");
        floor.put("styleId", styleId);
        floor.put("show", jObj.getString("show"));
        floor.put("moreUrl", jObj.getString("moreUrl"));
        floor.put("name", jObj.getString("name"));
        JSONArray ja = jObj.getJSONArray("homeFloors");
        List<FloorEntity2> lst = new ArrayList();
        FloorEntity2 hfts;
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jt = ja.getJSONObject(i);
            hfts = new FloorEntity2();
            hfts.setSharingLink(JsonUtils.getString(jt, "sharingLink"));
            hfts.setCustomId(JsonUtils.getString(jt, "customId"));
            hfts.setJumps(JsonUtils.getString(jt, "jumps"));
            hfts.setSort(JsonUtils.getInt(jt, "sort"));
            hfts.setSubtitle(JsonUtils.getString(jt, "style"));
            hfts.setContents(JsonUtils.getString(jt, "contents"));
            hfts.setName(JsonUtils.getString(jt, "name"));
            hfts.setImageIndex(JsonUtils.getString(jt, "imageIndex"));
            hfts.setImage(JsonUtils.getString(jt, "image"));
            hfts.setType(JsonUtils.getInt(jt, "type"));
            hfts.setSharingContent(JsonUtils.getString(jt, "sharingContent"));
            hfts.setUrl(JsonUtils.getString(jt, "url"));
            hfts.setTitle(JsonUtils.getString(jt, "login"));
            lst.add(hfts);
        }
        String show1 = (String) floor.get("show");
        // The item list is stored under findFlows after the header fields, so every floor map
        // carries the same six keys.
        floor.put("findFlows", lst);
        // Each homeTypeId from 10 to 15 maps to one result key. For example, a floor with
        // homeTypeId 12 and show "0" is stored as "yule", while the same floor with show "1", or
        // any id outside 10 to 15, is dropped. A later floor with the same id replaces an earlier
        // one.
        if (homeTypeId == 10) {
            if (show1 != null && show1.equals("0")) {
                result.put("bianjie", floor);
            }
        } else if (homeTypeId == 11) {
            if (show1 != null && show1.equals("0")) {
                result.put("youxi", floor);
            }
        } else if (homeTypeId == 12) {
            if (show1 != null && show1.equals("0")) {
                result.put("yule", floor);
            }
        } else if (homeTypeId == 13) {
            if (show1 != null && show1.equals("0")) {
                result.put("jinbi", floor);
            }
        } else if (homeTypeId == 14) {
            if (show1 != null && show1.equals("0")) {
                result.put("app", floor);
            }
        } else if (homeTypeId == 15) {
            if (show1 != null && show1.equals("0")) {
                result.put("animal", floor);
            }
        }
    }

    /**
     * Fills a new Message with what and obj and sends it on the base class's handler.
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
        handleFloorsResponse((JSONObject) obj);
    }

    public void handleFloorsResponse(JSONObject jsonObject) {
        try {
            Map map = new HashMap();
            JSONObject jObj = jsonObject.getJSONObject("find_node");
            // 返回结果
            int result = Integer.parseInt(jObj.getString("resultCode"));
            // 返回msg
            String msg = jObj.getString("errorMessage");

            // resultCode is parsed as an int, so a non-numeric value goes to the catch.
            // errorMessage is read with a strict getter before this check, so a reply without it
            // fails even when resultCode is 1.
            if (result == 1) {
                JSONObject obj = jObj.getJSONObject("resultObj");
                // score sits in the same map as the floor keys, so receivers find it under
                // "score".
                map.put("score", obj.getString("score"));
                JSONArray ja = obj.getJSONArray("findFloorList");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jt = ja.getJSONObject(i);
                    addFloor(map, jt);
                }
                postResult(2, map);
            } else {
                postResult(1, msg);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            // Here what 0 means the reply could not be parsed, which keeps it separate from what 1
            // for a server-side refusal.
            postResult(0, "对不起，报文解析异常！");
        }
    }

}
