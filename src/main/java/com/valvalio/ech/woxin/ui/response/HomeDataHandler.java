/*
 * Parses a home_node response into model objects and reports each part as its own message on the
 * inherited Handler. onResponseSuccess reads home_node.resultObj and runs five parsers: pop-up
 * info (what 4), welcome data (what 5, with link and title also stored in AppPrefs), floors (what
 * 3), banners (what 2) and home icons (what 6). A null response, a missing resultObj, a
 * JSONException or a transport failure posts what 1 with an empty string. Because each parser
 * posts as soon as it finishes, a JSONException in a later parser leaves the earlier messages
 * already sent and then adds what 1.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.FloorEntity2;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.model.PopInfo;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.AppPrefs;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataHandler extends BaseHttpResponseHandler {

	private static final String TAG = HomeDataHandler.class.getSimpleName();

	public HomeDataHandler(Handler handler) {
		super(handler);
	}

	/**
	 * Converts floor entries into FloorEntity2 items; a null array gives null rather than an empty
	 * list. Each element must be a JSON object, or getJSONObject throws JSONException. Fields are
	 * copied from the keys exactly as listed, for example subtitle from style and title from
	 * login.
	 */
	private List parseShareItems(JSONArray shareArray) throws JSONException {
		List shareList = null;
		if (shareArray == null) {
			shareList = null;
		} else {
			shareList = new ArrayList();
			for (int i = 0; i < shareArray.length(); i++) {
				JSONObject homefloorJson = shareArray.getJSONObject(i);
				FloorEntity2 fe2 = new FloorEntity2();
				fe2.setSharingLink(JsonUtils.optString(homefloorJson, "sharingLink"));
				fe2.setCustomId(JsonUtils.optString(homefloorJson, "customId"));
				fe2.setJumps(JsonUtils.optString(homefloorJson, "jumps"));
				fe2.setSort(JsonUtils.optInt(homefloorJson, "sort"));
				fe2.setSubtitle(JsonUtils.optString(homefloorJson, "style"));
				fe2.setContents(JsonUtils.optString(homefloorJson, "contents"));
				fe2.setName(JsonUtils.optString(homefloorJson, "name"));
				fe2.setImageIndex(JsonUtils.optString(homefloorJson, "imageIndex"));
				fe2.setImage(JsonUtils.optString(homefloorJson, "image"));
				fe2.setType(JsonUtils.optInt(homefloorJson, "type"));
				fe2.setSharingContent(JsonUtils.optString(homefloorJson,
						"sharingContent"));
				fe2.setUrl(JsonUtils.optString(homefloorJson, "url"));
				fe2.setTitle(JsonUtils.optString(homefloorJson, "login"));
				shareList.add(fe2);
			}
		}
		return shareList;
	}

	private void postMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * A missing key, a null array from optJsonArray or an empty array all post what 6 with a null
	 * obj. Only a non-empty array posts a list of HomeIcon with id, image and name.
	 */
	private void parseHomeIcons(JSONObject resultObjJson) throws JSONException {
		if (!resultObjJson.has("homeIcons")) {
			postMessage(6, null);
		} else {
			JSONArray jsonArray = JsonUtils.optJsonArray(resultObjJson,
					"homeIcons");
			List homeIcons = new ArrayList();
			if (null != jsonArray && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					HomeIcon homeIcon = new HomeIcon();
					homeIcon.setId(JsonUtils.optInt(jsonObject, "id"));
					homeIcon.setImage(JsonUtils.optString(jsonObject,
							"image"));
					homeIcon.setName(JsonUtils.optString(jsonObject,
							"name"));
					homeIcons.add(homeIcon);
				}
				postMessage(6, homeIcons);
			} else {
				postMessage(6, null);
			}
		}
	}

	/**
	 * A missing key posts what 4 with null, and a value that is not a JSON object posts nothing.
	 * For an object, id, title, content, flag, url and endTime are all required: getInt, getString
	 * and getLong throw JSONException when one is missing, which skips every parser after this
	 * one.
	 */
	private void parsePopInfo(JSONObject resultObjJson) throws JSONException {
		if (!resultObjJson.has("popInfo")) {
			postMessage(4, null);
		} else {
			Object popinfoObj = resultObjJson.get("popInfo");
			if (popinfoObj instanceof JSONObject) {
				JSONObject popInfoJson = (JSONObject) popinfoObj;
				PopInfo popInfo = new PopInfo();
				popInfo.setCode(popInfoJson.getInt("id"));
				popInfo.setTitle(popInfoJson.getString("title"));
				popInfo.setContent(popInfoJson.getString("content"));
				popInfo.setFlag(popInfoJson.getString("flag"));
				popInfo.setUrl(popInfoJson.getString("url"));
				popInfo.setTimes(popInfoJson.getLong("endTime"));
				postMessage(4, popInfo);
			}
		}
	}

	/**
	 * Only a non-empty url or title overwrites the stored AppPrefs value, so an earlier value
	 * survives a blank field. The image is posted as what 5 only when it is non-empty: a
	 * welcomeBean without an image posts nothing, while a missing welcomeBean posts what 5 with
	 * null.
	 */
	private void parseWelcome(JSONObject resultObjJson) {
		JSONObject welcomeBeanJson = JsonUtils.optJsonObject(resultObjJson,
				"welcomeBean");
		if (null != welcomeBeanJson) {
			String action = JsonUtils.optString(welcomeBeanJson, "url");
			if (!TextUtils.isEmpty(action)) {
				AppPrefs.getInstance().setWelcomeLinkUrl(action);
			}
			String desc = JsonUtils.optString(welcomeBeanJson, "title");
			if (!TextUtils.isEmpty(desc)) {
				AppPrefs.getInstance().setWelcomeTitle(desc);
			}
			String image = JsonUtils.optString(welcomeBeanJson, "image");
			if (!TextUtils.isEmpty(image)) {
				postMessage(5, image);
			}
		} else {
			postMessage(5, null);
		}
	}

	/**
	 * A missing key posts what 2 with null. Otherwise every element becomes a BannerEntity, with
	 * its thumbnail taken from the login key, and the whole list is posted at once.
	 */
	private void parseBanners(JSONObject resultObjJson) throws JSONException {
		if (!resultObjJson.has("homeBannerList")) {
			postMessage(2, null);
		} else {
			List banners2dList = new ArrayList();
			JSONArray bannerListJsonArray = resultObjJson
					.getJSONArray("homeBannerList");
			for (int i = 0; i < bannerListJsonArray.length(); ++i) {
				JSONObject bannerJson = bannerListJsonArray.getJSONObject(i);
				BannerEntity bannerE = new BannerEntity();
				// The id arrives as a string. A non-numeric value makes parseInt throw
				// NumberFormatException, which is rethrown as a JSONException so the catch in
				// onResponseSuccess reports it.
				int id;
				try {
					id = Integer.parseInt(JsonUtils.optString(bannerJson, "id"));
				} catch (NumberFormatException e) {
					throw new JSONException("banner id is not numeric");
				}
				bannerE.setId(id);
				bannerE.setImg(JsonUtils.optString(bannerJson, "img"));
				bannerE.setDesc(JsonUtils.optString(bannerJson, "desc"));
				bannerE.setSharingContent(JsonUtils.optString(bannerJson,
						"sharingContent"));
				bannerE.setSharingLink(JsonUtils.optString(bannerJson, "sharingLink"));
				bannerE.setUrl(JsonUtils.optString(bannerJson, "url"));
				bannerE.setThumbnail(JsonUtils.optString(bannerJson, "login"));
				banners2dList.add(bannerE);
			}
			postMessage(2, banners2dList);
		}
	}

	/**
	 * Needs homeFloorList to be an array of objects, or getJSONArray or getJSONObject throws. A
	 * floor is enabled only when login is exactly the string 1; a missing or any other value
	 * disables it.
	 */
	private void parseFloors(JSONObject resultObjJson) throws JSONException {
		if (!resultObjJson.has("homeFloorList")) {
			postMessage(3, null);
		} else {
			List floors2dList = new ArrayList();
			JSONArray homePagerListJsonArray = resultObjJson
					.getJSONArray("homeFloorList");
			for (int i = 0; i < homePagerListJsonArray.length(); ++i) {
				JSONObject homepageJson = homePagerListJsonArray
						.getJSONObject(i);
				FloorEntity fe = new FloorEntity();
				String loginFlag = JsonUtils.optString(homepageJson, "login");
				if (null != loginFlag && loginFlag.equals("1")) {
					fe.setEnabled(true);
				} else {
					fe.setEnabled(false);
				}
				fe.setStyleId(JsonUtils.optString(homepageJson, "styleId"));
				fe.setShow(JsonUtils.optString(homepageJson, "show"));
				JSONArray homeFloorsJsonArray = JsonUtils.optJsonArray(homepageJson,
						"homeFloors");
				// The list is null when optJsonArray yields null for homeFloors.
				List list = parseShareItems(homeFloorsJsonArray);
				fe.setHomeFloors(list);
				fe.setHomeTypeId(JsonUtils.optInt(homepageJson, "homeTypeId"));
				fe.setMoreUrl(JsonUtils.optString(homepageJson, "moreUrl"));
				fe.setName(JsonUtils.optString(homepageJson, "name"));
				floors2dList.add(fe);
			}
			postMessage(3, floors2dList);
		}
	}

	@Override
	public void onFailure(int statusCode, String responseBody, Throwable e) {
		LogUtils.d(TAG, ">>>>>>>>>>>homereqrespFailed");
		postMessage(1, "");
	}

	@Override
	public void onSuccess(Object response) {
		onResponseSuccess((JSONObject) response);
	}

	public void onResponseSuccess(JSONObject jsonObject) {
		LogUtils.d(TAG, ">>>>>>>>>>>homereqresp onResponseSuccess:"
				+ jsonObject);
		if (null == jsonObject) {
			postMessage(1, "");
		} else {
			try {
				// getJSONObject throws when home_node is missing or not an object, which reaches
				// the catch below.
				JSONObject homeNodeObj = jsonObject.getJSONObject("home_node");
				if (homeNodeObj == null)
					throw new JSONException("home_node is not a jsonobject!!!");
				if (homeNodeObj.has("resultObj")) {
					JSONObject resultObj = homeNodeObj
							.getJSONObject("resultObj");
					// Messages are queued in this order, 4, 5, 3, 2, 6, and a throw in one parser
					// skips all the parsers after it.
					parsePopInfo(resultObj);
					parseWelcome(resultObj);
					parseFloors(resultObj);
					parseBanners(resultObj);
					parseHomeIcons(resultObj);
				} else {
					postMessage(1, "");
				}
			} catch (JSONException e) {
				LogUtils.d(TAG, ">>>>>>>>>>>homereqrespExp:" + e.toString());
				postMessage(1, "");
			}
		}
	}
}
