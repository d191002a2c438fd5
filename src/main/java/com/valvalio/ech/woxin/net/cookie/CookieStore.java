package com.valvalio.ech.woxin.net.cookie;

import com.valvalio.ech.woxin.utils.CookieUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cookies the servers set, kept per request URL for this run and sent back with later requests
 * to the same URL.
 */
public class CookieStore {
	private static CookieStore instance;
	private final Map<String, LinkedHashMap<String, String>> cookies = new HashMap<String, LinkedHashMap<String, String>>();

	public static synchronized CookieStore getInstance() {
		if (instance == null) {
			instance = new CookieStore();
		}
		return instance;
	}

	/**
	 * Takes the name=value pair of one Set-Cookie header (its attributes such as Path or Expires
	 * are dropped); a later value of the same name replaces the earlier one.
	 */
	public synchronized void saveCookie(String url, String header) {
		if (url == null || header == null) {
			return;
		}
		String pair = header.split(";", 2)[0].trim();
		int eq = pair.indexOf('=');
		if (eq <= 0) {
			return;
		}
		LinkedHashMap<String, String> map = cookies.get(url);
		if (map == null) {
			map = new LinkedHashMap<String, String>();
			cookies.put(url, map);
		}
		map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
	}

	/** The Cookie header for url ("a=1; b=2"), or null when none is stored. */
	public synchronized String getCookie(String url) {
		LinkedHashMap<String, String> map = cookies.get(url);
		if (map == null || map.isEmpty()) {
			return null;
		}
		return CookieUtils.join(map);
	}

	public synchronized void clear() {
		cookies.clear();
	}
}
