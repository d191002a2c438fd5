/*
 * Drives the wap fragment's progress bar from the WebView's load progress, and stores each
 * received page title in the fragment's currentUrl field.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WapChromeClient extends WebChromeClient {

    WapChromeClient(BaseWapFragment fragment) {
        this.fragment = fragment;
    }

    final BaseWapFragment fragment;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // At 100 the bar is hidden; any lower value, for example 40, shows the bar and sets it to
        // 40.
        if (newProgress == 100) {
            fragment.progressBar.setVisibility(View.GONE);
        } else {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // WapWebViewClient passes this stored title to WebViewLauncher as currentUrl when it opens
        // links.
        fragment.currentUrl = title;
    }
}
