package com.valvalio.ech.woxin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.dao.DaoMaster;
import com.valvalio.ech.woxin.db.dao.DaoSession;
import com.valvalio.ech.woxin.db.dao.DatabaseHelper;

/**
 * Holds one DaoMaster and one DaoSession for the database last asked for, each created on first use.
 */
public class DaoProvider {
	private static DaoMaster cachedDao;

	private static DaoSession cachedSession;

	private static String cachedDaoName;

	/**
	 * 创建 Dao Master
	 * 
	 * @param context
	 * @param dbName
	 * @return
	 */
	private static DaoMaster createDao(Context context, String dbName) {
		DatabaseHelper helper = new DatabaseHelper(context, dbName, null);
		SQLiteDatabase db = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		return daoMaster;
	}

	/**
	 * Opens ecmcc.db on the first call. Later calls return the same session until another database is asked for.
	 */
	public static DaoSession getDefaultSession() {
		if (cachedSession == null || !"ecmcc.db".equals(cachedDaoName)) {
			cachedSession = openDao(MainApplication.getInstance(),
					"ecmcc.db").newSession();
		}
		return cachedSession;
	}

	/** Drops the session and the rows it has loaded: the next call opens a new one, which reads rows afresh. */
	public static void clearSession() {
		cachedSession = null;
	}

	public static DaoSession getSession(String name) {
		if (cachedSession == null || (name != null && !name.equals(cachedDaoName))) {
			cachedSession = openDao(MainApplication.getInstance(), name).newSession();
		}
		return cachedSession;
	}

	/**
	 * 获取DaoMaster
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	private static DaoMaster openDao(Context context, String name) {
		if (name == null) {
			return null;
		}
		if (cachedDao == null || !name.equals(cachedDaoName)) {
			cachedDao = createDao(context, name);
			cachedDaoName = name;
		}
		return cachedDao;
	}
}
