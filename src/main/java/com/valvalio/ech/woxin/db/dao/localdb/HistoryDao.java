package com.valvalio.ech.woxin.db.dao.localdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of t_search_history, the search keywords.
 */
public class HistoryDao extends AbstractDao<LocalHistoryRecord, Long> {

	public static final String TABLENAME = "t_search_history";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Key = new Property(1, String.class, "key", false, "key");
	}

	public HistoryDao(DaoConfig config) {
		super(config);
	}

	public HistoryDao(DaoConfig config, DaoManager daoSession) {
		super(config, daoSession);
	}

	/** Creates the table if it is missing. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"t_search_history\" (" +
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
				"\"key\" TEXT);");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, LocalHistoryRecord entity) {
		stmt.clearBindings();
		Long vId = entity.getId();
		if (vId != null) {
			stmt.bindLong(1, vId);
		}
		String vKey = entity.getKey();
		if (vKey != null) {
			stmt.bindString(2, vKey);
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected LocalHistoryRecord readEntity(Cursor cursor, int offset) {
		LocalHistoryRecord entity = new LocalHistoryRecord();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, LocalHistoryRecord entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
	}

	@Override
	protected Long updateKeyAfterInsert(LocalHistoryRecord entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(LocalHistoryRecord entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
