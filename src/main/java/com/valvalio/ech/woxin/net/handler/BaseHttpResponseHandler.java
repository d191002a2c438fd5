/*
 * Base class for HTTP response callbacks. Each overridden a(...) drops the result when its context
 * is a finishing Activity. Otherwise it logs, saves cookies that come from one fixed dispatcher
 * address, and passes the body to the subclass's onSuccess or onFailure. Failures report to the
 * Handler first: message 88888 when the network is unavailable, and 99999 when there is no error
 * body, in which case onFailure is not called. a_() shows a loading dialog for the context and
 * b_() dismisses it.
 */
package com.valvalio.ech.woxin.net.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.db.dao.localdb.CacheEntry;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.net.cache.CacheListener;
import com.valvalio.ech.woxin.net.cookie.CookieStore;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.c.a.a.q;

import java.net.URI;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseHttpResponseHandler extends q implements CacheListener {
	private static final String TAG = BaseHttpResponseHandler.class
			.getSimpleName();

	/**
	 * Set by onCacheEntry and returned by getDao.
	 */
	private CacheEntry dao;
	private boolean showLoading;
	
	/**
	 * Null with the one-argument constructor, which means no loading dialog and no finishing
	 * check.
	 */
	private Context context;

	protected Handler handler;
	/**
	 * 对话框样式
	 */
	private int dialogTheme = -1;
	/**
	 * Shown in a_() and dismissed in b_().
	 */
	protected Dialog dialog;
	/**
	 * Read at each key press by DialogKeyForwarder; when it is null, keys get the dialog's default
	 * handling.
	 */
	OnDialogKeyListener keyListener;

	/**
	 * 保存返回信息中的cookie信息
	 * 
	 * @param headers
	 */
	private void saveCookies(Header[] headers) {
		// Cookies are kept only for responses from one fixed address; a null URI or any other
		// address saves nothing.
		URI uri = e();
		if (null != uri) {
			String addr = uri.toString();
			if (!TextUtils.isEmpty(addr)
					&& addr.equals("http://api.mobile-service.example/appsrv/actionDispatcher.do")) {
				if (null != headers) {
					for (Header header : headers) {
						if (null != header
								&& "set-cookie".equals(header.getName()
										.toLowerCase())) {
							String value = header.getValue();
							// The raw header value is stored for the address before it is parsed.
							CookieStore.getInstance().saveCookie(addr, value);
							final HashMap<String, String> cookiesMap = CookieUtils
									.parseCookies(value);
							if (cookiesMap != null) {
								String SmsNoPwdLoginCookie = (String) cookiesMap
										.get("SmsNoPwdLoginCookie");
								// A blank value or the literal text "null" leaves the stored login
								// value as it was.
								if (SmsNoPwdLoginCookie != null
										&& !"".equals(SmsNoPwdLoginCookie)
										&& !"null".equals(SmsNoPwdLoginCookie)) {
									CookieUtils
											.setSmsNoPwdLoginCookie(SmsNoPwdLoginCookie);
								}
								String cmtokenid = (String) cookiesMap
										.get("cmtokenid");
								if (cmtokenid != null
										&& !"".equals(cmtokenid)
										&& !"null".equals(cmtokenid)) {
									CookieUtils
											.setCmTokenId(cmtokenid);
								}
							}

						}
					}
				}
			}
		}
	}

	public BaseHttpResponseHandler(Handler handler) {
		this.handler = handler;
	}
	public BaseHttpResponseHandler(Handler handler,Context context) {
		this.context=context;
		this.handler = handler;
	}
	public void setDialogTheme(int dialogTheme) {
		this.dialogTheme = dialogTheme;
	}

	public abstract void onFailure(int statusCode, String responseString,Throwable throwable);

	@Override
	public void a(int statusCode, Header[] headers, String responseString) {
		// Once the Activity is finishing, the response is dropped and nothing below runs, not even
		// the super call.
		if (context instanceof Activity && ((Activity)context).isFinishing()) {
			return;
		}
		super.a(statusCode, headers, responseString);
		LogUtils2.debug(TAG, "responseString =" + responseString);
		saveCookies(headers);
		// Cookies are saved before onSuccess runs, so the subclass already finds them stored.
		onSuccess(responseString);
	}

	public abstract void onSuccess(Object result);

	@Override
	public void a(int statusCode, Header[] headers, String responseString,Throwable throwable) {
		if (context instanceof Activity && ((Activity)context).isFinishing()) {
			return;
		}
		super.a(statusCode, headers, responseString, throwable);
		LogUtils2.debug(TAG, "responseString =" + responseString);
		LogUtils2.debug(TAG, "statusCode =" + statusCode);
		// throwable must be non-null here, because its message is read before any check.
		LogUtils2.debug(TAG, "throwable =" + throwable.getLocalizedMessage());
		// Without network the Handler gets 88888, and no cookies are saved and onFailure is not
		// called.
		if (!NetworkUtils.isNetworkAvailable()) {
			// 网络不可用
			handler.sendMessage(handler
					.obtainMessage(88888));
		} else {
			// A null body sends 99999 and stops without calling onFailure.
			if (responseString == null) {
				// 无返回内容
				handler.sendMessage(handler
						.obtainMessage(99999));
				return;
			}
			saveCookies(headers);
			onFailure(statusCode, responseString,throwable);
		}
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable,
			JSONArray errorResponse) {
		if (context instanceof Activity && ((Activity)context).isFinishing()) {
			return;
		}
		super.a(statusCode, headers, throwable, errorResponse);
		LogUtils2.debug(TAG, "errorResponse =" + errorResponse);
		LogUtils2.debug(TAG, "statusCode =" + statusCode);
		LogUtils2.debug(TAG, "throwable =" + throwable.getLocalizedMessage());
		if (!NetworkUtils.isNetworkAvailable()) {
			// 网络不可用
			handler.sendMessage(handler
					.obtainMessage(88888));
		} else {
			if (errorResponse == null) {
				// 无返回内容
				handler.sendMessage(handler
						.obtainMessage(99999));
				return;
			}
			saveCookies(headers);
			// The JSON error body is not passed on; onFailure gets null as the response string.
			onFailure(statusCode, null,throwable);

		}
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		if (context instanceof Activity && ((Activity)context).isFinishing()) {
			return;
		}
		super.a(statusCode, headers, throwable, errorResponse);
		LogUtils2.debug(TAG, "errorResponse =" + errorResponse);
		LogUtils2.debug(TAG, "statusCode =" + statusCode);
		LogUtils2.debug(TAG, "throwable =" + throwable.getLocalizedMessage());
		if (!NetworkUtils.isNetworkAvailable()) {
			// 网络不可用
			handler.sendMessage(handler
					.obtainMessage(88888));
		} else {
			if (errorResponse == null) {
				// 无返回内容
				handler.sendMessage(handler
						.obtainMessage(99999));
				return;
			}
			saveCookies(headers);
			// As in the JSONArray case, onFailure gets null as the response string.
			onFailure(statusCode, null,throwable);

		}
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONArray response) {
		if (context instanceof Activity && ((Activity)context).isFinishing()) {
			return;
		}
		super.a(statusCode, headers, response);
		LogUtils2.debug(TAG, "response =" + response);
		saveCookies(headers);
		// The JSONArray is passed unchanged to onSuccess(Object).
		onSuccess(response);
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		if (context instanceof Activity && ((Activity)context).isFinishing()) {
			return;
		}
		super.a(statusCode, headers, response);
		LogUtils2.debug(TAG, "response =" + response);
		saveCookies(headers);
		onSuccess(response);
	}

	@Override
	public void onCacheEntry(CacheEntry entry) {
		this.dao = entry;
	}

	@Override
	public void onCacheHitChanged(boolean showLoading) {
		this.showLoading = showLoading;
	}

	@Override
	public void a_() {
		super.a_();
		setDialogTheme(dialogTheme);
		if (context != null) {
			// -1 marks the default theme and selects the showLoadingDialog overload without a
			// theme.
			if (dialogTheme == -1) {
				dialog = DialogUtils.showLoadingDialog(context);
			} else {
				dialog = DialogUtils.showLoadingDialog(context, dialogTheme);
			}
			if (dialog != null) {

				// Lets keyListener handle keys pressed while the dialog is showing.
				dialog.setOnKeyListener(new DialogKeyForwarder(this));
			}
		}
	}

	@Override
	public void b_() {
		super.b_();
		// dialog is still null here when no context was given.
		DialogUtils.dismissDialog(dialog);
	}

	public CacheEntry getDao() {
		return dao;
	}

}
