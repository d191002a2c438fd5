package com.valvalio.ech.woxin.ui.response;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/** Collects the messages a response parser posts, in order (what and obj). */
class ReplyRecorder extends Handler {
	final List<Integer> whats = new ArrayList<Integer>();
	final List<Object> objs = new ArrayList<Object>();

	ReplyRecorder() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		whats.add(msg.what);
		objs.add(msg.obj);
	}

	ReplyRecorder drain() {
		shadowOf(Looper.getMainLooper()).idle();
		return this;
	}

	Object objOf(int what) {
		int i = whats.indexOf(what);
		return i < 0 ? null : objs.get(i);
	}
}
