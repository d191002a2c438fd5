/*
 * Unpacks a zip archive bundled as a raw resource into a directory, creating folders as entries
 * require and writing each file entry through its own buffered stream.
 */
package com.valvalio.ech.woxin.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class RawZipExtractor {
	/**
	 * 解压raw 里面的zip
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            R.raw.file
	 * @param targetPath
	 *            解压到指定路径
	 * @param folder
	 *            目标路径下需先删除的文件
	 * @return 已解压则返回true
	 * @throws IOException
	 */
	public static boolean unzipRawResource(Context context, int resId,
			String targetPath, String folder) throws IOException {
		File file = new File(targetPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		boolean exist = false;
		// Paths are joined by plain concatenation, so targetPath must end with a separator, e.g.
		// "/sdcard/app/" + "www" gives "/sdcard/app/www".
		File folderFile = new File(targetPath + folder);
		// deleteFile removes an existing path and then reports false, so extraction runs next and
		// the method returns true.
		exist = deleteFile(folderFile);
		if (!exist) {
			InputStream is = context.getResources().openRawResource(resId);
			ZipInputStream zipInputStream = new ZipInputStream(
					new BufferedInputStream(is));
			try {
				ZipEntry zipEntry = null;
				while ((zipEntry = zipInputStream.getNextEntry()) != null) {
					byte[] buffer = new byte[2048];
					File entryFile = new File(targetPath + zipEntry.getName());
					if (zipEntry.isDirectory()) {
						entryFile.mkdirs();
						continue;
					}
					File parentFile = entryFile.getParentFile();
					// An entry may appear without a preceding directory entry, so its parent
					// folders are created on demand.
					if (parentFile != null && !parentFile.exists()) {
						parentFile.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(entryFile);
					BufferedOutputStream bos = new BufferedOutputStream(fos,
							buffer.length);
					try {
						int size = -1;
						while ((size = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
							bos.write(buffer, 0, size);
						}
						bos.flush();
					} finally {
						// Each entry's stream is closed even if a read fails; the outer finally
						// then closes the zip stream and the raw stream.
						bos.close();
					}
				}
			} finally {
				zipInputStream.close();
				is.close();
			}
		}
		return !exist;
	}

	private static boolean deleteFile(File file) {
		if (file.exists()) {
			file.delete();
		}
		return false;
	}
}
