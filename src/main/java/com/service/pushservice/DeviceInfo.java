/*
 * Static accessors for device and network details. The IMSI, device ID, model and OS version are
 * read once from the system and cached in static fields for the life of the process.
 * getNetworkType names the active connection, buildSignature hashes the platform name together
 * with three caller strings through Md5Util, and getTimestamp returns the current time in
 * milliseconds as text.
 */
package com.service.pushservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {
	private static String subscriberId = null;
	private static String deviceId = null;
	private static String model = null;
	private static String osVersion = null;
	private static String platform = "android";
	private static String cachedNetworkType = null;

	public static String getPlatform() {
		if (platform == null)
			platform = "android";
		return platform;
	}

	/**
	 * Returns null unless the active network is available, connected and in the CONNECTED state.
	 * Wi-Fi gives "WIFI". Otherwise a radio name is chosen only when the data state is 2
	 * (TelephonyManager.DATA_CONNECTED), and unlisted radio types map to "unknown". Any other data
	 * state falls through to null.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if ((networkInfo != null) && networkInfo.isAvailable() && networkInfo.isConnected()
				&& (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
			if (networkInfo.getTypeName().equals("WIFI")) {
				return "WIFI";
			}

			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
			if (2 == telephonyManager.getDataState()) {

				System.out.println("net work type: " + telephonyManager.getNetworkType());

				switch (telephonyManager.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					return "unknown";
				case TelephonyManager.NETWORK_TYPE_GPRS:
					System.out.println("gprs");
					return "gprs";
				case TelephonyManager.NETWORK_TYPE_EDGE:
					System.out.println("edge");
					return "edge";
				case TelephonyManager.NETWORK_TYPE_UMTS:
					System.out.println("umts");
					return "umts";
				case TelephonyManager.NETWORK_TYPE_CDMA:
					System.out.println("cdma");
					return "cdma";
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					System.out.println("evdo");
					return "evdo";
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					System.out.println("hsdpa");
					return "hsdpa";
				case TelephonyManager.NETWORK_TYPE_HSPA:
					System.out.println("hspa");
					return "hspa";
				default:
					return "unknown";
				}
			}
		}
		return null;
	}

	/**
	 * Example: arguments "a", "b", "c" hash the text "androidabc". A null argument is joined as
	 * the word null.
	 */
	public static String buildSignature(String first, String second, String third) {
		return Md5Util.md5(getPlatform() + first + second + third);
	}

	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * The first non-null IMSI is cached; while the system returns null, it is read again on every
	 * call.
	 */
	public static String getImsi(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");

		if (subscriberId == null) {
			subscriberId = telephonyManager.getSubscriberId();
		}
		return subscriberId;
	}

	public static String getOsVersion() {
		if (osVersion == null) {
			osVersion = Build.VERSION.RELEASE;
		}
		return osVersion;
	}

	/**
	 * Cached the same way as the IMSI: it is fetched again only while the stored value is still
	 * null.
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
		if (deviceId == null) {
			deviceId = telephonyManager.getDeviceId();
		}
		return deviceId;
	}

	public static String getModel() {
		if (model == null) {
			model = Build.MODEL;
		}
		return model;
	}
}
