package com.valvalio.ech.woxin.db.dao.localdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of t_message, the message centre.
 */
public class MessageDao extends AbstractDao<LocalMsg, Long> {

	public static final String TABLENAME = "t_message";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property MsgId = new Property(1, String.class, "msgId", false, "msg_id");
		public final static Property Time = new Property(2, String.class, "time", false, "time");
		public final static Property Title = new Property(3, String.class, "title", false, "title");
		public final static Property TypeId = new Property(4, String.class, "typeId", false, "type_id");
		public final static Property Content = new Property(5, String.class, "content", false, "content");
		public final static Property Url = new Property(6, String.class, "url", false, "url");
		public final static Property State = new Property(7, Integer.class, "state", false, "state");
		public final static Property Sender = new Property(8, String.class, "sender", false, "sender");
		public final static Property Mobile = new Property(9, String.class, "mobile", false, "mobile");
	}

	public MessageDao(DaoConfig config) {
		super(config);
	}

	public MessageDao(DaoConfig config, DaoManager daoSession) {
		super(config, daoSession);
	}

	/** Creates the table if it is missing. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"t_message\" (" +
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
				"\"msg_id\" TEXT," +
				"\"time\" TEXT," +
				"\"title\" TEXT," +
				"\"type_id\" TEXT," +
				"\"content\" TEXT," +
				"\"url\" TEXT," +
				"\"state\" INTEGER," +
				"\"sender\" TEXT," +
				"\"mobile\" TEXT);");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, LocalMsg entity) {
		stmt.clearBindings();
		Long vId = entity.getId();
		if (vId != null) {
			stmt.bindLong(1, vId);
		}
		String vMsgId = entity.getMsgId();
		if (vMsgId != null) {
			stmt.bindString(2, vMsgId);
		}
		String vTime = entity.getTime();
		if (vTime != null) {
			stmt.bindString(3, vTime);
		}
		String vTitle = entity.getTitle();
		if (vTitle != null) {
			stmt.bindString(4, vTitle);
		}
		String vType = entity.getType();
		if (vType != null) {
			stmt.bindString(5, vType);
		}
		String vContent = entity.getContent();
		if (vContent != null) {
			stmt.bindString(6, vContent);
		}
		String vUrl = entity.getUrl();
		if (vUrl != null) {
			stmt.bindString(7, vUrl);
		}
		Integer vState = entity.getState();
		if (vState != null) {
			stmt.bindLong(8, vState);
		}
		String vSender = entity.getSender();
		if (vSender != null) {
			stmt.bindString(9, vSender);
		}
		String vExtra = entity.getExtra();
		if (vExtra != null) {
			stmt.bindString(10, vExtra);
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected LocalMsg readEntity(Cursor cursor, int offset) {
		LocalMsg entity = new LocalMsg();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, LocalMsg entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setState(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
		entity.setSender(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setExtra(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
	}

	@Override
	protected Long updateKeyAfterInsert(LocalMsg entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(LocalMsg entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
