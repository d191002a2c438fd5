package com.valvalio.ech.woxin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of T_LINKED_BIS: businesses shown with a business.
 */
public class LinkedBisDao extends AbstractDao<LinkedBis, Long> {

	public static final String TABLENAME = "T_LINKED_BIS";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Bid = new Property(1, Integer.class, "bid", false, "B_ID");
		public final static Property ClbId = new Property(2, Integer.class, "clbId", false, "CLB_ID");
	}

	public LinkedBisDao(DaoConfig config) {
		super(config);
	}

	public LinkedBisDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the table if it is missing. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"T_LINKED_BIS\" (" +
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
				"\"B_ID\" INTEGER," +
				"\"CLB_ID\" INTEGER);");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, LinkedBis entity) {
		stmt.clearBindings();
		Long vId = entity.getId();
		if (vId != null) {
			stmt.bindLong(1, vId);
		}
		stmt.bindLong(2, entity.getBid());
		stmt.bindLong(3, entity.getClbId());
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected LinkedBis readEntity(Cursor cursor, int offset) {
		LinkedBis entity = new LinkedBis();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, LinkedBis entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setBid(cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1));
		entity.setClbId(cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2));
	}

	@Override
	protected Long updateKeyAfterInsert(LinkedBis entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(LinkedBis entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
