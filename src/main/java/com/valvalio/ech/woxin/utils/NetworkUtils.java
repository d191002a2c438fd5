/*
 * Device and network helpers built on Android services. getNetworkCode classifies the active
 * connection as an integer code: 0 for none, 4 for Wi-Fi, 5 to 16 for mobile carrier connections
 * identified by the preferred APN user name or the network's extra info and split by
 * isFastNetwork, and 17 otherwise. getNetworkTypeName turns that code into a label. The file also
 * reads manifest meta-data, checks digit strings, converts full-width characters and throttles
 * repeated calls through a shared static timestamp.
 */
package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.config.AppConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkUtils {

    public static Uri PREFERRED_APN_URI = Uri
            .parse("content://telephony/carriers/preferapn");

    public static String getScreenSize() {
        // Width and height joined by 'x', such as "1080x1920" for width 1080 and height 1920.
        return new StringBuilder().append(MainApplication.getInstance().getScreenWidth()).append("x").append(MainApplication.getInstance().getScreenHeight()).toString();
    }

    public static String getNetworkTypeName(Context context) {

        String type = "";
        int networkCode = getNetworkCode(context);
        // Each code getNetworkCode can return has a label here, so that method never leads to the
        // empty default.
        switch (networkCode) {
            case 4:
                type = "wifi";
                break;
            case 5:
                type = "ctwap";
                break;
            case 6:
                type = "ctnet";
                break;
            case 7:
                type = "ctwap_2g";
                break;
            case 8:
                type = "ctnet_2g";
                break;
            case 9:
                type = "cmwap";
                break;
            case 10:
                type = "cmnet";
                break;
            case 11:
                type = "cmwap_2g";
                break;
            case 12:
                type = "cmnet_2g";
                break;
            case 13:
                type = "cuwap";
                break;
            case 14:
                type = "cunet";
                break;
            case 15:
                type = "cuwap_2g";
                break;
            case 16:
                type = "cunet_2g";
                break;
            case 0:
                type = "nonetwork";
                break;

            case 17:
                type = "other";
                break;
        }

        return type;
    }


    public static String getMetaDataString(Context context, String key_name) {
        // Returns null for null arguments, a missing package, no meta-data or a missing key.
        if (context == null || key_name == null)
            return null;

        String ret = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            Bundle bundle = null;
            if (appInfo != null)
                bundle = appInfo.metaData;

            if (bundle != null)
                ret = bundle.getString(key_name);

        } catch (PackageManager.NameNotFoundException ex) {

        }

        return ret;
    }

    public static void setDebugFlags(boolean debug) {
        // Sets all three AppConfig flags to the same value.
        AppConfig.ready = debug;
        AppConfig.regionsLoaded = debug;
        AppConfig.syncing = debug;
    }

    public static boolean isNumeric(String str) {
        // The pattern allows zero digits, so "" returns true while "-1" and "12a" return false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    private static int getNetworkCode(Context context) {
        // 17 is the result when the type is neither Wi-Fi nor a matched mobile connection, and
        // also when any call in the try throws.
        int netType = 17;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {

                int nType = activeNetworkInfo.getType();

                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = 4;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    // Computed once and used for every mobile code; each pair differs only in
                    // speed, e.g. cmwap gives 9 when fast and 11 when slow.
                    boolean isFast = isFastNetwork(context);

                    Cursor c = null;
                    c = context.getContentResolver().query(PREFERRED_APN_URI,
                            null, null, null, null);
                    // The preferred APN's user name is checked first and covers only the ctwap and
                    // ctnet prefixes; otherwise the network's extra info decides. The cursor is
                    // closed in finally even if reading the first row throws.
                    if (c != null) {
                        String userName;
                        try {
                            c.moveToFirst();
                            userName = c.getString(c
                                    .getColumnIndex("user"));
                        } finally {
                            c.close();
                        }
                        if (!TextUtils.isEmpty(userName)) {
                            if (userName.startsWith("ctwap")) {
                                return isFast ? 5 : 7;
                            } else if (userName.startsWith("ctnet")) {
                                return isFast ? 6 : 8;
                            }
                        }
                    }

                    String nLName = activeNetworkInfo.getExtraInfo();
                    if (nLName != null) {
                        // Lower-cased so "CMNET" and "cmnet" match alike.
                        nLName = nLName.toLowerCase();
                        if (nLName.equals("cmwap")) {
                            return isFast ? 9 : 11;
                        } else if (nLName.equals("cmnet")) {
                            return isFast ? 10 : 12;
                        } else if (nLName.equals("3gnet") || nLName.equals("uninet")) {
                            return isFast ? 14 : 16;
                        } else if (nLName.equals("3gwap") || nLName.equals("uniwap")) {
                            return isFast ? 13 : 15;
                        }
                    }
                }
                return netType;
            } else {
                // No active network, or one reported as unavailable, gives 0.
                netType = 0;
                return netType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    public static String toHalfWidth(String input) {
        char[] b = input.toCharArray();
        for (int i = 0; i < b.length; i++) {
            // 12288 is the ideographic space and becomes an ASCII space; characters 65281 through
            // 65374 shift down by 65248 to ASCII 33 through 126, so 'Ａ' (65313) becomes 'A' (65).
            if (b[i] == 12288) {
                b[i] = ' ';
            } else if (b[i] > 65280 && b[i] < 65375) {
                b[i] = (char) (b[i] - 65248);
            }

        }

        return new String(b);
    }

    /**
     * Shared by all callers of isRapidRepeat and updated only when a call is not treated as a
     * repeat.
     */
    private static long lastCallTime;

    public static boolean isRapidRepeat() {
        long time = System.currentTimeMillis();
        long timeD = time - lastCallTime;
        // A repeat is a call less than 800 ms after the last accepted call. Calls at 0, 500 and
        // 1000 ms return false, true, false: the call at 500 does not move the timestamp, so the
        // call at 1000 is 1000 ms after it. A difference of 0 or less counts as a new call.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastCallTime = time;
        return false;
    }

    private static boolean isFastNetwork(Context context) {

        TelephonyManager tMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int network = tMgr.getNetworkType();
        // Types not listed here, including unknown and newer ones, count as slow.
        switch (network) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case 11:
                return false;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            default:
                return false;
        }
    }
}
