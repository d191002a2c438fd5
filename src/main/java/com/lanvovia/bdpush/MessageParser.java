/*
 * Turns a raw push payload into a PushMessage and reports receipt back to a confirmation URL.
 * parseMessage runs the payload through three stages: Base64 decoding, CryptoUtil.decode, and
 * decryption with the configured push_secret_key. It then reads the UTF-8 text as JSON in
 * parseJson. A null result from any stage, or any exception, yields a null message. sendConfirm
 * builds a signed form body from the API key, the message id and the device token stored by
 * onBind, then posts it asynchronously through PushUtil.
 */
package com.lanvovia.bdpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lanvovia.bdpush.util.Base64Codec;
import com.lanvovia.bdpush.util.ConfigUtil;
import com.lanvovia.bdpush.util.CryptoUtil;
import com.lanvovia.bdpush.util.SignUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

class MessageParser {
	public static PushMessage parseMessage(Context ctx, String msg) {
		PushMessage message = null;
		if(msg != null){
			byte[] msgByte = null;
			try {
				// Each stage returns null on failure. The checks below stop at the first failing
				// stage and return null.
				msgByte = Base64Codec.decode(msg);
				if(msgByte == null){
					return message;
				}
				msgByte = CryptoUtil.decode(msgByte);
				if(msgByte == null){
					return message;
				}
				msgByte = CryptoUtil.decrypt(ConfigUtil.getConfigValue(ctx, "push_secret_key"), msgByte);
				if(msgByte == null){
					return message;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while decoding or decrypting is swallowed and treated the same as
				// a null stage result.
				msgByte = null;
			}
			if(msgByte != null){
				try {
					message = parseJson(ctx, new String(msgByte, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return message;
	}
	
	public static void sendConfirm(Context ctx, PushMessage msg, ResultCallback callback){
		final String key = ConfigUtil.getConfigValue(ctx, "api_key");
		final String confirm_url = ConfigUtil.getConfigValue(ctx, "baidu_confirm_url");
		// With no confirmation URL configured, nothing is sent.
		if(confirm_url == null || "".equals(confirm_url)){
			return;
		}
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Built from the ids that onBind stored. For example, channel "c1" and user "u1" give
		// "c1_u1"; before any bind the token is just "_".
		final String deviceToken = pref.getString("push_channelId", "") + "_" + pref.getString("push_userId", "");
		final String mobile = msg == null ? "" : msg.getTelnumber();
		final String platform = "1";
		// Milliseconds since the epoch. The same value goes into both the signature input and the
		// body.
		final Long timestamp = System.currentTimeMillis();
		// sign: apiKey + msgId + deviceToken + platform + timestamp
		final String sign = SignUtil.sign(key +msg.getContentId()+deviceToken+platform+timestamp+"");
		// The form fields follow the same order as the signature input. The mobile field is sent
		// but is not part of the signature.
		StringBuffer buffer = new StringBuffer();
		buffer.append("apiKey=").append(key)
				.append("&msgId=").append(msg.getContentId())
				.append("&deviceToken=").append(deviceToken)
				.append("&platform=").append(platform)
				.append("&mobile=").append(mobile)
				.append("&timestamp=").append(timestamp)
				.append("&sign=").append(sign);
		try {
			// Returns at once. The POST runs on a new thread, and the callback, if one is given,
			// is called later on the handler's thread.
			PushUtil.sendRequest(confirm_url, buffer.toString().getBytes("UTF-8"), callback);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private static PushMessage parseJson(Context ctx, String json) {
		PushMessage message = null;
		try {
			Log.i("BaiduPushUtil", "data received");
			JSONObject JObject = new JSONObject(json);
			// A payload without custom_content yields null, because most message fields come from
			// that object.
			if (JObject.has("custom_content")) {
				JSONObject cc = JObject.getJSONObject("custom_content");
				// endTime is read as epoch milliseconds. A value such as "1000" lies in the past,
				// so the message is dropped. A non-numeric value also drops it. An empty value
				// skips the expiry check.
				if(cc.has("endTime")){
					String endTime = cc.getString("endTime");
					if(endTime != null && !"".equals(endTime)){
						long timeout = 0;
						try{
							timeout = Long.parseLong(endTime);
						} catch (NumberFormatException e){
							e.printStackTrace();
							return message;
						}
						if(timeout < System.currentTimeMillis()){
							return message;
						}
					}
				}
				// Each getString below throws JSONException when its key is missing. The catch
				// then turns the whole message into null, so these keys are all required. app_id,
				// msgType and proseed are optional.
				message = new PushMessage();
				message.setContent(JObject.getString("description"));
				message.setContenttitle(JObject.getString("title"));
				message.setPackageName(JObject.getString("pkg_name"));
				if(JObject.has("app_id")){
					message.setChannel(JObject.getString("app_id"));
				}
				// The msgId becomes the contentId that sendConfirm sends back as msgId and uses in
				// the signature.
				message.setContentId(cc.getString("msgId"));
				message.setContentlink(cc.getString("scheme"));
				message.setJumpClientClass(cc.getString("activity"));
				message.setGettimes(cc.getString("time"));
				message.setTelnumber(cc.getString("mobile"));
				
				if(cc.has("msgType")){
					message.setMsgCategory(cc.getString("msgType"));
				}
				
				if(cc.has("proseed")){
					JSONObject parseObj = cc.getJSONObject("proseed");
					// Guards against proseed whose string form is "null". In that case hasProseed
					// is 0 and the marketing fields stay null.
					if (parseObj != null && !parseObj.toString().equals("null")) {
						message.setHasProseed(1);/*1 有proseed数据*/
						// Once proseed is present, all six of its keys are required; a missing one
						// drops the whole message.
						message.setWebCode(parseObj.getString("webCode"));
						message.setUrl(parseObj.getString("url"));
						message.setMarketingSource(parseObj.getString("marketingSource"));
						message.setMarketingType(parseObj.getString("marketingType"));
						message.setActCode(parseObj.getString("actCode"));
						message.setId(parseObj.getString("id"));
					} else {
						message.setHasProseed(0);/* 0 没有proseed数据*/
					}
				}else{
					message.setHasProseed(0);/* 0 没有proseed数据*/
				}
				// Local receive time in milliseconds, separate from the sender's "time" value
				// stored in gettimes.
				message.setTime(String.valueOf(System.currentTimeMillis()));
			}
		} catch (JSONException e) {
			Log.d("BaiduPushUtil", "JSONException e : " + e.getMessage());
			message = null;
		}
		return message;
	}
}
