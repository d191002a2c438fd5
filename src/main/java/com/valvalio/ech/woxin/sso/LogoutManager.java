/*
 * Drives user logout. confirmLogout shows a two-button dialog whose confirm button calls
 * logoutWithDialog. logout and logoutWithDialog send the "/login" logOut request with a new
 * LogoutCallback, which reports to the UI Handler given at construction. On an accepted reply the
 * callback calls clearLoginData. When the network is unavailable no request is sent, and the
 * result Handler gets 88888 or 99999 instead.
 */
package com.valvalio.ech.woxin.sso;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.config.AppState;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.net.cookie.CookieStore;
import com.valvalio.ech.woxin.utils.AppPrefs;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.FileCache;
import com.c.a.a.ac;
import com.valvalio.ech.woxin.R;

/**
 * 注销用户登录.
 * 
 */
public class LogoutManager {

	private Handler resultHandler; // 注销登录UI回调

	private LogoutCallback logoutRequest; // 注销登录请求回调

	Dialog progressDialog;

	Context context;

	/**
	 * Set only by logoutWithDialog, so cancelRequest has no effect on a request started by logout.
	 */
	private ac requestHandle; // 请求的句柄

	public LogoutManager(Handler resultHandler, Context context) {
		this.resultHandler = resultHandler;
		this.context = context;
	}

	/**
	 * Synchronized like logoutWithDialog and confirmLogout, so their setup never interleaves; each
	 * call replaces logoutRequest with a new callback.
	 */
	public synchronized void logout() {
		if (NetworkUtils.isNetworkAvailable()) {
			logoutRequest = new LogoutCallback(this, resultHandler);

			String jsonParam = "jsonParam=[{"
					+ "\"dynamicURI\":\"/login\","
					+ "\"dynamicParameter\":{\"method\":\"logOut\"},"
					+ "\"dynamicDataNodeName\":\"logout_node\"" + "}]";

			HttpRequestClient.requestJson(context, jsonParam, logoutRequest);
		} else {
			// This path shows no dialog and posts no delayed toast; reporting is left to the
			// Handler.
			resultHandler.sendEmptyMessage(88888);
		}
	}

	public synchronized void logoutWithDialog() {
		if (NetworkUtils.isNetworkAvailable()) {
			logoutRequest = new LogoutCallback(this, resultHandler, context);
			logoutRequest.setDialogTheme(R.string.logging_out);

			String jsonParam = "jsonParam=[{"
					+ "\"dynamicURI\":\"/login\","
					+ "\"dynamicParameter\":{\"method\":\"logOut\"},"
					+ "\"dynamicDataNodeName\":\"logout_node\"" + "}]";

			requestHandle = HttpRequestClient.requestJson(context, jsonParam,
					logoutRequest);
		} else {
			// 网络不可用时先显示对话框，稍后提示注销失败
			progressDialog = DialogUtils.showLoadingDialog(context, R.string.logging_out);
			// Code 99999 is sent at once. The toast and the dialog dismissal come 1000 ms later,
			// run by LogoutFailedTask on the result Handler's thread.
			resultHandler
					.sendEmptyMessage(99999);
			resultHandler.postDelayed(new LogoutFailedTask(this), 1000);
		}
	}

	/**
	 * 当注销登录成功的时候，客户端需要把用户数据重置.
	 */
	public void clearLoginData() {
		// clear login states
		MainApplication.userInfo = null;

		// reset login-related data
		AppState.token = null;
		AppState.sessionId = null;
		AppPrefs.getInstance().clearLoginCookies();
		CookieStore.getInstance().clear();

		// A CookieSyncManager is started before the WebView cookies are removed, so the removal is
		// synced on platforms that still use it.
		CookieSyncManager.createInstance(context).startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();

		// The cached "loginMobile" entry is removed only when it is present and non-empty.
		if (!TextUtils.isEmpty(FileCache.getDefault(context).getAsString(
				"loginMobile"))) {
			FileCache.getDefault(context).remove("loginMobile");
		}
	}

	/**
	 * 确认注销登录.
	 */
	public synchronized void confirmLogout() {
		ConfirmDialog dialog = new ConfirmDialog("您确定要注销登录吗?", context
				.getResources().getString(R.string.title_tips), context
				.getResources().getString(R.string.ok));
		dialog.setConfirmListener(new ConfirmLogoutListener(this,dialog));
		dialog.setCancelListener(new CancelLogoutListener(this,dialog));

		DialogUtils.showTwoButtonDialog(context, dialog);
	}

	/**
	 * Does nothing until logoutWithDialog has sent a request.
	 */
	public void cancelRequest() {
		if (requestHandle != null) {
			requestHandle.a(true);
		}
	}

}
