package com.valvalio.ech.woxin.wxapi.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the XML of a WeChat unified order (its UTF-8 bytes, which the callers hand over one
 * ISO-8859-1 character each) and returns the reply body, or null when the request
 * fails or the server answers other than 200. The setting wxpay.server.url, when given, stands for
 * the WeChat pay server's address.
 */
public class WxHttpClient {

	private static final String SERVER = "https://api.mch.weixin.qq.com";

	public static byte[] httpPost(String url, String body) {
		HttpURLConnection conn = null;
		String server = System.getProperty("wxpay.server.url");
		if (server != null && url.startsWith(SERVER)) {
			url = server + url.substring(SERVER.length());
		}
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("ISO-8859-1"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buf.write(chunk, 0, n);
			}
			in.close();
			return buf.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
