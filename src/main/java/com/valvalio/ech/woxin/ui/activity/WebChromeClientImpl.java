/*
 * Connects WebView browser events to the web view activity: it asks the user before granting a
 * page's location request, drives the progress bar from load progress, and copies each page title
 * into the title bar.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeClientImpl extends WebChromeClient {
	final WebViewAcitivty activity;
	WebChromeClientImpl(WebViewAcitivty activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		// No dialog is shown while the activity is finishing; the request is denied at once so the
		// page still gets an answer.
		if (activity.isFinishing()) {
			callback.invoke(origin, false, false);
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(origin + " 请求获取您的位置信息")
				.setPositiveButton("允许", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Cancelling the dialog, for example with the back key, also denies, so every
					// way out of the dialog answers the callback; the false retain flag means the
					// choice is not remembered.
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Progress runs from 0 to 100: at 100 the bar hides, and below that it shows the value, so
		// 40 shows a bar at 40.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
		}
		
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
		
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		//view 加载出来的页面，title 页面的title
		// Update the page title in the title bar
		activity.title = title;
		activity.updateTitle();
	}
}
