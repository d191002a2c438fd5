package com.valvalio.ech.woxin.utils;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.db.DaoProvider;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.dao.localdb.LocalMsg;
import com.valvalio.ech.woxin.db.dao.localdb.MessageDao;
import com.valvalio.ech.woxin.db.dao.localdb.MessageType;
import com.valvalio.ech.woxin.db.dao.localdb.MessageTypeDao;
import com.valvalio.ech.woxin.model.MessageTypeItem;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The message store (t_message of the local database) and the data updates of ecmcc.db.
 * A message belongs to a mobile number, or to everyone when its mobile is empty.
 */
public class DbFileUtils {
	/** checkDb results. */
	public static final int DB_OK = 0;
	public static final int DB_NO_SCRIPT = 1;
	public static final int DB_SCRIPT_FAILED = 2;

	private static MessageDao messageDao() {
		return DaoManager.getInstance().getMessageDao();
	}

	/** Messages of mobile: its own and those for everyone. */
	private static WhereCondition ofMobile(QueryBuilder<LocalMsg> qb, String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			return qb.or(MessageDao.Properties.Mobile.isNull(), MessageDao.Properties.Mobile.eq(""));
		}
		return qb.or(MessageDao.Properties.Mobile.eq(mobile), MessageDao.Properties.Mobile.isNull(),
				MessageDao.Properties.Mobile.eq(""));
	}

	/** Whether a message of that id is stored for tel. */
	public static boolean isMessageExists(String tel, String id) {
		QueryBuilder<LocalMsg> qb = messageDao().queryBuilder();
		qb.where(MessageDao.Properties.MsgId.eq(id), ofMobile(qb, tel));
		return qb.count() > 0;
	}

	/** Stores a received message with the time of now. */
	public static long saveMessage(String id, String title, String content, String url, String sender,
			int state, String tel, String category) {
		LocalMsg msg = new LocalMsg();
		msg.setMsgId(id);
		msg.setTitle(title);
		msg.setContent(content);
		msg.setUrl(url);
		msg.setSender(sender);
		msg.setState(Integer.valueOf(state));
		msg.setExtra(tel);
		msg.setType(category);
		msg.setTime(DateUtil.formatDate(DateUtil.STORE_PATTERN));
		return messageDao().insert(msg);
	}

	/** Sets the read state of the messages with that id; the number of messages changed. */
	public static long updateMessageState(String id, int state) {
		List<LocalMsg> list = messageDao().queryBuilder().where(MessageDao.Properties.MsgId.eq(id)).list();
		for (LocalMsg msg : list) {
			msg.setState(Integer.valueOf(state));
		}
		messageDao().updateInTx(list);
		return list.size();
	}

	/** Unread messages (state 0) of mobile. */
	public static int getUnreadMessageCount(String mobile) {
		QueryBuilder<LocalMsg> qb = messageDao().queryBuilder();
		qb.where(MessageDao.Properties.State.eq(0), ofMobile(qb, mobile));
		return (int) qb.count();
	}

	public static MessageType findMessageType(String typeId) {
		return DaoManager.getInstance().getMessageTypeDao().queryBuilder()
				.where(MessageTypeDao.Properties.TypeId.eq(typeId)).unique();
	}

	/**
	 * The message categories in their order, each with the newest message of mobile and the
	 * number of unread ones.
	 */
	public static List<MessageTypeItem> queryMessageTypes(String mobile) {
		List<MessageTypeItem> items = new ArrayList<MessageTypeItem>();
		List<MessageType> types = DaoManager.getInstance().getMessageTypeDao().queryBuilder()
				.orderAsc(MessageTypeDao.Properties.Order).list();
		for (MessageType type : types) {
			MessageTypeItem item = new MessageTypeItem();
			item.setTypeId(type.getTypeId());
			item.setName(type.getName());
			item.setOrder(type.getOrder());

			QueryBuilder<LocalMsg> qb = messageDao().queryBuilder();
			qb.where(MessageDao.Properties.TypeId.eq(type.getTypeId()), ofMobile(qb, mobile))
					.orderDesc(MessageDao.Properties.Time).limit(1);
			List<LocalMsg> newest = qb.list();
			item.setMsg(newest.isEmpty() ? null : newest.get(0));

			QueryBuilder<LocalMsg> unread = messageDao().queryBuilder();
			unread.where(MessageDao.Properties.TypeId.eq(type.getTypeId()), MessageDao.Properties.State.eq(0),
					ofMobile(unread, mobile));
			item.setUnReadMsgNumByType((int) unread.count());
			items.add(item);
		}
		return items;
	}

	/**
	 * Whether name has been recorded: with no directory, a message of that id (e.g. a popup
	 * already shown); otherwise the file name in dir.
	 */
	public static boolean isFileAvailable(String dir, String name) {
		if (dir == null) {
			return messageDao().queryBuilder().where(MessageDao.Properties.MsgId.eq(name)).count() > 0;
		}
		return new File(dir, name).exists();
	}

	/**
	 * The data version of the installed database (the VERSION of its T_DATA_VERSION row), or
	 * null when the database or its version is missing.
	 */
	public static String getDbVersion(String dbName) {
		File file = new File(AppConfig.databasesDir + dbName);
		if (!file.exists()) {
			return null;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			cursor = db.rawQuery("SELECT VERSION FROM T_DATA_VERSION", null);
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} catch (SQLException e) {
			LogUtils2.error("DbFileUtils", e.toString());
			return null;
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) db.close();
		}
	}

	/**
	 * Runs the downloaded data-update script at path (SQL statements ending with ';') on ecmcc.db
	 * in one transaction: DB_OK when all ran, DB_NO_SCRIPT for a missing or empty file,
	 * DB_SCRIPT_FAILED (nothing changed) when a statement failed. The session's rows are read afresh after.
	 */
	public static int checkDb(String path) {
		String script;
		try {
			script = readText(new File(path));
		} catch (IOException e) {
			return DB_NO_SCRIPT;
		}
		List<String> statements = splitStatements(script);
		if (statements.isEmpty()) {
			return DB_NO_SCRIPT;
		}
		SQLiteDatabase db = DaoProvider.getDefaultSession().getDatabase();
		db.beginTransaction();
		try {
			for (String sql : statements) {
				db.execSQL(sql);
			}
			db.setTransactionSuccessful();
			return DB_OK;
		} catch (SQLException e) {
			LogUtils2.error("DbFileUtils", e.toString());
			return DB_SCRIPT_FAILED;
		} finally {
			db.endTransaction();
			DaoProvider.clearSession();
		}
	}

	private static String readText(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** The statements of script, split at ';' outside quoted text; blank ones dropped. */
	static List<String> splitStatements(String script) {
		List<String> list = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < script.length(); i++) {
			char c = script.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			}
			if (c == ';' && !quoted) {
				if (current.toString().trim().length() > 0) {
					list.add(current.toString().trim());
				}
				current.setLength(0);
			} else {
				current.append(c);
			}
		}
		if (current.toString().trim().length() > 0) {
			list.add(current.toString().trim());
		}
		return list;
	}
}
