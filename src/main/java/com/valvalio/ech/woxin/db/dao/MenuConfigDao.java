package com.valvalio.ech.woxin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of T_MENU_CONFIG, the bottom menu of ecmcc.db.
 */
public class MenuConfigDao extends AbstractDao<MenuConfig, Long> {

	public static final String TABLENAME = "T_MENU_CONFIG";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property MenuId = new Property(1, Integer.class, "menuId", false, "MENU_ID");
		public final static Property Label = new Property(2, String.class, "label", false, "LABEL");
		public final static Property IconName = new Property(3, String.class, "iconName", false, "ICON_NAME");
	}

	public MenuConfigDao(DaoConfig config) {
		super(config);
	}

	public MenuConfigDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the table if it is missing. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"T_MENU_CONFIG\" (" +
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
				"\"MENU_ID\" INTEGER," +
				"\"LABEL\" TEXT," +
				"\"ICON_NAME\" TEXT);");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, MenuConfig entity) {
		stmt.clearBindings();
		Long vId = entity.getId();
		if (vId != null) {
			stmt.bindLong(1, vId);
		}
		stmt.bindLong(2, entity.getMenuId());
		String vLabel = entity.getLabel();
		if (vLabel != null) {
			stmt.bindString(3, vLabel);
		}
		String vIconName = entity.getIconName();
		if (vIconName != null) {
			stmt.bindString(4, vIconName);
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected MenuConfig readEntity(Cursor cursor, int offset) {
		MenuConfig entity = new MenuConfig();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, MenuConfig entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setMenuId(cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1));
		entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setIconName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
	}

	@Override
	protected Long updateKeyAfterInsert(MenuConfig entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(MenuConfig entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
