package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download link from the page to another app (the browser or a download manager).
 */
class WebDownloadListener implements DownloadListener {
    final WebViewAcitivty activity;

    WebDownloadListener(WebViewAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
