package com.chinamobile.icloud.im.log.util;

import android.content.Context;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Uploads the sync log to the sync server as a JSON-RPC "log/upload" request.
 */
public class LogHttpManager {

	/**
	 * @param logText the text to send; when null the log file is sent.
	 * @return the server's answer, or null when there is nothing to send or the request failed
	 */
	public static String uploadLogs(Context context, String url, String logText, Auth auth) {
		String text = logText;
		if (text == null) {
			text = readLog(LogDatabaseManager.getLogFile(context));
		}
		if (text == null || text.length() == 0) {
			return null;
		}
		JSONObject request = JSONObjectFactory.getInstance().buildRequest(auth,
				ContactManager.getVersion(context), "log/upload", "log", text);
		return request == null ? null : HttpUtils.post(context, url, request.toString());
	}

	private static String readLog(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int len = in.read(data, read, data.length - read);
				if (len < 0) {
					break;
				}
				read += len;
			}
			in.close();
			return new String(data, 0, read, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
