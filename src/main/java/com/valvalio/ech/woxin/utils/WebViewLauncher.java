/*
 * Starts WebViewAcitivty with a URL and optional page settings carried as intent extras: "url",
 * "title" (only when non-empty), "isNeedLogin", "shareType" (only when non-empty) and "isShow".
 * Each starter does nothing when the URL is empty, and after starting it applies the slide-in
 * animation only if the user is logged in and the context is an Activity. The short methods fix
 * some of these settings and delegate to openWebViewOptions or openWebViewWithFlag.
 */
package com.valvalio.ech.woxin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.R;

public class WebViewLauncher {
    public static void startWebView(Context context, Intent i, String title,
                                    String url, boolean isNeedLogin, String shareType) {
        if (TextUtils.isEmpty(url) || i == null) {
            return;
        }
        // The caller's intent is reused, so its other extras and flags are kept while its target
        // class is replaced.
        i.setClass(context, WebViewAcitivty.class);
        if (!TextUtils.isEmpty(title)) {
            i.putExtra("title", title);
        }
        i.putExtra("url", url);
        i.putExtra("isNeedLogin", isNeedLogin);

        if (!TextUtils.isEmpty(shareType)) {
            i.putExtra("shareType", shareType);
        }
        i.putExtra("isShow", true);
        context.startActivity(i);
        if (MainApplication.getInstance().isLoggedIn() && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }

    public static void openWebViewInNewTask(Context context, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent i = new Intent(context, WebViewAcitivty.class);
        if (!TextUtils.isEmpty(title)) {
            i.putExtra("title", title);
        }

        i.putExtra("url", url);
        // Needed when the context is not an Activity; this path sets no isNeedLogin or isShow
        // extra.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        if (MainApplication.getInstance().isLoggedIn() && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }

    public static void openWebViewWithShare(Context context, String title, String url,
                                            String shareType) {
        // This path always marks the page as needing login.
        openWebViewOptions(context, title, url, true, shareType);
    }

    public static void openWebViewWithFlag(Context context, String title, String url, boolean isShow) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent i = new Intent(context, WebViewAcitivty.class);
        i.putExtra("url", url);
        i.putExtra("isShow", isShow);
        if (!TextUtils.isEmpty(title)) {
            i.putExtra("title", title);
        }

        context.startActivity(i);
        if (MainApplication.getInstance().isLoggedIn() && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }

    public static void openWebViewOptions(Context context, String title, String url,
                                          boolean isNeedLogin, String shareType) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent i = new Intent(context, WebViewAcitivty.class);
        if (!TextUtils.isEmpty(title)) {
            i.putExtra("title", title);
        }

        i.putExtra("url", url);
        i.putExtra("isNeedLogin", isNeedLogin);

        if (!TextUtils.isEmpty(shareType)) {
            i.putExtra("shareType", shareType);
        }

        i.putExtra("isShow", true);
        context.startActivity(i);

        if (MainApplication.getInstance().isLoggedIn() && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }

    public static boolean isHttpUrl(String url) {
        return url != null
                && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static void openWebView(Context context, String title, String url) {
        // Shows the page with isShow true and sets no isNeedLogin extra.
        openWebViewWithFlag(context, title, url, true);
    }

    public static void openShareWebView(Context context, String title, String url) {
        // Same as openWebViewWithShare but with the fixed share type "3".
        openWebViewOptions(context, title, url, true, "3");
    }
}
