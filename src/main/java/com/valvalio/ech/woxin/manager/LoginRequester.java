/*
 * Sends two "/userLoginAct" requests, a query and a draw, each through its own lazily created
 * response handler. Their replies pass through LoginHandler or DrawHandler, which forward them to
 * the Handler most recently given to either method.
 */
package com.valvalio.ech.woxin.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.ui.response.UserLoginActResolver;
import com.valvalio.ech.woxin.ui.response.UserLoginHandler;
import com.valvalio.ech.woxin.R;

@SuppressLint("HandlerLeak")
public class LoginRequester {

	private Context context;

	/**
	 * Shared by both requests and overwritten on every call, so results go to whichever Handler
	 * was passed last; LoginHandler and DrawHandler read it when a reply arrives.
	 */
	Handler callback;

	public LoginRequester(Context context) {
		this.context = context;
	}

	Handler loginHandler = new LoginHandler(this);
	Handler drawHandler = new DrawHandler(this);

	private UserLoginActResolver loginCallback; // 登录请求回调

	private UserLoginHandler drawCallback; // 领取奖品请求回调

	public void requestLogin(final Handler callback) {
		this.callback = callback;
		// With a null context nothing is sent, even though the callback has already been stored.
		if (context != null) {
			if (loginCallback == null) {
				loginCallback = new UserLoginActResolver(loginHandler);
			}
			HttpRequestClient.requestJson(context, "jsonParam=[{"
					+ "\"dynamicURI\":\"/userLoginAct\","
					+ "\"dynamicParameter\":{\"method\":\"query\"},"
					+ "\"dynamicDataNodeName\":\"userLoginAct_node\"" + "}]",
					loginCallback);
		}
	}

	public void requestDraw(final Handler callback) {
		this.callback = callback;
		if (context != null) {
			if (drawCallback == null) {
				drawCallback = new UserLoginHandler(drawHandler, context);
				// The theme string is set only when the handler is first created, and that handler
				// is reused for every later draw request.
				drawCallback.setDialogTheme(R.string.loading_draw);
			}

			HttpRequestClient.requestJson(context, "jsonParam=[{"
					+ "\"dynamicURI\":\"/userLoginAct\","
					+ "\"dynamicParameter\":{\"method\":\"draw\"},"
					+ "\"dynamicDataNodeName\":\"userLoginAct_node\"" + "}]",
					drawCallback);
		}
	}

}
