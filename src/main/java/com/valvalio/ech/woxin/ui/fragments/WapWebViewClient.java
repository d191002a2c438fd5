/*
 * Takes over every link click in the wap fragment's WebView and keeps the title bar's back icon in
 * step with navigation. A link whose text after the last dot is .apk, .zip or .txt goes to an
 * external viewer. Links ending in media.html or audio.html go to a viewer chosen by MIME type.
 * Any other link with a dot opens in a new web view screen through WebViewLauncher, and links with
 * no dot are dropped. Because shouldOverrideUrlLoading always returns true, this WebView never
 * follows a clicked link itself.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvalio.ech.woxin.utils.WebViewLauncher;

class WapWebViewClient extends WebViewClient {

    WapWebViewClient(BaseWapFragment fragment) {
        this.fragment = fragment;
    }

    final BaseWapFragment fragment;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null) {
            if (url.lastIndexOf(".") != -1) {
                // The suffix runs from the last dot to the end. For .../app.apk it is .apk, but
                // for .../page.html?x=1.5 it is .5, which matches no file type and falls through
                // to the web view branch.
                String s = url.substring(url.lastIndexOf("."));
                Intent intent = new Intent();

                // File links are handed to an external viewer
                if (s.equals(".apk") || s.equals(".zip") || s.equals(".txt")
                    || s.equals("") || s.equals("") || s.equals("")) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // ACTION_VIEW with the raw URL lets the system choose an app to handle it.
                    fragment.getActivity().startActivity(intent);
                } else {
                    if (url.endsWith("media.html") || url.endsWith("audio.html")) {
                        // The extension is taken from the URL itself, so for .../media.html it is
                        // html and the MIME type comes from the system map for html.
                        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        Intent intent1 = new Intent(Intent.ACTION_VIEW);
                        intent1.setDataAndType(Uri.parse(url), mimeType);
                        fragment.getActivity().startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent();
                        // The new screen gets isMarketUrl true, the tag 12, and
                        // fragment.currentUrl, which WapChromeClient fills with the page title.
                        intent1.putExtra("isMarketUrl", true);
                        WebViewLauncher.startWebView(
                            fragment.getActivity(),
                            intent1,
                            fragment.currentUrl,
                            url,
                            false,
                            "12");
                    }

                }
            }
        }
        // Returning true tells the WebView not to load the URL itself, including when the URL is
        // null or has no dot.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // At the start of a load, the back icon is hidden only when the URL ends with the
        // fragment's getUrl value, and shown otherwise.
        if (url.endsWith(fragment.getUrl())) {
            fragment.titleWidget.setBackIconVisable(View.GONE);
        } else {
            fragment.titleWidget.setBackIconVisable(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Once the load finishes, the WebView's back history decides the icon, overriding the
        // choice made in onPageStarted.
        if (fragment.webView.canGoBack()) {
            fragment.titleWidget.setBackIconVisable(View.VISIBLE);
        } else {
            fragment.titleWidget.setBackIconVisable(View.GONE);
        }
        // Network image loading is switched on here after the page finishes, so images load after
        // the page content.
        fragment.webSettings.setBlockNetworkImage(false);
        // Focus moves to the WebView so page inputs can receive key events.
        fragment.webView.requestFocus();
    }

}
