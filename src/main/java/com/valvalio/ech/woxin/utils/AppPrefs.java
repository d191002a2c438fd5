/*
 * Persists app settings and login credentials in three private SharedPreferences files of the
 * application context: "configure" for welcome-page data and the current menu tab, "_user_notity"
 * for per-id notification switches, and "sys_config" for tokens, cookies and a time-limited staff
 * number. The singleton holds no data of its own, and each call fetches the preferences again
 * through MainApplication, so a reader sees the latest committed value. Every write uses
 * Editor.commit, which saves synchronously before returning.
 */
package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.valvalio.ech.woxin.MainApplication;

public final class AppPrefs {

	/**
	 * Created lazily by getInstance; the class keeps no other state.
	 */
	private static AppPrefs instance;

	private AppPrefs() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot both see null and create separate
	 * objects.
	 */
	public static synchronized AppPrefs getInstance() {
		if (null == instance)
			instance = new AppPrefs();
		return instance;
	}
	
	private SharedPreferences getConfigPrefs(){
		return MainApplication.getInstance().getSharedPreferences("configure",
				Context.MODE_PRIVATE);
	}

	
	private SharedPreferences getNotityPrefs(){
		return MainApplication.getInstance().getSharedPreferences("_user_notity",
				Context.MODE_PRIVATE);
	}
	
	public void setNotityEnabled(String notityId,boolean enable){
		SharedPreferences prefs = getNotityPrefs();
		Editor editor = prefs.edit();
		// Each id gets its own key, e.g. id "42" is stored as "42_notity".
		editor.putBoolean(notityId + "_notity", enable);
		editor.commit();
	}
	
	public boolean isNotityEnabled(String notityId){
		// An id that was never set reads as disabled.
		return getNotityPrefs().getBoolean(notityId+"_notity", false);
	}
	
	/**
	 * 设置欢迎页图片id
	 * 
	 * @param picId
	 *            欢迎页图片id
	 */
	public void setWelcomePicId(int picId) {
		SharedPreferences prefs = getConfigPrefs();
		Editor editor = prefs.edit();
		editor.putInt("wel_pic_url", picId);
		editor.commit();
	}

	public void clearWelcomePicId() {
		SharedPreferences prefs = getConfigPrefs();
		Editor editor = prefs.edit();
		// After removal, getWelcomePicId falls back to -1.
		editor.remove("wel_pic_url");
		editor.commit();
	}
	
	public void setWelcomeLinkUrl(String value) {
		SharedPreferences prefs = getConfigPrefs();
		Editor editor = prefs.edit();
		editor.putString("welcome_link_url", value);
		editor.commit();
	}
	
	public int getWelcomePicId() {
		SharedPreferences prefs = getConfigPrefs();
		// -1 stands for "no picture id stored".
		int result = prefs.getInt("wel_pic_url",-1);
		return result;
	}

	/**
	 * 设置欢迎页title
	 * 
	 * @param title
	 *            欢迎页title
	 */
	public void setWelcomeTitle(String title) {
		SharedPreferences prefs = getConfigPrefs();
		Editor editor = prefs.edit();
		editor.putString("welcome_title", title);
		editor.commit();
	}

	/**
	 * 获取欢迎页url 如没有则返回""
	 * 
	 * @return
	 */
	public String getWelcomeLinkUrl() {
		return getConfigPrefs().getString("welcome_link_url", "");
	}
	
	public void setCurrentMenuTab(String menutag) {
		SharedPreferences prefs = getConfigPrefs();
		Editor editor = prefs.edit();
		editor.putString("current_menu_tab", menutag);
		editor.commit();
	}
	
	/**
	 * 获取欢迎页title 如没有则返回""
	 */
	public String getWelcomeTitle() {
		SharedPreferences prefs = getConfigPrefs();
		String result = prefs.getString("welcome_title", "");
		return result;
	}


	/**
	 * 设置cmtoken
	 * 
	 * @param data
	 */
	public void setCmToken(String data) {
		// A null token is ignored rather than written, so it cannot erase the stored value;
		// clearLoginCookies does the removal.
		if (data != null) {
			SharedPreferences prefs = getSysPrefs();
			if (prefs != null) {
				Editor editor = prefs.edit();
				editor.putString("cmtoken", data);
				editor.commit();
			}
		}
	}

	public String getCurrentMenuTab(){
		// Reads "TAB_MAIN" until setCurrentMenuTab has stored a tag.
		return getConfigPrefs().getString("current_menu_tab", "TAB_MAIN");
	}
	
	/**
	 * 设置mianCookie
	 * 
	 * @param data
	 */
	public void setMianCookie(String data) {
		if (data != null) {
			SharedPreferences prefs = getSysPrefs();
			if (prefs != null) {
				Editor editor = prefs.edit();
				editor.putString("mianCookie", data);
				editor.commit();
			}
		}
	}

	/**
	 * 获取cmtoken
	 * 
	 * @return cmtoken
	 */
	public String getCmToken() {
		SharedPreferences prefs = getSysPrefs();
		if (prefs != null) {
			String result = prefs.getString("cmtoken", null);
			return result;
		}
		return null;
	}

	/**
	 * 获取mianCookie
	 * 
	 * @return mianCookie
	 */
	public String getMianCookie() {
		SharedPreferences prefs = getSysPrefs();
		if (prefs != null) {
			String result = prefs.getString("mianCookie", null);
			return result;
		}
		return null;
	}

	/**
	 * 获取登陆人员staffNo
	 * 
	 * @return staffNo
	 */
	public String getStaffNo() {
		SharedPreferences prefs = getSysPrefs();
		if (prefs != null) {
			// Both timing values default to -1, meaning no staff login was recorded; if either is
			// absent the result is null.
			long start = prefs.getLong("staff_starttime", -1);
			long timeout = prefs.getLong("staff_timeout", -1);
			if (start == -1 || timeout == -1) {
				return null;
			}

			// The staff number stays valid while the elapsed time does not exceed the timeout. For
			// example, with start 1000 and timeout 500 it is still returned at 1500, but at 1600
			// (600 > 500) the three keys are removed in one commit and null is returned.
			if (((System.currentTimeMillis() - start) > timeout)) {
				Editor editior = prefs.edit();
				editior.remove("staffno");
				editior.remove("staff_starttime");
				editior.remove("staff_timeout");
				editior.commit();
				return null;
			}
			String result = prefs.getString("staffno", null);
			return result;
		}
		return null;
	}

	/**
	 * 设置cmSSOCookie (the SMS no-password login cookie)
	 */
	public void setCmSSOCookie(String data) {
		if (data != null) {
			SharedPreferences prefs = getSysPrefs();
			if (prefs != null) {
				Editor editor = prefs.edit();
				editor.putString("cmSSOCookie", data);
				editor.commit();
			}
		}
	}

	public String getCmSSOCookie() {
		SharedPreferences prefs = getSysPrefs();
		return prefs != null ? prefs.getString("cmSSOCookie", null) : null;
	}

	public void clearLoginCookies(){
		// Only the three credential keys are removed; the staff number and its timing keys stay.
		SharedPreferences prefs = getSysPrefs();
		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.remove("mianCookie");
			editor.remove("cmtoken");
			editor.remove("cmSSOCookie");
			editor.commit();
		}
	}
	
	/**
	 * Holds the credential and staff keys apart from the "configure" file, so clearing one never
	 * touches the other.
	 */
	private SharedPreferences getSysPrefs() {
		return MainApplication.getInstance().getSharedPreferences("sys_config",
				Context.MODE_PRIVATE);
	}

}
