package com.valvalio.ech.woxin.app;

import android.app.Activity;

import java.util.Stack;

/**
 * The activities of the app that are alive, newest last.
 */
public class ActivityStack {
	private static ActivityStack instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.remove(activity);
		activities.add(activity);
	}
}
