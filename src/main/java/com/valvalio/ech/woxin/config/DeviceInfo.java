package com.valvalio.ech.woxin.config;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Device facts sent with each request: sdk, model, imsi and imei.
 */
public class DeviceInfo {

	public static Map<String, String> getDeviceInfo(Context context) {
		Map<String, String> info = new HashMap<String, String>();
		info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
		info.put("model", Build.MODEL);
		String imsi = "";
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imsi = tm.getSubscriberId();
				imei = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		info.put("imsi", imsi == null ? "" : imsi);
		info.put("imei", imei == null ? "" : imei);
		return info;
	}
}
