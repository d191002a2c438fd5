/*
 * Helpers that turn query-style text into a Bundle, start an activity by class name with an
 * isNeedLogin extra, strip a URL's query, and open link items from BusinessInfo records in the web
 * view through WebViewLauncher.
 */
package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvalio.ech.woxin.db.dao.BusinessInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntentUtils {

    private static final String TAG = IntentUtils.class.getSimpleName();


    public static Bundle parseParams(String str) {
        // Only lowercase keys followed by digits match, and values are kept as strings;
        // "id=12&Type=3" yields id="12" and ype="3", since find also matches inside a word. No
        // match returns null rather than an empty Bundle.
        String p = "[a-z]+=\\d+";
        Pattern r = Pattern.compile(p);
        Matcher m = r.matcher(str);
        Bundle mBundle = new Bundle();
        while (m.find()) {
            String g = m.group();
            int j = g.indexOf("=");
            if (j == -1) {
                return null;
            }
            String key = g.substring(0, j);
            String value = g.substring(j + 1, g.length());
            mBundle.putString(key, value);
        }
        return mBundle.isEmpty() ? null : mBundle;
    }

    /**
     * @param flag 1: the target page requires login
     */
    public static void startNativeActivity(Context mContext, String className,
                                           Bundle bundle, boolean loginState, int flag) {
        Class<?> tarActivity;
        boolean isLogin = false;
        // Only flag 1 sets isNeedLogin to true; a bundle passed by the caller is changed in place
        // before its entries are put into the intent.
        if (flag == 1) {
            isLogin = true;
        }
        tarActivity = DisplayUtil.classForName(className);
        // A null class means the name did not resolve; the call only logs and starts nothing.
        if (tarActivity == null) {
            LogUtils2.debug(TAG,
                    "--------toNativeActivity  class[name:" + className
                            + "] not find!!!!!");
            return;
        }
        Intent tar = new Intent(mContext, tarActivity);
        if (bundle != null) {
            bundle.putBoolean("isNeedLogin", isLogin);
            tar.putExtras(bundle);
        } else {
            Bundle b = new Bundle();
            b.putBoolean("isNeedLogin", isLogin);
            tar.putExtras(b);
        }

        mContext.startActivity(tar);
    }

    public static void handleItem(BusinessInfo businfo, Context context) {
        if (businfo != null) {
            String vName = businfo.getVName();
            if (TextUtils.isEmpty(vName)) {
                return;
            }

            // Only the "simpleLink" type is handled; other names are ignored.
            if (vName.equals("simpleLink")) {
                openLinkItem(businfo, context);
            }
        }
    }

    public static String stripQuery(String url) {
        // Cuts at the first '?': "a/b?x=1" becomes "a/b".
        int qIndex = url.indexOf("?");
        if(qIndex != -1){
            url = url.substring(0,qIndex);
        }
        return url;
    }

    private static void openLinkItem(BusinessInfo item, Context context) {
        // The item's name is the page title and its introduction text is the URL; if either is
        // empty, nothing opens.
        String urlTitle = item.getBName();
        if (TextUtils.isEmpty(urlTitle)) {
            return;
        }
        String url = item.getBIntroduce();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewLauncher.openWebView(context, urlTitle, url);

    }

}
