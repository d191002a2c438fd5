/*
 * Starts two mail requests for a logged-in user: one named checkAndQueryNum whose callback gets
 * the MailCountListener, and one named ssoRegistMail for a sign-on id. The sign-on reply reaches
 * handleSsoMessage through SsoHandler, which opens a web view on the mail page titled with the
 * default menu's name. The pending requests are kept so cancelRequests can act on them.
 */
package com.valvalio.ech.woxin.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.dao.ServiceItem;
import com.valvalio.ech.woxin.db.history.ChildrenMenuManager;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.ui.response.MailCountListener;
import com.valvalio.ech.woxin.ui.response.MailCountQuery;
import com.valvalio.ech.woxin.ui.response.MailRegisterQuery;
import com.valvalio.ech.woxin.utils.WebViewLauncher;
import com.c.a.a.ac;

public class MailSsoManager {

	private Context context;
	private Handler handler = new SsoHandler(this);
	private ac ssoRequest;
	private MailCountQuery checkCallback;
	private ac checkRequest;
	private MailCountListener listener;

	public MailSsoManager(Context context, MailCountListener listener) {
		this.context = context;
		if (listener != null) {
			this.listener = listener;
		}
	}

	final void handleSsoMessage(Message msg) {
		ServiceItem defaultMenu = ChildrenMenuManager.getInstance()
				.findDefaultMenu();
		String mobile2 = MainApplication.getInstance().getMobile2();
		// Without a default menu or a second mobile number no page is opened, so a reply that
		// arrives then is dropped.
		if (defaultMenu == null || TextUtils.isEmpty(mobile2)) {
			return;
		}

		String ssoid = null;
		if (msg.obj != null) {
			ssoid = msg.obj.toString();
		}

		String url;
		// A null obj or empty text gives the page address without the SSOID parameter; otherwise
		// the id is appended as SSOID.
		if (!TextUtils.isEmpty(ssoid)) {
			url = String.format("https://wapmail.10086.cn/wapsso2?Mobile_No=%1$s&Flag=2&SSOID=%2$s", mobile2, ssoid);
		} else {
			url = String.format("https://wapmail.10086.cn/wapsso2?Mobile_No=%1$s&Flag=2", mobile2);
		}
		WebViewLauncher.openWebView(context, defaultMenu.getName(), url);
	}

	/** 请求SSO登陆 **/
	private void requestSso() {
		String params = "jsonParam=[{\"dynamicURI\":\"/mail139\",\"dynamicParameter\":{\"method\":\"ssoRegistMail\"},\"dynamicDataNodeName\":\"ssoRegistMail_node\"}]";
		ssoRequest = HttpRequestClient.requestJson(context, params,
				new MailRegisterQuery(handler));
	}

	/** 检测邮箱账号情况并且查询未读邮件数 **/
	private void requestCheckAndQuery() {
		checkCallback = new MailCountQuery(null, listener);
		String params = "jsonParam=[{\"dynamicURI\":\"/mail139\",\"dynamicParameter\":{\"method\":\"checkAndQueryNum\"},\"dynamicDataNodeName\":\"checkAndQueryNum_node\"}]";
		checkRequest = HttpRequestClient.requestJson(context, params,
				checkCallback);
	}

	public synchronized void cancelRequests() {
		// A request is only passed a(true) and cleared while b() returns false; otherwise its
		// reference stays.
		if (checkRequest != null && !checkRequest.b()) {
			checkRequest.a(true);
			checkRequest = null;
		}
		if (ssoRequest != null && !ssoRequest.b()) {
			ssoRequest.a(true);
			ssoRequest = null;
		}
	}

	/**
	 * 同时发送sso和检测未读邮件数请求
	 * 
	 * @param query
	 *            是否检测邮箱未读邮件数
	 * @param sso
	 *            是否登录邮箱
	 */
	public synchronized void requestAll(boolean query, boolean sso) {
		if (!MainApplication.getInstance().isLoggedIn()) {
			return;
		}

		// The two requests are independent; each call replaces the stored request, so
		// cancelRequests reaches only the latest of each kind.
		if (query) {
			requestCheckAndQuery();
		}

		if (sso) {
			requestSso();
		}
	}
}
