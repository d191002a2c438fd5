package com.valvalio.ech.woxin.db.dao.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvalio.ech.woxin.MainApplication;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The app's own database (ecmcc_local.db), opened on first use: traffic snapshots, search
 * history, request cache, messages and message categories.
 */
public class DaoManager extends AbstractDaoSession {
	public static final String DB_NAME = "ecmcc_local.db";
	public static final int SCHEMA_VERSION = 1;

	private static DaoManager instance;

	private final FlowCountBeanDao flowCountBeanDao;
	private final HistoryDao historyDao;
	private final ReqCacheDao reqCacheDao;
	private final MessageDao messageDao;
	private final MessageTypeDao messageTypeDao;

	/** Creates the tables that are missing. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		FlowCountBeanDao.createTable(db, ifNotExists);
		HistoryDao.createTable(db, ifNotExists);
		ReqCacheDao.createTable(db, ifNotExists);
		MessageDao.createTable(db, ifNotExists);
		MessageTypeDao.createTable(db, ifNotExists);
	}

	private static class OpenHelper extends SQLiteOpenHelper {
		OpenHelper(Context context) {
			super(context, DB_NAME, null, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createAllTables(db, false);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			createAllTables(db, true);
		}
	}

	private static DaoConfig config(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
		DaoConfig config = new DaoConfig(db, daoClass);
		config.initIdentityScope(IdentityScopeType.None);
		return config;
	}

	DaoManager(SQLiteDatabase db) {
		super(db);
		flowCountBeanDao = new FlowCountBeanDao(config(db, FlowCountBeanDao.class), this);
		historyDao = new HistoryDao(config(db, HistoryDao.class), this);
		reqCacheDao = new ReqCacheDao(config(db, ReqCacheDao.class), this);
		messageDao = new MessageDao(config(db, MessageDao.class), this);
		messageTypeDao = new MessageTypeDao(config(db, MessageTypeDao.class), this);
		registerDao(AppFlowCountRecord.class, flowCountBeanDao);
		registerDao(LocalHistoryRecord.class, historyDao);
		registerDao(CacheEntry.class, reqCacheDao);
		registerDao(LocalMsg.class, messageDao);
		registerDao(MessageType.class, messageTypeDao);
	}

	public static synchronized DaoManager getInstance() {
		if (instance == null) {
			SQLiteDatabase db = new OpenHelper(MainApplication.getInstance()).getWritableDatabase();
			instance = new DaoManager(db);
		}
		return instance;
	}

	public static DaoManager getSession() {
		return getInstance();
	}

	public FlowCountBeanDao getFlowCountBeanDao() {
		return flowCountBeanDao;
	}

	public HistoryDao getHistoryDao() {
		return historyDao;
	}

	public ReqCacheDao getReqCacheDao() {
		return reqCacheDao;
	}

	public MessageDao getMessageDao() {
		return messageDao;
	}

	public MessageTypeDao getMessageTypeDao() {
		return messageTypeDao;
	}
}
