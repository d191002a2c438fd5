package com.valvalio.ech.woxin.db.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of ecmcc.db: its schema version and the tables of its DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
	public static final int SCHEMA_VERSION = 1;

	/** Creates the tables that are missing (an empty catalogue until ecmcc.db is installed). */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		BisDao.createTable(db, ifNotExists);
		BisTypeDao.createTable(db, ifNotExists);
		LinkedBisDao.createTable(db, ifNotExists);
		ChildrenMenuDao.createTable(db, ifNotExists);
		MenuConfigDao.createTable(db, ifNotExists);
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(BisDao.class);
		registerDaoClass(BisTypeDao.class);
		registerDaoClass(LinkedBisDao.class);
		registerDaoClass(ChildrenMenuDao.class);
		registerDaoClass(MenuConfigDao.class);
	}

	public DaoSession newSession() {
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}
}
