package com.valvalio.ech.woxin.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download link of the wap page to the system (browser or download manager).
 */
class WapDownloadListener implements DownloadListener {

    WapDownloadListener(BaseWapFragment fragment) {
        this.fragment = fragment;
    }

    final BaseWapFragment fragment;

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        if (url != null && fragment.getActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            fragment.getActivity().startActivity(intent);
        }
    }
}
