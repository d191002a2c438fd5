package com.valvalio.ech.woxin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of T_CHILDREN_MENU, the service menus of ecmcc.db (category 0 the home grid, 1 more services).
 */
public class ChildrenMenuDao extends AbstractDao<ServiceItem, Long> {

	public static final String TABLENAME = "T_CHILDREN_MENU";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property CategoryId = new Property(1, Integer.class, "categoryId", false, "CATEGORY_ID");
		public final static Property Name = new Property(2, String.class, "name", false, "NAME");
		public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
		public final static Property Image = new Property(4, String.class, "image", false, "IMAGE");
		public final static Property Url = new Property(5, String.class, "url", false, "URL");
		public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
		public final static Property NeedLogin = new Property(7, String.class, "needLogin", false, "NEED_LOGIN");
		public final static Property BrowserFlag = new Property(8, String.class, "browserFlag", false, "BROWSER_FLAG");
		public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
		public final static Property PlugId = new Property(10, String.class, "plugId", false, "PLUG_ID");
		public final static Property PlugName = new Property(11, String.class, "plugName", false, "PLUG_NAME");
		public final static Property Entry = new Property(12, String.class, "entry", false, "ENTRY");
		public final static Property DownloadUrl = new Property(13, String.class, "downloadUrl", false, "DOWNLOAD_URL");
		public final static Property VersionCode = new Property(14, Integer.class, "versionCode", false, "VERSION_CODE");
		public final static Property VersionName = new Property(15, String.class, "versionName", false, "VERSION_NAME");
		public final static Property SortOrder = new Property(16, Integer.class, "sortOrder", false, "SORT_ORDER");
	}

	public ChildrenMenuDao(DaoConfig config) {
		super(config);
	}

	public ChildrenMenuDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the table if it is missing. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"T_CHILDREN_MENU\" (" +
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
				"\"CATEGORY_ID\" INTEGER," +
				"\"NAME\" TEXT," +
				"\"TITLE\" TEXT," +
				"\"IMAGE\" TEXT," +
				"\"URL\" TEXT," +
				"\"TYPE\" INTEGER," +
				"\"NEED_LOGIN\" TEXT," +
				"\"BROWSER_FLAG\" TEXT," +
				"\"STATUS\" TEXT," +
				"\"PLUG_ID\" TEXT," +
				"\"PLUG_NAME\" TEXT," +
				"\"ENTRY\" TEXT," +
				"\"DOWNLOAD_URL\" TEXT," +
				"\"VERSION_CODE\" INTEGER," +
				"\"VERSION_NAME\" TEXT," +
				"\"SORT_ORDER\" INTEGER);");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, ServiceItem entity) {
		stmt.clearBindings();
		Long vId = entity.getId();
		if (vId != null) {
			stmt.bindLong(1, vId);
		}
		stmt.bindLong(2, entity.getCategoryId());
		String vName = entity.getName();
		if (vName != null) {
			stmt.bindString(3, vName);
		}
		String vTitle = entity.getTitle();
		if (vTitle != null) {
			stmt.bindString(4, vTitle);
		}
		String vImage = entity.getImage();
		if (vImage != null) {
			stmt.bindString(5, vImage);
		}
		String vUrl = entity.getUrl();
		if (vUrl != null) {
			stmt.bindString(6, vUrl);
		}
		stmt.bindLong(7, entity.getType());
		String vNeedLogin = entity.getNeedLogin();
		if (vNeedLogin != null) {
			stmt.bindString(8, vNeedLogin);
		}
		String vBrowserFlag = entity.getBrowserFlag();
		if (vBrowserFlag != null) {
			stmt.bindString(9, vBrowserFlag);
		}
		String vStatus = entity.getStatus();
		if (vStatus != null) {
			stmt.bindString(10, vStatus);
		}
		String vPlugId = entity.getPlugId();
		if (vPlugId != null) {
			stmt.bindString(11, vPlugId);
		}
		String vPlugName = entity.getPlugName();
		if (vPlugName != null) {
			stmt.bindString(12, vPlugName);
		}
		String vEntry = entity.getEntry();
		if (vEntry != null) {
			stmt.bindString(13, vEntry);
		}
		String vDownloadUrl = entity.getDownloadUrl();
		if (vDownloadUrl != null) {
			stmt.bindString(14, vDownloadUrl);
		}
		stmt.bindLong(15, entity.getVersionCode());
		String vVersionName = entity.getVersionName();
		if (vVersionName != null) {
			stmt.bindString(16, vVersionName);
		}
		Integer vSortOrder = entity.getSortOrder();
		if (vSortOrder != null) {
			stmt.bindLong(17, vSortOrder);
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected ServiceItem readEntity(Cursor cursor, int offset) {
		ServiceItem entity = new ServiceItem();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, ServiceItem entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setCategoryId(cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1));
		entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setType(cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6));
		entity.setNeedLogin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setBrowserFlag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setPlugId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setPlugName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setEntry(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setDownloadUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		entity.setVersionCode(cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14));
		entity.setVersionName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
		entity.setSortOrder(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
	}

	@Override
	protected Long updateKeyAfterInsert(ServiceItem entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(ServiceItem entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
