/*
 * Stand-in for the obfuscated async HTTP client library (com.c.a.a): h is the base response
 * handler. The client runs the request on a worker thread and delivers every callback on the
 * main looper: a_() start, a(int,int) progress, a(int,Header[],byte[]) success (status below 300),
 * a(int,Header[],byte[],Throwable) failure (status 300 and up, or an I/O error with status 0),
 * d() cancel, b_() finish (once, after the result or the cancel).
 */
package com.c.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;

public abstract class h {

	private String charset = "UTF-8";
	private URI requestURI;
	private Handler mainHandler;
	private final AtomicBoolean finishSent = new AtomicBoolean();
	ac handle;

	public h() {
	}

	/** Sets the charset used to read text responses. */
	public void b(String charset) {
		this.charset = charset;
	}

	/** The charset used to read text responses. */
	public String g() {
		return charset;
	}

	/** The URI of the request this handler answers (null before it is sent). */
	public URI e() {
		return requestURI;
	}

	/** Start of the request. */
	public void a_() {
	}

	/** End of the request, after the result or the cancel. */
	public void b_() {
	}

	/** Progress: bytes received so far and the total (-1 when unknown). */
	public void a(int bytesWritten, int totalSize) {
	}

	/** The request was cancelled. */
	public void d() {
	}

	public abstract void a(int statusCode, Header[] headers, byte[] responseBody);

	public abstract void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	// ---- plumbing used by the client (b) and the handle (ac) ----

	void bind(ac handle, URI uri) {
		this.handle = handle;
		this.requestURI = uri;
		this.mainHandler = new Handler(Looper.getMainLooper());
		finishSent.set(false);
	}

	/**
	 * Reads the response body of the given length (-1 when unknown); handlers that store it
	 * elsewhere return null.
	 */
	byte[] readBody(InputStream in, long length) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, length, out);
		return out.toByteArray();
	}

	/** Copies in to out, reporting progress against length (-1 when unknown). */
	final void copy(InputStream in, long length, OutputStream out) throws IOException {
		final int total = (int) length;
		long count = 0;
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				if (handle != null && handle.cancelled) {
					throw new IOException("request cancelled");
				}
				out.write(buf, 0, n);
				count += n;
				sendProgress((int) count, total);
			}
		} finally {
			in.close();
		}
	}

	void sendStart() {
		post(new Runnable() {
			public void run() {
				a_();
			}
		});
	}

	void sendProgress(final int written, final int total) {
		post(new Runnable() {
			public void run() {
				if (handle == null || !handle.cancelled) {
					a(written, total);
				}
			}
		});
	}

	void sendResult(final int statusCode, final Header[] headers, final byte[] body, final Throwable error) {
		post(new Runnable() {
			public void run() {
				if (handle == null || !handle.cancelled) {
					if (error == null) {
						a(statusCode, headers, body);
					} else {
						a(statusCode, headers, body, error);
					}
				}
				if (handle != null) {
					handle.finished = true;
				}
				// once cancelled, the cancel callback sends the finish
				if (handle == null || !handle.cancelled) {
					sendFinish();
				}
			}
		});
	}

	void sendCancel() {
		post(new Runnable() {
			public void run() {
				d();
				sendFinish();
			}
		});
	}

	private void sendFinish() {
		if (finishSent.compareAndSet(false, true)) {
			b_();
		}
	}

	private void post(Runnable r) {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(r);
	}
}
