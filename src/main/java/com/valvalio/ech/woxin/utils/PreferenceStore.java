package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * The gesture password of each mobile number, kept as a hash of the drawn pattern.
 */
public class PreferenceStore {
	private static final String PREFS = "gesture_password";
	private final SharedPreferences prefs;

	public PreferenceStore(Context context) {
		this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String key(String mobile) {
		return mobile + "_pattern";
	}

	private static String hashOf(List pattern) {
		return HashUtils.hash(String.valueOf(pattern));
	}

	public void savePattern(String mobile, List pattern) {
		prefs.edit().putString(key(mobile), hashOf(pattern)).commit();
	}

	/** Whether pattern is the one saved for mobile; false when none is saved. */
	public boolean checkPattern(String mobile, List pattern) {
		String saved = prefs.getString(key(mobile), null);
		return saved != null && pattern != null && saved.equals(hashOf(pattern));
	}

	public boolean hasGesturePassword(String mobile) {
		return mobile != null && prefs.contains(key(mobile));
	}

	/** Whether the gesture lock is on for mobile, i.e. a pattern is saved. */
	public boolean isGesturePasswordOn(String mobile) {
		return hasGesturePassword(mobile);
	}

	public boolean isBusinessEnabled(String mobile) {
		return hasGesturePassword(mobile);
	}

	public void removePattern(String mobile) {
		prefs.edit().remove(key(mobile)).commit();
	}

	public void clearGesturePassword(String mobile) {
		removePattern(mobile);
	}
}
