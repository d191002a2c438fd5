package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.valvalio.ech.woxin.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the download and cache code.
 */
public class FileUtils {

	/**
	 * Throws ResultException when the external storage is not mounted and BizException when it
	 * has fewer than size bytes free.
	 */
	public static void checkAvailableSpace(int size) throws ResultException, BizException {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			throw new ResultException("SD卡不可用");
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		if (free < size) {
			throw new BizException("存储空间不足");
		}
	}

	public static void checkStorage(int size) throws ResultException, BizException {
		checkAvailableSpace(size);
	}

	/** Deletes the files of the app's cache directories (internal and external). */
	public static void clearCache(Context context) {
		deleteContents(context.getCacheDir());
		File external = context.getExternalCacheDir();
		if (external != null) {
			deleteContents(external);
		}
	}

	private static void deleteContents(File dir) {
		File[] files = dir != null ? dir.listFiles() : null;
		if (files != null) {
			for (File f : files) {
				deleteFile(f);
			}
		}
	}

	/** Copies from to to, creating the parent directory of to; false on failure. */
	public static boolean copyFile(String from, String to) {
		File src = new File(from);
		if (!src.isFile()) {
			return false;
		}
		File dst = new File(to);
		if (dst.getParentFile() != null) {
			dst.getParentFile().mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Moves from to to: a rename, or a copy and delete across file systems. */
	public static boolean moveFile(String from, String to) {
		File dst = new File(to);
		if (dst.getParentFile() != null) {
			dst.getParentFile().mkdirs();
		}
		if (new File(from).renameTo(dst)) {
			return true;
		}
		return copyFile(from, to) && deleteFile(from);
	}

	public static boolean deleteFile(String path) {
		return path != null && deleteFile(new File(path));
	}

	/** Deletes file, or a directory with its contents. */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			deleteContents(file);
		}
		return file.delete();
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	/** A new empty file of that name in the temporary download directory. */
	public static File getTempFile(String name) {
		return newFile(AppConfig.tempDir, name);
	}

	/** A new empty file of that name in the target download directory. */
	public static File getDownloadFile(String name) {
		return newFile(AppConfig.targetDir, name);
	}

	private static File newFile(String dir, String name) {
		File file = new File(PathUtils.getDirectory(dir), name);
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
