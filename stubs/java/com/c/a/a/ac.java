/*
 * Stand-in for the obfuscated async HTTP client library (com.c.a.a): ac is the handle of one
 * running request. a(boolean) cancels it, b() tells whether it is over (done or cancelled).
 */
package com.c.a.a;

import java.net.HttpURLConnection;

public class ac {

	private final h handler;
	private volatile HttpURLConnection connection;
	volatile boolean finished;
	volatile boolean cancelled;

	ac(h handler) {
		this.handler = handler;
	}

	/** The connection now in use, closed by a cancel. */
	void connection(HttpURLConnection connection) {
		this.connection = connection;
	}

	/**
	 * Cancels the request: the connection is closed, no result is delivered after this, and the
	 * handler's cancel callback d() runs on the main looper. Returns false when it was already over.
	 */
	public boolean a(boolean mayInterrupt) {
		synchronized (this) {
			if (finished || cancelled) {
				return false;
			}
			cancelled = true;
		}
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
		if (handler != null) {
			handler.sendCancel();
		}
		return true;
	}

	/** True once the request has finished or was cancelled. */
	public boolean b() {
		return finished || cancelled;
	}
}
