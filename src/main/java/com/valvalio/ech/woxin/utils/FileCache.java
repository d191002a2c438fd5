/*
 * Stores string values as files in a cache directory, one file per key, and hands file naming,
 * bookkeeping and removal to FileCache2. Instances are shared per directory and process through a
 * static map. put clears the key's old entry before writing and records the new file. getAsString
 * reads the file back, asks TimedTextParser whether the text has expired, and returns either the
 * text without its header or null.
 */
package com.valvalio.ech.woxin.utils;

import android.content.Context;

import com.valvalio.ech.woxin.config.AppConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileCache {

	private FileCache2 cacheStore;

	private FileCache(File cacheDir, long max_size, int max_count) {
		if (!cacheDir.exists()) {
			boolean succ = false;
			try {
				succ = cacheDir.mkdirs();
			} catch (Exception e) {
			}
			// If mkdirs fails or throws, AppConfig.cacheDirPath is tried instead; construction
			// throws only if that also fails.
			if (!succ) {
				cacheDir = new File(AppConfig.cacheDirPath);
				succ = cacheDir.mkdirs();
			}
			if (!succ) {
				throw new RuntimeException("can't make dirs in "
						+ cacheDir.getAbsolutePath());
			}
		}
		cacheStore = new FileCache2(this, cacheDir, max_size, max_count);
	}

	/**
	 * Maps the directory path plus "_" and the process id to its FileCache.
	 */
	private static Map instances = new HashMap();

	public static FileCache getDefault(Context ctx) {
		return getNamed(ctx, "ACache");
	}

	public static FileCache getNamed(Context ctx, String cacheName) {
		File f = new File(ctx.getCacheDir(), cacheName);
		// 100,000,000 bytes, with no practical limit on the file count.
		final int MAX_SIZE = 1000 * 1000 * 100;
		final int MAX_COUNT = Integer.MAX_VALUE;
		return getInstance(f, MAX_SIZE, MAX_COUNT);
	}

	public static FileCache getInstance(File cacheDir, long max_zise,
			int max_count) {
		// Concatenating the absolute File yields the same string as getAbsolutePath, so the lookup
		// key and the stored key match.
		FileCache manager = (FileCache) instances.get(cacheDir
				.getAbsoluteFile() + pidSuffix());
		if (manager == null) {
			manager = new FileCache(cacheDir, max_zise, max_count);
			instances
					.put(cacheDir.getAbsolutePath() + pidSuffix(), manager);
		}
		return manager;
	}

	/**
	 * 以进程号作为实例键的后缀。
	 */
	private static String pidSuffix() {
		return "_" + android.os.Process.myPid();
	}

	public String getAsString(String key) {
		File file = cacheStore.fileFor(key);
		if (file.exists()) {
			boolean removeFile = false;
			String readString = "";
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(file));
				char[] buf = new char[1024];
				int n;
				// The file is read as raw characters, so line breaks in a stored value are kept.
				while ((n = br.read(buf)) != -1) {
					readString += new String(buf, 0, n);
				}
				// Return values are chosen before the finally block runs, and the flag lets
				// finally delete an expired entry only after the reader is closed.
				if (TimedTextParser.isExpiredText(readString)) {
					removeFile = true;
					return null;
				}
				return TimedTextParser.stripHeader(readString);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					if (br != null)
						br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 过期的缓存在读取后删除
				if (removeFile)
					remove(key);
			}
		}
		return null;
	}

	public void clear() {
		cacheStore.clear();
	}

	/**
	 * 保存 String数据 到 缓存中
	 * 
	 * @param key
	 *            保存的key
	 * @param value
	 *            保存的String数据
	 */
	public void put(String key, String value) {
		File file = cacheStore.fileFor(key);
		// an older value of the key gives back its room before the new one is counted
		cacheStore.removeKey(key);
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(file), 1024);
			bw.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bw != null) {
					bw.flush();
					bw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Placed in finally so the file is recorded even if writing failed part way.
			cacheStore.recordFile(file);
		}
	}

	/**
	 * 移除掉key对应的缓存
	 * 
	 * @param key
	 */
	public boolean remove(String key) {
		return cacheStore.removeKey(key);
	}
}
