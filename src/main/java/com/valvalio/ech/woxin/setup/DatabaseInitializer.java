/*
 * Unzips the bundled raw ecmcc archive into AppConfig.databasesDir as ecmcc.db, the name that
 * DaoProvider.getDefaultSession opens. An IOException is printed and otherwise ignored.
 */
package com.valvalio.ech.woxin.setup;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.utils.RawZipExtractor;

import java.io.IOException;
import com.valvalio.ech.woxin.R;

public class DatabaseInitializer {
	private static final String TAG = DatabaseInitializer.class
			.getSimpleName();

	/**
	 * 拷贝数据库
	 */
	public static void copyDatabase() {
		try {
			RawZipExtractor.unzipRawResource(MainApplication.getInstance(), R.raw.ecmcc, AppConfig.databasesDir, "ecmcc.db");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
