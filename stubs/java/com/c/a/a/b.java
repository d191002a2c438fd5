/*
 * Stand-in for the obfuscated async HTTP client library (com.c.a.a): b is the client. Requests
 * run on worker threads and their callbacks reach the handler (h) on the main looper.
 * a() gives the served Apache HttpClient object that holds the client's parameters (timeouts,
 * user agent); the requests themselves go through java.net.HttpURLConnection, because under
 * Robolectric the android-all jar hides parts of the served httpclient's connection layer.
 * HttpURLConnection follows the JVM's standard proxy settings (http.proxyHost/http.proxyPort,
 * https.proxyHost/https.proxyPort, http.nonProxyHosts): that is how the app is pointed at local
 * server replacements. gzip responses are unpacked.
 */
package com.c.a.a;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class b {

	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "async-http");
			t.setDaemon(true);
			return t;
		}
	});

	private final HttpParams params = new BasicHttpParams();
	private final DefaultHttpClient client = new DefaultHttpClient(params);
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private int maxRetries;
	private int retrySleepMillis = 1500;

	public b() {
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
	}

	/** The HTTP client object holding this client's parameters. */
	public HttpClient a() {
		return client;
	}

	/** Connection timeout in milliseconds. */
	public void a(int timeoutMillis) {
		HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
	}

	/** Response (socket read) timeout in milliseconds. */
	public void b(int timeoutMillis) {
		HttpConnectionParams.setSoTimeout(params, timeoutMillis);
	}

	/** How often a request that failed with an I/O error is tried again, and the pause between. */
	public void a(int retries, int sleepMillis) {
		this.maxRetries = retries;
		this.retrySleepMillis = sleepMillis;
	}

	/** Sets a header sent with every later request (replacing one of the same name). */
	public void a(String name, String value) {
		synchronized (headers) {
			headers.put(name, value);
		}
	}

	/** Sets the User-Agent sent with every request. */
	public void a(String userAgent) {
		HttpProtocolParams.setUserAgent(params, userAgent);
	}

	/** GET of url (the parameter set carries nothing). */
	public ac a(Context context, String url, ad params, h handler) {
		return send("GET", url, null, null, handler);
	}

	/** POST of entity (may be null) with the given content type. */
	public ac a(Context context, String url, HttpEntity entity, String contentType, h handler) {
		return send("POST", url, entity, contentType, handler);
	}

	private ac send(final String method, final String url, final HttpEntity entity, final String contentType,
			final h handler) {
		final Map<String, String> requestHeaders;
		synchronized (headers) {
			requestHeaders = new LinkedHashMap<String, String>(headers);
		}
		String userAgent = HttpProtocolParams.getUserAgent(params);
		if (userAgent != null) {
			requestHeaders.put("User-Agent", userAgent);
		}
		if (contentType != null) {
			requestHeaders.put("Content-Type", contentType);
		}
		final int connectTimeout = HttpConnectionParams.getConnectionTimeout(params);
		final int readTimeout = HttpConnectionParams.getSoTimeout(params);
		final ac handle = new ac(handler);
		if (handler != null) {
			URI uri = null;
			try {
				uri = URI.create(url);
			} catch (IllegalArgumentException e) {
				// not a URI: e() stays null, the request fails below
			}
			handler.bind(handle, uri);
			handler.sendStart();
		}
		POOL.execute(new Runnable() {
			public void run() {
				int attempt = 0;
				while (true) {
					try {
						execute(method, url, entity, requestHeaders, connectTimeout, readTimeout, handler, handle);
						return;
					} catch (IOException e) {
						if (handle.cancelled || attempt >= maxRetries || (entity != null && !entity.isRepeatable())) {
							fail(handler, e);
							return;
						}
						attempt++;
						try {
							Thread.sleep(retrySleepMillis);
						} catch (InterruptedException ie) {
							fail(handler, e);
							return;
						}
					} catch (RuntimeException e) {
						fail(handler, e);
						return;
					}
				}
			}
		});
		return handle;
	}

	private static void fail(h handler, Throwable error) {
		if (handler != null) {
			handler.sendResult(0, null, null, error);
		}
	}

	private static void execute(String method, String url, HttpEntity entity, Map<String, String> requestHeaders,
			int connectTimeout, int readTimeout, h handler, ac handle) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		handle.connection(conn);
		if (handle.cancelled) {
			throw new IOException("request cancelled");
		}
		try {
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestMethod(method);
			for (Map.Entry<String, String> e : requestHeaders.entrySet()) {
				if (e.getValue() != null) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				long length = entity == null ? 0 : entity.getContentLength();
				if (length >= 0) {
					conn.setFixedLengthStreamingMode(length);
				} else {
					conn.setChunkedStreamingMode(4096);
				}
				OutputStream out = conn.getOutputStream();
				try {
					if (entity != null) {
						entity.writeTo(out);
					}
				} finally {
					out.close();
				}
			}
			int status = conn.getResponseCode();
			Header[] responseHeaders = headersOf(conn);
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			long length = conn.getContentLengthLong();
			if (in != null && "gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
				length = -1;
			}
			byte[] body = handler == null || in == null ? null : handler.readBody(in, length);
			if (handler != null) {
				Throwable error = status >= 300 ? new HttpResponseException(status, conn.getResponseMessage()) : null;
				handler.sendResult(status, responseHeaders, body, error);
			}
		} finally {
			conn.disconnect();
		}
	}

	private static Header[] headersOf(HttpURLConnection conn) {
		List<Header> list = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
			if (e.getKey() != null) {
				for (String value : e.getValue()) {
					list.add(new BasicHeader(e.getKey(), value));
				}
			}
		}
		return list.toArray(new Header[list.size()]);
	}
}
