package com.service.pushservice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.service.log.LogUtil;

/**
 * Gzip body codec of the push requests: text in the charset, compressed. Both return null for
 * null or unreadable input.
 */
public class ByteCodec {

	public static byte[] encode(String text, String charset) {
		if (text == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(text.getBytes(charset));
			gzip.close();
			return out.toByteArray();
		} catch (IOException e) {
			LogUtil.debug("ByteCodec", "encode exception : " + e.getMessage());
		}
		return null;
	}

	public static String decode(byte[] data, String charset) {
		if (data == null) {
			return null;
		}
		try {
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			in.close();
			return new String(out.toByteArray(), charset);
		} catch (IOException e) {
			LogUtil.debug("ByteCodec", "decode exception : " + e.getMessage());
		}
		return null;
	}
}
