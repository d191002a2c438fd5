package com.valvalio.ech.woxin.db.dao.localdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of t_req_cache, the cached replies of requests.
 */
public class ReqCacheDao extends AbstractDao<CacheEntry, Long> {

	public static final String TABLENAME = "t_req_cache";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Url = new Property(1, String.class, "url", false, "url");
		public final static Property Params = new Property(2, String.class, "params", false, "params");
		public final static Property CacheTime = new Property(3, Long.class, "cacheTime", false, "cache_time");
		public final static Property CacheDuration = new Property(4, Long.class, "cacheDuration", false, "cache_duration");
		public final static Property Data = new Property(5, String.class, "data", false, "data");
	}

	public ReqCacheDao(DaoConfig config) {
		super(config);
	}

	public ReqCacheDao(DaoConfig config, DaoManager daoSession) {
		super(config, daoSession);
	}

	/** Creates the table if it is missing. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"t_req_cache\" (" +
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
				"\"url\" TEXT," +
				"\"params\" TEXT," +
				"\"cache_time\" INTEGER," +
				"\"cache_duration\" INTEGER," +
				"\"data\" TEXT);");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, CacheEntry entity) {
		stmt.clearBindings();
		Long vId = entity.getId();
		if (vId != null) {
			stmt.bindLong(1, vId);
		}
		String vUrl = entity.getUrl();
		if (vUrl != null) {
			stmt.bindString(2, vUrl);
		}
		String vParams = entity.getParams();
		if (vParams != null) {
			stmt.bindString(3, vParams);
		}
		Long vCacheTime = entity.getCacheTime();
		if (vCacheTime != null) {
			stmt.bindLong(4, vCacheTime);
		}
		Long vCacheDuration = entity.getCacheDuration();
		if (vCacheDuration != null) {
			stmt.bindLong(5, vCacheDuration);
		}
		String vData = entity.getData();
		if (vData != null) {
			stmt.bindString(6, vData);
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected CacheEntry readEntity(Cursor cursor, int offset) {
		CacheEntry entity = new CacheEntry();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, CacheEntry entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setParams(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setCacheTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
		entity.setCacheDuration(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
		entity.setData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
	}

	@Override
	protected Long updateKeyAfterInsert(CacheEntry entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(CacheEntry entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
