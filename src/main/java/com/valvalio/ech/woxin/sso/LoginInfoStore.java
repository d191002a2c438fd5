/*
 * Combines two jobs. A static parser copies fields from a server reply's "resultObj" into a
 * UserInfo and installs any "androidCookie" it finds through CookieUtils. An instance stores the
 * login mobile number in the private SharedPreferences file "login_info".
 */
package com.valvalio.ech.woxin.sso;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 缓存用户的登录和用户信息.
 * 
 */
public class LoginInfoStore {

	private SharedPreferences preferences;
	private Context context;

	public LoginInfoStore(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
	}

	/**
	 * 解析返回的用户信息.
	 */
	public static UserInfo parseUserInfo(UserInfo userInfo, JSONObject response) {

		JSONObject res = JsonUtils.getJSONObject(response, "resultObj");
		if (res != null) {
			String androidCookie = JsonUtils.getString(res, "androidCookie");
			// The cookie is applied only when the reply carries a non-empty value; an empty one
			// leaves the current cookie alone.
			if (!TextUtils.isEmpty(androidCookie)) {
				CookieUtils.setCookie(androidCookie);
			}

			String bal = JsonUtils.getString(res, "bal");
			if (!TextUtils.isEmpty(bal)) {
				userInfo.setBal(bal);
			}

			String bbn = JsonUtils.getString(res, "bbn");
			if (!TextUtils.isEmpty(bbn)) {
				userInfo.setBbn(bbn);
			}

			String bjn = JsonUtils.getString(res, "bjn");
			if (!TextUtils.isEmpty(bjn)) {
				userInfo.setBjn(bjn);
			}

			String binder = JsonUtils.getString(res, "bjnn");
			if (!TextUtils.isEmpty(binder)) {
				userInfo.setBjnn(binder);
			}

			String cbn = JsonUtils.getString(res, "cbn");
			if (!TextUtils.isEmpty(cbn)) {
				userInfo.setCbn(cbn);
			}

			String cityName = JsonUtils.getString(res, "cityName");
			if (!TextUtils.isEmpty(cityName)) {
				userInfo.setCityName(cityName);
			}

			String cjn = JsonUtils.getString(res, "cjn");
			if (!TextUtils.isEmpty(cjn)) {
				userInfo.setCjn(cjn);
			}

			String name = JsonUtils.getString(res, "name");
			if (!TextUtils.isEmpty(name)) {
				userInfo.setName(name);
			}

			String uad = JsonUtils.getString(res, "uad");
			if (!TextUtils.isEmpty(uad)) {
				userInfo.setUad(uad);
			}

			String uan = JsonUtils.getString(res, "uan");
			if (!TextUtils.isEmpty(uan)) {
				userInfo.setUan(uan);
			}

			String ubn = JsonUtils.getString(res, "ubn");
			if (!TextUtils.isEmpty(ubn)) {
				userInfo.setUbn(ubn);
			}

			String uc = JsonUtils.getString(res, "uc");
			if (!TextUtils.isEmpty(uc)) {
				userInfo.setUc(uc);
			}

			String us = JsonUtils.getString(res, "us");
			if (!TextUtils.isEmpty(us)) {
				userInfo.setUs(us);
			}
			
			String starLevel = JsonUtils.getString(res, "starLevel");
			if (!TextUtils.isEmpty(starLevel)) {
				userInfo.setStarLevel(starLevel);
			}
		}

		return userInfo;
	}

	/**
	 * 获取用户的登录手机号码.
	 */
	public String getLoginMobile() {
		// Returns "" when nothing has been saved, and null only when the context or preferences
		// are missing, so callers must handle both.
		if (context != null && preferences != null) {
			return preferences.getString("login_mobile", "");
		}
		return null;
	}

	/**
	 * 设置用户的登录手机号码.
	 */
	public void setLoginMobile(String mobile) {
		if (context != null && preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("login_mobile", mobile);
			// commit writes synchronously and blocks until the value is stored, unlike apply.
			editor.commit();
		}
	}

}
