/*
 * Keeps one downloaded copy of a picture URL in the external files directory, named by the URL's
 * hash code, and remembers that hash as the welcome picture id once CacheDownloadHandler reports
 * success. load decides from the saved id and the file whether to download again.
 */
package com.valvalio.ech.woxin.manager;

import android.content.Context;
import android.text.TextUtils;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.utils.AppPrefs;

import java.io.File;
import java.io.IOException;

public class UrlCache {

	private Context context;
	public static final String TAG = UrlCache.class.getSimpleName();

	private File cacheFile;

	public UrlCache(Context context) {
		this.context = context;
	}

	private void prepareCacheFile(int key) {
		File dir = new File(AppConfig.externalFilesDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		cacheFile = new File(dir, String.valueOf(key));
		if (!cacheFile.exists()) {
			try {
				cacheFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void downloadToCache(String url) {
		// isCached also points cacheFile at the file for key, which the delete below relies on.
		int key = url.hashCode();
		if (isCached(String.valueOf(key))) {// 如果已经缓存此url的图片，则删除
			cacheFile.delete();
		}
		// 重新准备缓存文件，以被请求回调保存
		prepareCacheFile(key);

		CacheDownloadHandler handler = new CacheDownloadHandler(this, cacheFile);
		handler.setKey(key);
		HttpRequestClient.requestWithParamsAsync(context, url, null, handler);
	}

	private boolean isCached(String cacheKey) {
		File file = new File(AppConfig.externalFilesDir);
		boolean isCached = false;
		if (file.exists()) {
			cacheFile = new File(file, cacheKey);
			isCached = cacheFile.exists();
		}
		return isCached;
	}

	public void load(String url) {
		if (!TextUtils.isEmpty(url)) {
			int key = url.hashCode();
			int saveKey = AppPrefs.getInstance().getWelcomePicId();
			// Saved -1 downloads; saved equal to the hash downloads only when the file is gone;
			// any other saved value is cleared first, so a failed download leaves -1 and the next
			// load tries again.
			if (-1 == saveKey) {// 如果没有存储过key，则下载
				downloadToCache(url);
			} else if (saveKey == key) {// 如果存储的key等于当前key，如果没有本地有缓存文件，则下载
				if (!isCached(String.valueOf(key))) {
					downloadToCache(url);
				}
			} else if (saveKey != key) {// 删除存储key
				AppPrefs.getInstance().clearWelcomePicId();
				downloadToCache(url);
			}
		}
	}	
}
