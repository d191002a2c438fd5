/*
 * Opens a URL according to its kind. Http addresses go to an in-app web view. App-scheme URLs are
 * wrapped in a VIEW intent and handed to a UrlSchemeHandler, which has this object as its
 * SchemeHost. Anything else is split into a native page address and parameters. The tab and
 * fragment SchemeHost methods do nothing here.
 */
package com.valvalio.ech.woxin.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.valvalio.ech.woxin.urlscheme.SchemeHost;
import com.valvalio.ech.woxin.urlscheme.UrlSchemeHandler;
import com.valvalio.ech.woxin.utils.IntentUtils;
import com.valvalio.ech.woxin.utils.WebViewLauncher;

/**
 * url路由器.
 * 
 */
public class UrlRouter implements SchemeHost {
	private UrlSchemeHandler loginRouter;
	private Context context;

	public UrlRouter(Context context) {
		this.context = context;
		loginRouter = new UrlSchemeHandler(this);
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void selectTab(int index) {
	}

	@Override
	public Fragment getFragment(String tag) {
		return null;
	}

	@Override
	public void startActivity2(Intent intent) {
		// With a Context that is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK on the
		// intent; the caller must set it.
		context.startActivity(intent);
	}

	public void openUrl(String url, String title, String loginUrl,
			boolean isNeedLogin) {
		if (WebViewLauncher.isHttpUrl(url)) {
			WebViewLauncher.openWebViewOptions(context, title, url, isNeedLogin,
					loginUrl);
		} else if (UrlSchemeHandler.isSchemeUrl(url)) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// The login requirement travels as the boolean extra "isNeedLogin".
			intent.putExtra("isNeedLogin", isNeedLogin);
			loginRouter.handleIntent(intent);
		} else {
			// IntentUtils splits the URL into a page address and a parameter Bundle; when the
			// address is empty nothing is opened.
			String aURL = IntentUtils.stripQuery(url);
			Bundle params = IntentUtils.parseParams(url);
			if (!TextUtils.isEmpty(aURL)) {
				int require;
				// The login flag becomes 1 when login is needed and -1 otherwise, the int form
				// startNativeActivity takes.
				if (isNeedLogin) {
					require = 1;
				} else {
					require = -1;
				}

				IntentUtils.startNativeActivity(context, aURL, params, true,
						require);
			}
		}
	}

}
