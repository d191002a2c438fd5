/*
 * Builds a device identifier by joining hardware and system identifiers into a key, prefixing a
 * fixed salt and hashing the result with HashUtils. getDeviceId computes this once per process and
 * keeps it in a static field.
 */
package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.valvalio.ech.woxin.MainApplication;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceIdUtils {
    private static String cachedId = null;

    public static String getDeviceId() {
        if (cachedId == null) {
            String str = "android11100android!@#" + buildDeviceKey();
            cachedId = HashUtils.hash(str);
        }
        return cachedId;
    }

    public static String buildDeviceKey() {
        // acquire mac address
        String macAddress = "";
        WifiManager wifi = (WifiManager) MainApplication.getInstance().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
        if (info != null) {
            macAddress = info.getMacAddress();
        }

        // acquire imei
        TelephonyManager tel = (TelephonyManager) MainApplication.getInstance().getSystemService(
                Context.TELEPHONY_SERVICE);
        String imei = tel.getDeviceId();

        // combine identity key
        String idKey;
        // macAddress starts empty, so without a Wi-Fi service or connection info the key is just
        // the IMEI; the fallbacks below run only when getMacAddress returns null.
        if (macAddress != null) {
            idKey = macAddress + imei;
        } else {
            String sn = tel.getSimSerialNumber();
            if (sn == null || "".equals(sn)) {
                String androidId = Settings.Secure.getString(
                        MainApplication.getInstance().getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                UUID uuid;
                // For the one fixed Android ID value tested here, and when UTF-8 is unavailable, a
                // random UUID is used, so the key then differs on each call; the cache in
                // getDeviceId keeps it stable only within the process.
                if (!"9774d56d682e549c".equals(androidId)) {
                    try {
                        uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        uuid = UUID.randomUUID();
                    }
                } else {
                    uuid = UUID.randomUUID();
                }

                idKey = uuid.toString() + imei;
            } else {
                idKey = sn + imei;
            }
        }

        return idKey;
    }
}
