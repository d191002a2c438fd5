package com.valvalio.ech.woxin.utils;

import java.io.File;

/**
 * Directories the app writes to.
 */
public class PathUtils {

	/** The directory at path, created with its parents when missing. */
	public static File getDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
