/*
 * Stand-in for the obfuscated async HTTP client library (com.c.a.a): p is the response handler
 * that writes the response body into a file. a(int,Header[],File) is its success callback and
 * a(int,Header[],Throwable,File) its failure callback.
 */
package com.c.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;

public class p extends h {

	private final File file;

	public p(File file) {
		this.file = file;
	}

	public void a(int statusCode, Header[] headers, File file) {
	}

	public void a(int statusCode, Header[] headers, Throwable error, File file) {
	}

	@Override
	public final void a(int statusCode, Header[] headers, byte[] responseBody) {
		a(statusCode, headers, file);
	}

	@Override
	public final void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		a(statusCode, headers, error, file);
	}

	@Override
	byte[] readBody(InputStream in, long length) throws IOException {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			copy(in, length, out);
		} finally {
			out.close();
		}
		return null;
	}
}
