package com.valvalio.ech.woxin.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The login cookies kept across runs (in AppPrefs' sys_config, removed by clearLoginCookies):
 * the SMS no-password login cookie, the cmtokenid token and the main cookie of the login reply;
 * and the parsing of cookie texts.
 */
public class CookieUtils {
	public static String getSmsNoPwdLoginCookie() {
		return AppPrefs.getInstance().getCmSSOCookie();
	}

	public static void setSmsNoPwdLoginCookie(String value) {
		AppPrefs.getInstance().setCmSSOCookie(value);
	}

	public static String getCmTokenId() {
		return AppPrefs.getInstance().getCmToken();
	}

	public static void setCmTokenId(String value) {
		AppPrefs.getInstance().setCmToken(value);
	}

	/** Keeps the main cookie of the login reply; its SSO cookie and token are also taken. */
	public static void setCookie(String cookie) {
		AppPrefs.getInstance().setMianCookie(cookie);
		HashMap<String, String> map = parseCookies(cookie);
		String sso = map.get("SmsNoPwdLoginCookie");
		if (sso != null && !"".equals(sso) && !"null".equals(sso)) {
			setSmsNoPwdLoginCookie(sso);
		}
		String token = map.get("cmtokenid");
		if (token != null && !"".equals(token) && !"null".equals(token)) {
			setCmTokenId(token);
		}
	}

	/**
	 * The name=value pairs of a cookie text, split at ';' (and at ',' between cookies of one
	 * header). Values keep any '=' they contain; pieces without '=' are skipped.
	 */
	public static HashMap<String, String> parseCookies(String text) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (text == null) {
			return map;
		}
		for (String piece : text.split("[;,]")) {
			int eq = piece.indexOf('=');
			if (eq > 0) {
				map.put(piece.substring(0, eq).trim(), piece.substring(eq + 1).trim());
			}
		}
		return map;
	}

	/** "a=1; b=2" from the pairs, in their order. */
	public static String join(Map<String, String> cookies) {
		StringBuilder sb = new StringBuilder();
		for (Iterator<Map.Entry<String, String>> it = cookies.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> e = it.next();
			sb.append(e.getKey()).append('=').append(e.getValue());
			if (it.hasNext()) {
				sb.append("; ");
			}
		}
		return sb.toString();
	}
}
