/*
 * Turns a lottery draw response into one message for the caller's Handler. onSuccess hands the
 * JSON to parseLotteryResult, which reads find_node and sends what 2 with a map of results. Server
 * errors, parse exceptions and request failures send what 1 with a message string instead. On
 * success the map always carries isWin, times, isAccpet, maxTimes and cnt, and adds a LotteryInfo
 * under gift only when isWin is "1".
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.valvalio.ech.woxin.model.LotteryInfo;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class LotteryDrawTask extends BaseHttpResponseHandler {

	public LotteryDrawTask(Handler handler, Context f) {

		super(handler, f);
	}

	/**
	 * These are the what codes the receiving Handler switches on; obj is a String for 1 and a Map
	 * for 2.
	 */
	private static final int RESULT_ERROR = 1;// 错误消息
	private static final int RESULT_SUCCESS = 2;// 成功消息

	/**
	 * Builds a new Message each time and posts it on the handler inherited from the base class.
	 */
	private void sendResultMessage(int id, Object obj) {
		Message message = new Message();
		message.what = id;
		message.obj = obj;
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {

		sendResultMessage(RESULT_ERROR,"活动摇一摇出错啦！");
	}

	@Override
	public void onSuccess(Object response) {

		// The cast assumes the base handler delivers a JSONObject; any other type throws
		// ClassCastException here, outside the parser's try block.
		parseLotteryResult((JSONObject) response);
	}

	public void parseLotteryResult(JSONObject response) {
		Map<String, Object> vals = new HashMap<String, Object>();
		try {
			JSONObject lotteryInfoNode = JsonUtils.getJSONObject(response, "find_node");
			String resultCode = JsonUtils.getString(lotteryInfoNode, "resultCode");
			// Only resultCode "1" counts as success; any other value forwards the server's
			// errorMessage as the error text.
			if ("1".equals(resultCode)) {
				JSONObject resultObj = JsonUtils.getJSONObject(lotteryInfoNode, "resultObj");
				String isWin = JsonUtils.getString(resultObj, "isWin");
				// An empty isWin means the draw result cannot be read, so the error path is taken
				// instead of reporting a loss.
				if (!TextUtils.isEmpty(isWin)) {
					// Only "1" is a win; any other non-empty value skips the gift but still sends
					// the counters below.
					if (isWin.equals("1")) {
						JSONObject giftObj = JsonUtils.getJSONObject(resultObj, "gift");
						LotteryInfo lotteryInfo = new LotteryInfo();
						lotteryInfo.setGiftId(JsonUtils.getString(giftObj, "giftId"));
						lotteryInfo.setGiftName(JsonUtils.getString(giftObj, "giftName"));
						lotteryInfo.setProbability(JsonUtils.getString(giftObj, "probability"));
						lotteryInfo.setState(JsonUtils.getString(giftObj, "state"));
						lotteryInfo.setTotalNum(JsonUtils.getString(giftObj, "totalNum"));
						lotteryInfo.setType(JsonUtils.getString(giftObj, "type"));
						lotteryInfo.setUrl(JsonUtils.getString(giftObj, "url"));
						lotteryInfo.setUsedNum(JsonUtils.getString(giftObj, "usedNum"));
						//win
						lotteryInfo.setWinTitle(JsonUtils.getString(giftObj, "winTitle"));
						lotteryInfo.setWinButton(JsonUtils.getString(giftObj, "winButton"));
						lotteryInfo.setWinImg(JsonUtils.getString(giftObj, "winImg"));
						// The JSON keys and setter names are spelled differently here (winTopImg,
						// winCongratulation), so each side must keep its own spelling.
						lotteryInfo.setWinTopimg(JsonUtils.getString(giftObj, "winTopImg"));
						lotteryInfo.setCongratuloation(JsonUtils.getString(giftObj, "winCongratulation"));
						lotteryInfo.setWinShare(JsonUtils.getString(giftObj,"winShare"));
						vals.put("gift", lotteryInfo);
					}
					vals.put("isWin", isWin);
					JSONObject signObj = JsonUtils.getJSONObject(resultObj, "signMap");
					vals.put("times", JsonUtils.getString(signObj, "times"));
					vals.put("isAccpet", JsonUtils.getString(signObj, "isAccpet"));
					vals.put("maxTimes", JsonUtils.getString(signObj, "maxTimes"));
					
					// cnt is stored as the int from JsonUtils.getInt, while the other counters
					// stay strings.
					vals.put("cnt",JsonUtils.getInt(resultObj, "cnt"));
					
					sendResultMessage(RESULT_SUCCESS, vals);
				} else {
					
					sendResultMessage(RESULT_ERROR,"获取摇奖接口异常！");
				}
			} else {
				sendResultMessage(RESULT_ERROR, JsonUtils.getString(lotteryInfoNode, "errorMessage"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			sendResultMessage(RESULT_ERROR,"获取摇一摇数据异常！");
		}
	}

}
