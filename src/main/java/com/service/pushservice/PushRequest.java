/*
 * Runs one poll against the push server and turns the reply into delivered messages and
 * notifications. prepareRequest reads every registered app from table_myapp and adds the content
 * ids still awaiting acknowledgment. It then signs, DES-encrypts and encodes the JSON into
 * compressedBody. sendRequest posts that body only when an app was found, decrypts the reply and
 * passes it to handleResponse. handleResponse prunes acknowledged ids, records new ones,
 * broadcasts each message to its app and posts a notification. Pending ids persist between polls
 * as a serialized map of channel to telephone number to a "%"-terminated id list. prepareRequest
 * must run before sendRequest.
 */
package com.service.pushservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.widget.RemoteViews;

import com.lanvovia.bdpush.util.ConfigUtil;
import com.service.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushRequest {

	private Context context;
	/**
	 * Set by prepareRequest to whether table_myapp had any rows; while it is false, sendRequest
	 * posts nothing.
	 */
	private boolean hasCustomApk = false;
	public final String prefsName = "push_content_ids";
	public final String contentIdsKey = "content_ids";
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Holds the models just delivered for a successful result bean, with a new list started for
	 * each such bean.
	 */
	private ArrayList pushMessages = null;
	/**
	 * The encoded, encrypted request from prepareRequest. sendRequest skips the post while this is
	 * null.
	 */
	private byte[] compressedBody;

	public PushRequest(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		// A single editor is reused by every saveContentIds call.
		prefsEditor = prefs.edit();
	}


	/**
	 * Returns each id of toRemoveIds that does not appear in originalPmsIds, followed by "%", so
	 * the result keeps the stored format. Example: original "a%b" and toRemove "a%b%c%" give "c%".
	 * If original is null, "null" or empty, or toRemoveIds is empty, toRemoveIds comes back
	 * unchanged.
	 */
	private String removeSentContentIds(String originalPmsIds ,String toRemoveIds){
		String[] mResponseIdArray = null;
		String[] mOrigianalIdArray = null;
		
		String idStringTemp;
		if(originalPmsIds == null || originalPmsIds.equals("null")  || originalPmsIds.equals("")){
		}else{
			mOrigianalIdArray = splitContentIds(originalPmsIds);
		}
		
		if(!toRemoveIds.equals("")){
			mResponseIdArray = splitContentIds(toRemoveIds);
		}

		if (mOrigianalIdArray != null && mResponseIdArray != null) {
			int mOriginalArrayLength = mOrigianalIdArray.length;
			int mResponseArrayLength = mResponseIdArray.length;
			StringBuilder keptIds = new StringBuilder();
			for (int j = 0; j < mResponseArrayLength; j++) {
				boolean acknowledged = false;
				for (int i = 0; i < mOriginalArrayLength; i++) {
					idStringTemp = mOrigianalIdArray[i];
					if (idStringTemp.equals(mResponseIdArray[j])) {
						acknowledged = true;
					}
				}
				// When every id matches, the result is the empty string, and prepareRequest then
				// leaves that entry out of the request.
				if (!acknowledged) {
					keptIds.append(mResponseIdArray[j]).append("%");
				}
			}
			toRemoveIds = keptIds.toString();
		}
		
		return toRemoveIds;
	}
	
	/**
	 * Parses the decrypted reply. An errorcode of "0000" resets the fail count, prunes
	 * acknowledged ids and delivers new messages. Any other code advances the fail count, and a
	 * JSON error saves the id map as it stood at that point.
	 */
	private void handleResponse(String result) {

		SharedPreferences failNumPrefs = context
				.getApplicationContext().getSharedPreferences(
						"request_fail_record",
						Context.MODE_PRIVATE);

		SharedPreferences.Editor prefsEdit = failNumPrefs.edit();

		// The loaded map is changed in place and written back by saveContentIds.
		HashMap<String, HashMap<String, String>> previousContentids = loadContentIds();
		if(previousContentids == null){
			previousContentids = new HashMap<String, HashMap<String,String>>();
		}
		try {

			JSONObject jsonObject = new JSONObject(result);

			String errorcode = jsonObject.getString("errorcode");
			LogUtil.debug("PushRequestServer",
					"errorcode = " + errorcode);

			if (errorcode != null && "0000".equals(errorcode)) {
				//reset
				prefsEdit.putInt("request_fail_num", 0);
				prefsEdit.commit();
				
				//获取到回执，清空本地存储的sentcontentId
				if(jsonObject.has("messages")){
					JSONArray responseContentIdArray = jsonObject.getJSONArray("messages");
					
					LogUtil.debug("PushRequestServer",
							"receivedContentIdArray : " + responseContentIdArray.toString());
					
					int responseContentIdArrayLength = responseContentIdArray.length();
					for(int i = 0 ; i < responseContentIdArrayLength ; i++){
						JSONObject msg = responseContentIdArray.getJSONObject(i);
						String receivedcontentIds = msg.getString("contentIds");
						String mChannel = msg.getString("channel");
						String mTelnumber = msg.getString("telnumber");
						if(previousContentids.containsKey(mChannel)){
							
							HashMap<String, String> contentidsMap = previousContentids.get(mChannel);
							String mItemcontentIds = contentidsMap.get(mTelnumber);
							// The server's ids go in as originalPmsIds and the stored pending ids
							// as toRemoveIds, so the result is what remains unacknowledged.
							String mItemNewContentIds = removeSentContentIds(receivedcontentIds, mItemcontentIds);
							contentidsMap.put(mTelnumber, mItemNewContentIds);

							previousContentids.put(mChannel, contentidsMap);
						}
					}
					
					LogUtil.debug("PushRequestServer",
							"delete savedContentIdsMap : " + previousContentids.toString());
					// Saving here keeps the pruning even if a later bean fails to parse.
					saveContentIds(previousContentids);
				}
				
				
				
				JSONArray resultBeansArray;
				
				if(jsonObject.has("resultBeans")){
					resultBeansArray = jsonObject
							.getJSONArray("resultBeans");
				} else{
					resultBeansArray = null;
				}
				
				LogUtil.debug("PushRequestServer",
						"resultBeansArray.toString() = " + String.valueOf(resultBeansArray));

				// A missing array, or one whose text is "[null]", ends processing with nothing
				// delivered.
				if(resultBeansArray == null || "[null]".equals(resultBeansArray.toString()))return;
				int resultBeansLength = resultBeansArray.length();
				for (int i = 0; i < resultBeansLength; i++) {
					JSONObject reJO = resultBeansArray
							.getJSONObject(i);
					if(reJO == null){
						return;
					}
					
					String resultCode = reJO.getString("resultcode");

					LogUtil.debug("PushRequestServer",
							"resultcode = " + resultCode);
					
					String resultmsg = reJO.getString("resultmsg");

					LogUtil.debug("PushRequestServer",
							"resultmsg = " + resultmsg);
					// Only beans whose resultcode is "0000" deliver messages; others are only
					// logged.
					if (resultCode != null
							&& "0000".equals(resultCode)) {
						
						JSONArray pushMessagesArray = reJO
								.getJSONArray("pushmessages");
								
						int pushMessageSize = pushMessagesArray.length();
						pushMessages = new ArrayList();
						
						LogUtil.debug("PushRequestServer",
								"pushMessageSize = " + pushMessageSize);

						for (int j = 0; j < pushMessageSize; j++) {
							PushMessageModel pushMessageModel = new PushMessageModel();
							JSONObject messageJSONObject = pushMessagesArray
									.getJSONObject(j);
							
							Log.d("PushRequestServer",
									"messageJSONObject =" + messageJSONObject);

							String telnumber = messageJSONObject.getString("telnumber");
							pushMessageModel.setTelnumber(telnumber);
							String channel = messageJSONObject.getString("channel");
							pushMessageModel.setChannel(channel);
							
							// Each new contentId is placed in front of the stored list for its
							// channel and number, so it is reported back on every poll until the
							// server acknowledges it. Example: stored "7%" plus new id "9" gives
							// "9%7%".
							String contentId = messageJSONObject.getString("contentId");
							
							//prepare for next request
							StringBuilder nonReceiveContentIds = new StringBuilder();
							nonReceiveContentIds.append(contentId).append("%");
							
							HashMap<String, String> contentidsMap;
							if(previousContentids.containsKey(channel)){
								contentidsMap = previousContentids.get(channel);
								if(contentidsMap.containsKey(telnumber)){
									nonReceiveContentIds.append(contentidsMap.get(telnumber));
								}
							}else{
								// A channel seen for the first time gets a new inner map.
								contentidsMap = new HashMap<String, String>();
							}
							
							contentidsMap.put(telnumber, nonReceiveContentIds.toString());
							previousContentids.put(channel, contentidsMap);
							
							pushMessageModel.setContentId(contentId);
							// These getString reads need the field present, since org.json throws
							// JSONException for a missing key. That skips the remaining messages,
							// and the catch saves the ids added so far.
							pushMessageModel.setContenttitle(messageJSONObject.getString("contenttitle"));
							pushMessageModel.setContentlink(messageJSONObject.getString("contentlink"));
							pushMessageModel.setJumpClientClass(messageJSONObject.getString("jumpClientClass"));
							String packageName = messageJSONObject.getString("appPackage");
							pushMessageModel.setPackageName(packageName);
							pushMessageModel.setContent(messageJSONObject.getString("content"));
							pushMessageModel.setGettimes(messageJSONObject.getString("gettimes"));
							pushMessageModel.setEffectivetimes(messageJSONObject.getString("effectivetimes"));
							pushMessageModel.setProducttype(messageJSONObject.getString("producttype"));
							// msgCategory and proseed are optional fields.
							if(messageJSONObject.has("msgCategory")){
								String msgCategorytype = messageJSONObject.getString("msgCategory");
								pushMessageModel.setMsgCategory(msgCategorytype);
							}

							if (messageJSONObject.has("proseed")) {
								JSONObject proseedJSONObject = messageJSONObject.getJSONObject("proseed");
								LogUtil.debug("PushRequestServer","proseed : " + proseedJSONObject.toString());
								// A proseed value whose text is "null" counts as absent and sets
								// hasProseed to 0.
								if(proseedJSONObject != null && !proseedJSONObject.toString().equals("null")){
									pushMessageModel.setHasProseed(1);
									pushMessageModel.setWebCode(proseedJSONObject.getString("webCode"));
									pushMessageModel.setUrl(proseedJSONObject.getString("url"));
									pushMessageModel.setMarketingSource(proseedJSONObject.getString("marketingSource"));
									pushMessageModel.setMarketingType(proseedJSONObject.getString("marketingType"));
									pushMessageModel.setActCode(proseedJSONObject.getString("actCode"));
									pushMessageModel.setId(proseedJSONObject.getString("id"));
								} else {
									pushMessageModel.setHasProseed(0);
								}
							} else {
								pushMessageModel.setHasProseed(0);
							}
							
							
							// The time is the device's receive time in milliseconds, not a value
							// from the server.
							pushMessageModel.setTime(String.valueOf(System.currentTimeMillis()));
							
							
							LogUtil.debug("PushRequestServer",
									"pushMessageModel = " + pushMessageModel.toString());	


							// deliver the message to the target app
							Intent BroadIntent = new Intent();
							// The broadcast is limited to the target app's package. The
							// notification is posted after it, and the model is then added to the
							// delivered list.
							BroadIntent.setPackage(packageName);
							BroadIntent.setAction("com.service.pushservice.messages");
							BroadIntent.putExtra("messages", pushMessageModel);
							context.sendBroadcast(BroadIntent);
							showNotification(pushMessageModel);
							pushMessages.add(pushMessageModel);
							
						}
						
						LogUtil.debug("PushRequestServer",
								"save savedContentIdsMap : " + previousContentids.toString());		
						// Saved once per successful bean, so the ids just added are reported on
						// the next poll.
						saveContentIds(previousContentids);
					}

				}
			} else {
				LogUtil.debug("PushRequestServer", "fail");

				// The count cycles 1, 2, 0, so a stored 2 becomes 3 % 3 = 0 on the next failure.
				int num = failNumPrefs.getInt("request_fail_num", 0);
				num += 1;
				num = num % 3;
				prefsEdit.putInt("request_fail_num", num);
				prefsEdit.commit();
				
				LogUtil.debug("PushRequestServer", "failNum = " + num);
			}
		} catch (JSONException e) {
			LogUtil.debug("PushRequestServer", "JSONException e : "
					+ e.getMessage());
			saveContentIds(previousContentids);
		}
	}
	
	/**
	 * Shows the message in the layout and with the icon that its app gave through the binder
	 * (showNotification, setBadge); a tap sends NOTI_ACTION, which opens the message's screen.
	 */
	private void showNotification(PushMessageModel model) {
		String packageName = model.getPackageName();
		SharedPreferences ids = context.getSharedPreferences("source_id_file", Context.MODE_PRIVATE);
		Intent intent = new Intent("com.service.pushservice.NOTI_ACTION");
		intent.setPackage(context.getPackageName());
		intent.putExtra("messages", model);
		// The notification id and the PendingIntent request code both come from the contentId
		// hash. A message with the same contentId therefore replaces the earlier notification, and
		// FLAG_UPDATE_CURRENT refreshes its extras.
		int notiId = model.getContentId().hashCode();
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(ids.getInt(packageName + "AppIconId", context.getApplicationInfo().icon))
				.setContentTitle(model.getContenttitle()).setContentText(model.getContent()).setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(context, notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		int layout = ids.getInt(packageName + "RemoteViewsLayout", 0);
		if (layout != 0) {
			// The layout is inflated from the target app's package, so the layout and the three
			// view ids are that app's resource ids.
			RemoteViews views = new RemoteViews(packageName, layout);
			views.setTextViewText(ids.getInt(packageName + "TitleId", 0), model.getContenttitle());
			views.setTextViewText(ids.getInt(packageName + "ContentId", 0), model.getContent());
			// The date view shows the local time of posting as HH:mm.
			views.setTextViewText(ids.getInt(packageName + "DateId", 0),
					new SimpleDateFormat("HH:mm").format(new Date()));
			builder.setContent(views);
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notiId, builder.build());
	}

	/**
	 * Writes the whole map, replacing the previous value under content_ids.
	 */
	private void saveContentIds(HashMap<String, HashMap<String, String>> sentContentIds){
		String serializeMap = ObjectStringCodec.serialize(sentContentIds);
		prefsEditor.putString(contentIdsKey, serializeMap);
		prefsEditor.commit();
	}
	
	private String[] splitContentIds(String ids){
		// split drops trailing empty strings, so "a%b%" gives ["a", "b"].
		return ids.split("%");
	}
	
	@SuppressWarnings("unchecked")
	private HashMap<String, HashMap<String, String>> loadContentIds(){
		String serializeContentidsMap = prefs.getString(contentIdsKey, "");
		try{
			if(!serializeContentidsMap.equals("")) return (HashMap<String, HashMap<String,String>>) ObjectStringCodec.deserializeStream(
				serializeContentidsMap).readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds a JSON object whose head holds device data and the signature, whose body holds one
	 * entry per registered app, and whose messages hold the pending ids. It encrypts the object
	 * with the push_des_key config value, then encodes it into compressedBody.
	 */
	public void prepareRequest() {
		
		JSONObject requestParmeObject  = new JSONObject();
		
		StringBuilder signContent = new StringBuilder();

		JSONArray requestParmeJSONArray = new JSONArray();
		JSONArray messages = new JSONArray();
		
		// query database and get request parameters
		Cursor cursor = new DatabaseHelper(context).query("table_myapp", null, null, null, null);
		LogUtil.debug("PushRequestServer","cursor =" + cursor + "; cursor.size = " + (cursor == null ? 0 : cursor.getCount()));
		String phone ;
		String appKey ;
		String channel ;
		String packageName;
		String screnSize = "";
		
		HashMap<String, HashMap<String, String>> savedContentIdsMap  = loadContentIds();
		if(savedContentIdsMap == null) savedContentIdsMap = new HashMap<String, HashMap<String,String>>();

		// We got custom apk information in the sqlite database
		if (cursor != null && cursor.getCount() > 0) {
			hasCustomApk = true;
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				phone = cursor.getString(cursor
						.getColumnIndex("userPhoneNumber"));
				// screnSize is overwritten for each row, so the head carries the last row's value,
				// or "" when the table is empty.
				screnSize = cursor.getString(cursor
						.getColumnIndex("screnSize"));
				appKey = cursor.getString(cursor.getColumnIndex("appKey"));
				channel = cursor.getString(cursor.getColumnIndex("channel"));
				packageName = cursor.getString(cursor
						.getColumnIndex("packageName"));

				try {
					JSONObject body = new JSONObject();
					body.put("telnumber", phone);
					body.put("package", packageName);
					body.put("channel", channel);
					body.put("version",DeviceInfo.getOsVersion());
					body.put("appKey", appKey);
					requestParmeJSONArray.put(body);

					// signature content
					signContent.append(channel).append(packageName)
							.append(appKey);
					
					// prepare contentIds which the server has sent to app side in the previous requests 
					if(savedContentIdsMap.containsKey(channel)){
						HashMap<String, String> contentidsMap = savedContentIdsMap.get(channel);
						Set<Map.Entry<String, String>> itemSet = contentidsMap.entrySet();
						Iterator<Map.Entry<String, String>> itemIte = itemSet.iterator();
						while(itemIte.hasNext()){
							JSONObject messageJSONObject = new JSONObject();

							Map.Entry<String, String> item = itemIte.next();
							String itemTelnumber = item.getKey();
							String itemContentIds = item.getValue();
							
							// An empty list means every id was acknowledged, so that entry is not
							// sent.
							if(!itemContentIds.equals("")){
								
								// drop the trailing "%" separator
								messageJSONObject.put("contentIds", itemContentIds.substring(0, itemContentIds.lastIndexOf("%")));
								messageJSONObject.put("channel", channel);
								messageJSONObject.put("telnumber", itemTelnumber);

								messages.put(messageJSONObject);
							}
						}
					}
				} catch (JSONException e) {

					LogUtil.debug("PushRequestServer",
							"request body exception ： " + e.getMessage());

				}
				cursor.moveToNext();
			}
		} else {
			hasCustomApk = false;
		}
		LogUtil.debug("PushRequestServer",
				"isHaveCustomApk = " + hasCustomApk);
		
		if (cursor != null) cursor.close();
		
		JSONObject head = new JSONObject();

		String cstamp = DeviceInfo.getTimestamp();
		try {
			head.put("platform", DeviceInfo.getPlatform());
			head.put("cstamp", cstamp);
			head.put("internet", DeviceInfo.getNetworkType(context));
			head.put("sysVersion", DeviceInfo.getOsVersion());
			head.put("screen", screnSize);
			head.put("model", DeviceInfo.getModel());
			head.put("imsi", DeviceInfo.getImsi(context));
			head.put("imei", DeviceInfo.getDeviceId(context));
			
			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
			String dateString= simpleDate.format(new Date());
			
			LogUtil.debug("PushRequestServer",
					"signContent = " + signContent.toString());
			// The signature is derived from the joined row content, today's yyyyMMdd date and the
			// same cstamp sent in the head.
			head.put("sign", DeviceInfo.buildSignature(signContent.toString(),dateString,cstamp));
		} catch (JSONException e) {
			LogUtil.debug("PushRequestServer",
					"request head exception ： " + e.getMessage());
		}
		
		
		try {

			requestParmeObject.put("head", head);
			requestParmeObject.put("body", requestParmeJSONArray);
			requestParmeObject.put("messages", messages);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.debug("PushRequestServer",
				"requestParmeObject.toString() ： " + requestParmeObject.toString());
		
		
		String requestParme = null;
		// Encrypt the JSON and get the result bytes
		try {

			String key = ConfigUtil.getConfigValue(context, "push_des_key");
			requestParme = DesUtil.encrypt(
					requestParmeObject.toString(), key, "UTF-8");
			LogUtil.debug("PushRequestServer","requestParme =  " + requestParme);
		} catch (Exception e) {
			String exceptionString = "encryptDES exception " + e.getMessage();
			LogUtil.debug("PushRequestServer", exceptionString);
		}
		String zipString = requestParme;
		compressedBody = ByteCodec.encode(
				zipString, "UTF-8");
		
	}

	/**
	 * Posts the bytes and returns the full response body. It returns null for any status other
	 * than 200, and I/O errors propagate to the caller after the streams are closed and the
	 * connection is released.
	 */
	public byte[] postData(String urlc, byte[] compressed) throws IOException{
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] compressedResult = null;

		try {
			urlConnection = (HttpURLConnection)new URL(urlc).openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			// Both timeouts are 20 seconds; one that expires reaches sendRequest as a
			// SocketTimeoutException.
			urlConnection.setConnectTimeout(20000);
			urlConnection.setReadTimeout(20000);
			urlConnection.setInstanceFollowRedirects(true);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			urlConnection.setRequestProperty("Connection", "Close");

			urlConnection.connect();

			DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
			os.write(compressed);
			os.flush();
			os.close();

			int status = urlConnection.getResponseCode();
			LogUtil.debug("PushRequestServer", "responseCode = "+status	);
			if(status !=HttpURLConnection.HTTP_OK) return null;

			byte[] buffer = new byte[1024];

			// read the response body
			int length;
			in = urlConnection.getInputStream();
			if (in != null) {
				while ((length = in.read(buffer, 0,1024)) != -1) {
					bos.write(buffer, 0, length);
				}
			}
			compressedResult = bos.toByteArray();
		} finally {
			try {
				bos.close();
				if(in !=null)in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// disconnect
			if(urlConnection!=null)urlConnection.disconnect();
		}
		return compressedResult;

	}

	/**
	 * Takes the server URL from the push.server.url system property, falling back to a built-in
	 * default. Every exception is logged and swallowed. A failed poll therefore changes neither
	 * the stored ids nor the fail count, since both are updated only inside handleResponse.
	 */
	public void sendRequest() {
		byte[] responseData;
		
		String uString;
		try {
			LogUtil.debug("PushRequestServer", "zipString = " + compressedBody);
			
			if (compressedBody != null && hasCustomApk) {
				
				responseData = postData(System.getProperty("push.server.url", "http://203.0.113.1:8080/pushMessage"),compressedBody);

				LogUtil.debug("PushRequestServer",
						"responseData = " + responseData);
				
				uString = ByteCodec.decode(responseData,
						"UTF-8");

				LogUtil.debug("PushRequestServer", "uString = " + uString);
				// 解密
				String key = ConfigUtil.getConfigValue(context, "push_des_key");
				String result2 = DesUtil.decrypt(uString, key, "UTF-8");
				LogUtil.debug("PushRequestServer", "result2 = " + result2);

				// decode the result
				handleResponse(result2);
			}

		}catch (SocketTimeoutException e) {

			LogUtil.debug("PushRequestServer",
					"sendAndHandleRespone --> catch SocketTimeoutException : "
							+ e.getMessage());
			e.printStackTrace();

		} catch (Exception e) {

			LogUtil.debug("PushRequestServer",
					"sendAndHandleRespone --> catch exception : "
							+ e.getMessage());

		}
	}
}
