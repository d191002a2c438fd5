/*
 * Routes links clicked in the web view: custom-scheme links and known file types go to outside
 * apps through ACTION_VIEW, media.html and audio.html pages open with a MIME type taken from their
 * extension, and other links load in the same view and are added to urlHistory. When a page
 * finishes loading, it shows the back button, refreshes the title, turns network images back on
 * and records the URL as the share link.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvalio.ech.woxin.urlscheme.UrlSchemeHandler;
import com.valvalio.ech.woxin.utils.LogUtils2;

import java.util.Arrays;

class WebViewClientImpl extends WebViewClient {

	final WebViewAcitivty activity;
	
	WebViewClientImpl(WebViewAcitivty activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		activity.backButtonLayout.setVisibility(View.VISIBLE);
		activity.refreshTitleFor(url);
		if (!TextUtils.isEmpty(url)) {
			activity.webSettings.setBlockNetworkImage(false);
			activity.webView.requestFocus();
			activity.shareLink = url;
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		activity.url = url;
		Uri uri = Uri.parse(activity.url);

		boolean isCustomScheme = uri != null && UrlSchemeHandler.isSchemeUrl(uri.getScheme());
		if (!isCustomScheme && activity.url != null && activity.url.lastIndexOf(".") != -1) {
			String compareStr = activity.url.substring(activity.url.lastIndexOf("."));

			Intent intent = new Intent();
			if (compareStr.equals(".apk") || compareStr.equals(".zip") || compareStr.equals(".txt") 
					|| compareStr.equals(".mp3") || compareStr.equals(".mp4") || compareStr.equals(".rmvb")) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				activity.startActivity(intent);
			} else if (activity.url.endsWith("media.html") || activity.url.endsWith("audio.html")) {
				String type = "";
				String FileName = activity.url;
				// 取得扩展名
				String end = MimeTypeMap.getFileExtensionFromUrl(FileName);
				// 按扩展名的类型决定MimeType
				type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
				// 系统根据Type，可以打开所有的可以支持的程序
				Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
				mediaIntent.setDataAndType(Uri.parse(activity.url), type);
				activity.startActivity(mediaIntent);
			} else {
				view.loadUrl(activity.url);
				activity.urlHistory.add(activity.url);
				LogUtils2.debug("WebViewActivity",
						Arrays.toString(activity.urlHistory.toArray()));
			}
		} else if (isCustomScheme) {
			// 自定义协议
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(activity.url));
			activity.startActivity(intent);
		}
		// Returning true means the WebView never loads the link on its own, so every navigation
		// goes through the branches above.
		return true;
	}

}
