package com.valvalio.ech.woxin.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads from a JSONObject. The get forms answer null (objects, strings), -1 (int,
 * long), 0 (float) or false when the object is null or the key is absent or JSON null; the opt
 * forms answer org.json's opt defaults ("" and 0).
 */
public class JsonUtils {

	private static boolean has(JSONObject obj, String key) {
		return obj != null && key != null && obj.has(key) && !obj.isNull(key);
	}

	public static String getString(JSONObject obj, String key) {
		return has(obj, key) ? obj.optString(key) : null;
	}

	public static int getInt(JSONObject obj, String key) {
		return has(obj, key) ? obj.optInt(key, -1) : -1;
	}

	public static long getLong(JSONObject obj, String key) {
		return has(obj, key) ? obj.optLong(key, -1) : -1;
	}

	public static float getFloat(JSONObject obj, String key) {
		return has(obj, key) ? (float) obj.optDouble(key, 0) : 0f;
	}

	public static boolean getBoolean(JSONObject obj, String key) {
		return has(obj, key) && obj.optBoolean(key, false);
	}

	public static Object getObject(JSONObject obj, String key) {
		return has(obj, key) ? obj.opt(key) : null;
	}

	public static JSONObject getJSONObject(JSONObject obj, String key) {
		return has(obj, key) ? obj.optJSONObject(key) : null;
	}

	public static JSONObject getJsonObject(JSONObject obj, String key) {
		return getJSONObject(obj, key);
	}

	public static JSONArray getJSONArray(JSONObject obj, String key) {
		return has(obj, key) ? obj.optJSONArray(key) : null;
	}

	public static JSONArray getJsonArray(JSONObject obj, String key) {
		return getJSONArray(obj, key);
	}

	public static String optString(JSONObject obj, String key) {
		return obj != null ? obj.optString(key) : "";
	}

	public static int optInt(JSONObject obj, String key) {
		return obj != null ? obj.optInt(key) : 0;
	}

	public static JSONObject optJsonObject(JSONObject obj, String key) {
		return obj != null ? obj.optJSONObject(key) : null;
	}

	public static JSONArray optJsonArray(JSONObject obj, String key) {
		return obj != null ? obj.optJSONArray(key) : null;
	}
}
