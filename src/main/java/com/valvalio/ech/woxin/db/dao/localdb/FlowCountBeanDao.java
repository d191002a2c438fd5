package com.valvalio.ech.woxin.db.dao.localdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of t_flow_count, the per-app traffic snapshots.
 */
public class FlowCountBeanDao extends AbstractDao<AppFlowCountRecord, Long> {

	public static final String TABLENAME = "t_flow_count";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property AppId = new Property(1, Integer.class, "appId", false, "app_id");
		public final static Property AppName = new Property(2, String.class, "appName", false, "app_name");
		public final static Property PackageName = new Property(3, String.class, "packageName", false, "package_name");
		public final static Property PackageNameCountTime = new Property(4, String.class, "packageNameCountTime", false, "package_name_count_time");
		public final static Property AppCountTime = new Property(5, String.class, "appCountTime", false, "app_count_time");
		public final static Property AppTxFlow = new Property(6, Float.class, "appTxFlow", false, "app_tx_flow");
		public final static Property AppRxFlow = new Property(7, Float.class, "appRxFlow", false, "app_rx_flow");
		public final static Property AppRxIncremMobileFlow = new Property(8, Float.class, "appRxIncremMobileFlow", false, "app_rx_mobile_increm");
		public final static Property AppTxIncremMobileFlow = new Property(9, Float.class, "appTxIncremMobileFlow", false, "app_tx_mobile_increm");
		public final static Property AppRxIncremWifiFlow = new Property(10, Float.class, "appRxIncremWifiFlow", false, "app_rx_wifi_increm");
		public final static Property AppTxIncremWifiFlow = new Property(11, Float.class, "appTxIncremWifiFlow", false, "app_tx_wif_increm");
	}

	public FlowCountBeanDao(DaoConfig config) {
		super(config);
	}

	public FlowCountBeanDao(DaoConfig config, DaoManager daoSession) {
		super(config, daoSession);
	}

	/** Creates the table if it is missing. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"t_flow_count\" (" +
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
				"\"app_id\" INTEGER," +
				"\"app_name\" TEXT," +
				"\"package_name\" TEXT," +
				"\"package_name_count_time\" TEXT," +
				"\"app_count_time\" TEXT," +
				"\"app_tx_flow\" REAL," +
				"\"app_rx_flow\" REAL," +
				"\"app_rx_mobile_increm\" REAL," +
				"\"app_tx_mobile_increm\" REAL," +
				"\"app_rx_wifi_increm\" REAL," +
				"\"app_tx_wif_increm\" REAL);");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, AppFlowCountRecord entity) {
		stmt.clearBindings();
		Long vId = entity.getId();
		if (vId != null) {
			stmt.bindLong(1, vId);
		}
		stmt.bindLong(2, entity.getAppId());
		String vAppName = entity.getAppName();
		if (vAppName != null) {
			stmt.bindString(3, vAppName);
		}
		String vPackageName = entity.getPackageName();
		if (vPackageName != null) {
			stmt.bindString(4, vPackageName);
		}
		String vPackageNameCountTime = entity.getPackageNameCountTime();
		if (vPackageNameCountTime != null) {
			stmt.bindString(5, vPackageNameCountTime);
		}
		String vAppCountTime = entity.getAppCountTime();
		if (vAppCountTime != null) {
			stmt.bindString(6, vAppCountTime);
		}
		stmt.bindDouble(7, entity.getAppTxFlow());
		stmt.bindDouble(8, entity.getAppRxFlow());
		stmt.bindDouble(9, entity.getAppRxIncremMobileFlow());
		stmt.bindDouble(10, entity.getAppTxIncremMobileFlow());
		stmt.bindDouble(11, entity.getAppRxIncremWifiFlow());
		stmt.bindDouble(12, entity.getAppTxIncremWifiFlow());
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected AppFlowCountRecord readEntity(Cursor cursor, int offset) {
		AppFlowCountRecord entity = new AppFlowCountRecord();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, AppFlowCountRecord entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setAppId(cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1));
		entity.setAppName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setPackageName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setPackageNameCountTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setAppCountTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setAppTxFlow(cursor.isNull(offset + 6) ? 0 : cursor.getFloat(offset + 6));
		entity.setAppRxFlow(cursor.isNull(offset + 7) ? 0 : cursor.getFloat(offset + 7));
		entity.setAppRxIncremMobileFlow(cursor.isNull(offset + 8) ? 0 : cursor.getFloat(offset + 8));
		entity.setAppTxIncremMobileFlow(cursor.isNull(offset + 9) ? 0 : cursor.getFloat(offset + 9));
		entity.setAppRxIncremWifiFlow(cursor.isNull(offset + 10) ? 0 : cursor.getFloat(offset + 10));
		entity.setAppTxIncremWifiFlow(cursor.isNull(offset + 11) ? 0 : cursor.getFloat(offset + 11));
	}

	@Override
	protected Long updateKeyAfterInsert(AppFlowCountRecord entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(AppFlowCountRecord entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
