package com.chinamobile.icloud.im.sync.util;

import android.content.Context;

import com.chinamobile.icloud.im.sync.platform.SyncContactJsonProducer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * HTTP client of the contact sync server. Every request is a JSON-RPC body POSTed to the one
 * server address, which comes from the system property {@code sync.server.url}.
 */
public class HttpUtils {
	private static final LogUtils log = new LogUtils("HttpUtils");
	private static final int TIMEOUT = 30000;
	private static int requestId = 0;

	/** JSON-RPC address of the sync server. */
	public static String serverUrl = System.getProperty("sync.server.url", "http://127.0.0.1:8090/contact");

	public static String getSyncUrl() {
		return serverUrl;
	}

	public static String getPostUrl() {
		return serverUrl;
	}

	public static String getLogUrl() {
		return serverUrl;
	}

	/** Next JSON-RPC request id, counting up in the given step. */
	public static synchronized int generateRequestId(int step) {
		requestId += step;
		return requestId;
	}

	/** POSTs a JSON text; returns the response text, or null on a network error. */
	public static String post(Context context, String url, String body) {
		try {
			byte[] result = send(url, body.getBytes("UTF-8"), false);
			return result == null ? null : new String(result, "UTF-8");
		} catch (IOException e) {
			log.debug("post failed: " + e.getMessage());
			return null;
		}
	}

	/** POSTs the producer's body; returns the response bytes, or null on a network error. */
	public static byte[] postForBytes(Context context, String url, ConnObservable observable,
			SyncContactJsonProducer producer, boolean notify) {
		try {
			return postProducer(url, observable, producer, notify);
		} catch (IOException e) {
			log.debug("post failed: " + e.getMessage());
			return null;
		}
	}

	/** POSTs the producer's body; returns the response text, or null on a network error. */
	public static String postWithProducer(Context context, String url, ConnObservable observable,
			SyncContactJsonProducer producer, boolean notify) {
		byte[] result = postForBytes(context, url, observable, producer, notify);
		try {
			return result == null ? null : new String(result, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/** Uploads the producer's (usually gzip) body; network errors are thrown. */
	public static String upload(Context context, String url, ConnObservable observable,
			SyncContactJsonProducer producer) throws IOException {
		byte[] result = postProducer(url, observable, producer, true);
		return result == null ? null : new String(result, "UTF-8");
	}

	/** Downloads a file such as a contact photo; null when it cannot be read. */
	public static byte[] getBytes(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (IOException e) {
			log.debug("download failed: " + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] postProducer(String url, ConnObservable observable,
			SyncContactJsonProducer producer, boolean notify) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		producer.writeTo(body);
		// a compressed body gets its gzip trailer only when the stream is closed
		producer.closeStream();
		byte[] result = send(url, body.toByteArray(), producer.getCompress());
		if (notify && observable != null) {
			observable.notifyObservers();
		}
		return result;
	}

	private static byte[] send(String url, byte[] body, boolean gzip) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			if (gzip) {
				conn.setRequestProperty("Content-Encoding", "gzip");
			}
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				log.debug("response code " + status + " from " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			return readAll(in);
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		in.close();
		return out.toByteArray();
	}
}
