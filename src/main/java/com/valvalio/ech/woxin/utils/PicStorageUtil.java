/*
 * Opens HTTP GET streams for a URL and saves bitmaps as JPEG files into a fixed folder on external
 * storage.
 */
package com.valvalio.ech.woxin.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PicStorageUtil {
	private static final String picDir = Environment.getExternalStorageDirectory() + "/ynmcc/pic/";

	public static InputStream openUrlStream(String urlStr) throws IOException {
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10000);
		conn.setRequestMethod("GET");
		// Any status other than 200 yields null; on 200 the caller owns the returned stream and
		// must close it.
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}

	public static void saveBitmap(Bitmap bm, String fileName) throws IOException {
		File file = new File(picDir);
		if(!file.exists()){
			// mkdirs creates every missing level of the path.
			file.mkdirs();
		}
		// fileName is appended directly, so an existing file of that name is overwritten.
		file = new File(picDir + fileName);
		
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		// Quality 80 on the 0 to 100 JPEG scale.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.flush();
		out.close();
	}
}
