/*
 * Writes and reads single values in the private "share_data" preferences file, choosing the typed
 * SharedPreferences call from the runtime type of the value or of the default.
 */
package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用程序首选项数据管理获取
 */
public class ShareDataUtil {
	/**
	 * 保存Shared数据
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            键值
	 * @param value
	 *            需要保存的数据，目前支持String，Integer，Boolean，Float，Long 这5中类型，
	 */
	public static void putShareData(Context context, String key,
			Object value) {
		SharedPreferences share = context.getSharedPreferences(
				"share_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, ((Integer) value).intValue());
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, ((Boolean) value).booleanValue());
		} else if (value instanceof Float) {
			editor.putFloat(key, ((Float) value).floatValue());
		} else if (value instanceof Long) {
			editor.putLong(key, ((Long) value).longValue());
		} else {
			// Any other type is stored as its toString text, so it reads back only as a String;
			// value must not be null, because null matches no branch and toString then throws.
			editor.putString(key, value.toString());
		}

		// Uses apply where available, so the write may finish after this method returns.
		EditorCompat.applyOrCommit(editor);
	}

	/**
	 * 获取share数据
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认值，在没取到key时将返回该值，类型目前支持String，Integer，Boolean，Float，Long
	 * @return
	 */
	public static Object getShareData(Context context, String key,
			Object defValue) {
		SharedPreferences shared = context.getSharedPreferences(
				"share_data", Context.MODE_PRIVATE);
		// The default's type decides which getter runs; a key stored with another type makes
		// SharedPreferences throw ClassCastException.
		if (defValue instanceof String) {
			return shared.getString(key, (String) defValue);
		} else if (defValue instanceof Integer) {
			return shared.getInt(key,
					((Integer) defValue).intValue());
		} else if (defValue instanceof Boolean) {
			return shared.getBoolean(key,
					((Boolean) defValue).booleanValue());
		} else if (defValue instanceof Float) {
			return shared.getFloat(key, ((Float) defValue).floatValue());
		} else if (defValue instanceof Long) {
			return shared.getLong(key, ((Long) defValue).longValue());
		}
		// A null default or an unsupported default type returns null without reading.
		return null;
	}
}
