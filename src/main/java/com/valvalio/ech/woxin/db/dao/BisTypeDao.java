package com.valvalio.ech.woxin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of T_BIS_TYPE, the business types of ecmcc.db.
 */
public class BisTypeDao extends AbstractDao<BusinessType, Integer> {

	public static final String TABLENAME = "T_BIS_TYPE";

	public static class Properties {
		public final static Property Id = new Property(0, Integer.class, "id", true, "ID");
		public final static Property Name = new Property(1, String.class, "name", false, "NAME");
		public final static Property Sort = new Property(2, Integer.class, "sort", false, "SORT");
	}

	public BisTypeDao(DaoConfig config) {
		super(config);
	}

	public BisTypeDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the table if it is missing. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"T_BIS_TYPE\" (" +
				"\"ID\" INTEGER PRIMARY KEY," +
				"\"NAME\" TEXT," +
				"\"SORT\" INTEGER);");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, BusinessType entity) {
		stmt.clearBindings();
		stmt.bindLong(1, entity.getId());
		String vName = entity.getName();
		if (vName != null) {
			stmt.bindString(2, vName);
		}
		stmt.bindLong(3, entity.getSort());
	}

	@Override
	protected Integer readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
	}

	@Override
	protected BusinessType readEntity(Cursor cursor, int offset) {
		BusinessType entity = new BusinessType();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, BusinessType entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? 0 : cursor.getInt(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setSort(cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2));
	}

	@Override
	protected Integer updateKeyAfterInsert(BusinessType entity, long rowId) {
		entity.setId((int) rowId);
		return (int) rowId;
	}

	@Override
	protected Integer getKey(BusinessType entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
