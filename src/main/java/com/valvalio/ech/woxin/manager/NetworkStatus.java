/*
 * Wraps Android system services to report on the device. It lists installed packages that request
 * the INTERNET permission, checks whether a named service is running, reads per-uid traffic
 * counters from TrafficStats, and tells whether the active network is Wi-Fi or mobile. One
 * instance is kept in a static field and created by the first getInstance call, which supplies its
 * Context; later calls return that same instance and ignore the Context they pass.
 */
package com.valvalio.ech.woxin.manager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import com.valvalio.ech.woxin.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态. 包括用户的设备内安装的应用程序能使用内网或外网网络，服务运行状态，Wifi网络，3G/4G网络等相关状态.
 */
public class NetworkStatus {
    private static final String logTag = NetworkStatus.class.getSimpleName();
    private Context context;
    private static NetworkStatus instance = null;

    private NetworkStatus(Context context) {
        this.context = context;
    }

    public static NetworkStatus getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStatus(context);
        }
        return instance;
    }

    /**
     * 返回用户的设备内安装的应用程序能使用内网或外网网络.
     */
    public List getInternetApps() {
        // Stays null if the package query throws, so callers get null on failure. An empty list
        // means the query worked but no package matched.
        List internetApps = null;
        try {
            List<PackageInfo> paklist = context
                    .getPackageManager().getInstalledPackages(
                            PackageManager.GET_PERMISSIONS); // 要获取的应用的信息集合
            internetApps = new ArrayList(); // 存储获取到的有Internet访问权限的应用信息
            for (PackageInfo pak : paklist) { // 遍历所有应用，找出申请了INTERNET权限的应用
                String[] premissionStrings = pak.requestedPermissions; // 应用申请的权限
                // Packages that request no permissions have a null or empty array and are skipped.
                if (premissionStrings != null && premissionStrings.length > 0) {
                    for (String premStr : premissionStrings) {
                        // The match is exact on the permission string. The inner loop does not
                        // break, so a package that lists the permission twice is added twice.
                        if ("android.permission.INTERNET".equals(premStr)) {
                            internetApps.add(pak);
                        }
                    }
                }
            }
        } catch (Exception e1) {
            LogUtils2.debug(logTag, e1.toString());
        }
        return internetApps;
    }

    /**
     * 判断某一个服务是否正在运行.
     *
     * @param serviceName
     *            class类的全路径
     */
    public boolean isServiceRunning(String serviceName) {
        boolean isRunning = false;// 表示服务没有在运行，默认为false
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);// 获得运行服务信息集合
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < serviceList.size(); i++) {
            ComponentName serviceCMP = serviceList.get(i).service;
            String serviceCN = serviceCMP.getClassName().toString();
            // Compares the fully qualified class name exactly, so a simple name without its
            // package never matches; the loop stops at the first hit.
            if (serviceCN.equals(serviceName)) {
                isRunning = true; // 服务正在运行，返回true
                break;
            }
        }
        return isRunning;
    }

    /**
     * 获取指定应用通过所有网络接收的字节总数.
     *
     * @param uid
     *            应用的uid
     * @return 该应用接收的总字节数
     */
    public long getRxBytes(int uid) {
        // Returns the receive counter TrafficStats keeps for that uid since boot, or
        // TrafficStats.UNSUPPORTED (-1) where the device lacks the feature.
        return TrafficStats.getUidRxBytes(uid);
    }

    /**
     * 获取指定应用通过所有网络发送的字节总数.
     *
     * @param uid
     *            应用的uid
     * @return 该应用发送的总字节数
     */
    public long getTxBytes(int uid) {
        // Same source and limits as getRxBytes, but for bytes sent.
        return TrafficStats.getUidTxBytes(uid);
    }

    /**
     * 判断Wifi网络是否是可用的.
     */
    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();

        boolean isWifiConnectOrConnecting = false;
        // A null active network gives false. isConnectedOrConnecting means a network that is still
        // connecting already counts.
        if (activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting()) {
            isWifiConnectOrConnecting = true;
        }

        boolean wifiConnected = false;
        if (isWifiConnectOrConnecting) {
            // Only the single active network's type is checked, so with both Wi-Fi and mobile up
            // this reports whichever one the system made active.
            wifiConnected = (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
        }
        return wifiConnected;
    }

    /**
     * 判断移动网络是否是可用的 .3g/4g
     */
    public boolean isMobileConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();

        // Same connected-or-connecting test as isWifiConnected; only the compared network type
        // differs.
        boolean isWifiConnectOrConnecting = false;
        if (activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting()) {
            isWifiConnectOrConnecting = true;
        }

        boolean mobileConnected = false;
        if (isWifiConnectOrConnecting) {
            mobileConnected = (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
        }

        return mobileConnected;
    }
}
