package com.valvalio.ech.woxin.db.dao.localdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of t_message_type, the message categories.
 */
public class MessageTypeDao extends AbstractDao<MessageType, String> {

	public static final String TABLENAME = "t_message_type";

	public static class Properties {
		public final static Property TypeId = new Property(0, String.class, "typeId", true, "type_id");
		public final static Property Name = new Property(1, String.class, "name", false, "name");
		public final static Property Order = new Property(2, Long.class, "order", false, "sort_order");
	}

	public MessageTypeDao(DaoConfig config) {
		super(config);
	}

	public MessageTypeDao(DaoConfig config, DaoManager daoSession) {
		super(config, daoSession);
	}

	/** Creates the table if it is missing. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"t_message_type\" (" +
				"\"type_id\" TEXT PRIMARY KEY," +
				"\"name\" TEXT," +
				"\"sort_order\" INTEGER);");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, MessageType entity) {
		stmt.clearBindings();
		String vTypeId = entity.getTypeId();
		if (vTypeId != null) {
			stmt.bindString(1, vTypeId);
		}
		String vName = entity.getName();
		if (vName != null) {
			stmt.bindString(2, vName);
		}
		stmt.bindLong(3, entity.getOrder());
	}

	@Override
	protected String readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	@Override
	protected MessageType readEntity(Cursor cursor, int offset) {
		MessageType entity = new MessageType();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, MessageType entity, int offset) {
		entity.setTypeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setOrder(cursor.isNull(offset + 2) ? 0 : cursor.getLong(offset + 2));
	}

	@Override
	protected String updateKeyAfterInsert(MessageType entity, long rowId) {
		return entity.getTypeId();
	}

	@Override
	protected String getKey(MessageType entity) {
		return entity != null ? entity.getTypeId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
