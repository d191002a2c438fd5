/*
 * Implements the service's binder calls by keeping per-app registration data. Rows of table_myapp,
 * keyed by packageName, live in the service's shared DatabaseHelper. Icon and layout ids are kept
 * in the source_id_file preferences and in the service's pendingMap and taskMap. showMessage and
 * reportMessage insert a row for a new package, or rewrite it when the phone number changes, and
 * bindAlias deletes it. PushRequest later reads the same table and preferences to build its
 * requests and notifications.
 */
package com.service.pushservice;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.service.log.LogUtil;

class PushDataStore extends PushServiceStub {
	
	final PushService service;
	
	
	PushDataStore(PushService service){
		this.service = service;
	}
	
	@Override
	public void bindAlias(String packageName) {
		LogUtil.debug("PushService", "-->deleteData");
		// The helper is stored on the service and built here only when no earlier call has created
		// it, so any of these methods may run first.
		if(service.dbHelper == null) {
			service.dbHelper = new DatabaseHelper(service.appContext);
		}
		Cursor cursor = service.dbHelper.query("table_myapp", new String[]{"packageName"}, new String[]{packageName}, null, null);
		// The delete runs only when a row for the package exists, and the cursor is closed either
		// way.
		if(cursor != null &&  cursor.getCount() > 0) {
			service.dbHelper.deleteRows("table_myapp", new String[]{"packageName"}, new String[]{packageName});
		}
		if (cursor != null) cursor.close();
		LogUtil.debug("PushService", "deleteData-->");
	}

	@Override
	public void clearAlias() {
	}

	@Override
	public void setBadge(String packageName, int id) {

		// Keeps the icon id in memory and also persists it under packageName + "AppIconId".
		// PushRequest.showNotification reads that key as the small icon and falls back to its own
		// app icon when the key is absent.
		service.pendingMap.put(packageName, id);

		SharedPreferences spredPre = service.getSharedPreferences(
				"source_id_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spredPre.edit();
		editor.putInt(packageName + "AppIconId", id);
		editor.commit();
	}

	@Override
	public String getState() {
		return null;
	}

	@Override
	public void showNotification(String packageName, CustomRemoteViews customRemoteViews) {

		// The views go into taskMap even when null, but the preference keys are written only for
		// non-null views. A null therefore leaves earlier saved ids in place.
		service.taskMap.put(packageName, customRemoteViews);

		SharedPreferences spredPre = service.getSharedPreferences(
				"source_id_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spredPre.edit();
		if (customRemoteViews != null) {
			// These four keys feed the custom RemoteViews in PushRequest.showNotification, where a
			// stored layout of 0 means no custom layout.
			editor.putInt(packageName + "RemoteViewsLayout",
					customRemoteViews.layout);

			editor.putInt(packageName + "TitleId", customRemoteViews.titleId);
			editor.putInt(packageName + "ContentId",
					customRemoteViews.contentId);
			editor.putInt(packageName + "DateId", customRemoteViews.dateId);
			editor.commit();
		}

	}

	@Override
	public void showMessage(String userPhoneNumber, String screnSize, String appKey, String channel, String packageName) {
		if(service.dbHelper == null) {
			service.dbHelper = new DatabaseHelper(service.appContext);
		}
		Cursor cs = service.dbHelper.query("table_myapp", new String[]{"packageName"}, new String[]{packageName}, null, null);
		if (cs != null){
			if( cs.getCount() > 0){
				cs.moveToFirst();
				// Walks the matching rows. The first row whose packageName equals the argument
				// decides the outcome, and the loop stops there whether or not an update was made.
				for (int i = 0; i < cs.getCount(); i++) {
					String ctable_packageName = cs.getString(cs.getColumnIndex("packageName"));
					String ctable_userPhoneNumber = cs.getString(cs.getColumnIndex("userPhoneNumber"));
					if(ctable_packageName.equals(packageName)) {
						// Only a changed phone number triggers a rewrite. For example, with "111"
						// stored and "111" passed alongside a new channel, nothing is saved.
						if(!ctable_userPhoneNumber.equals(userPhoneNumber)) {
							ContentValues values = new ContentValues();
							values.put("userPhoneNumber", userPhoneNumber);
							values.put("screnSize", screnSize);
							values.put("appKey", appKey);
							values.put("channel", channel);
							values.put("packageName", packageName);
							// The update rewrites all five columns on every row with this
							// packageName.
							service.dbHelper.updateRows("table_myapp", values, new String[]{"packageName"}, new String[]{packageName});
							service.dbHelper.closeHelper();
						}
						break;
					}
					cs.moveToNext();
				}
			} else {
				// With no row for the package yet, a new one is inserted. A failure here is logged
				// rather than thrown.
				try {
					ContentValues values = new ContentValues();
					values.put("userPhoneNumber", userPhoneNumber);
					values.put("screnSize", screnSize);
					values.put("appKey", appKey);
					values.put("channel", channel);
					values.put("packageName", packageName);
					service.dbHelper.insertRow("table_myapp", values);
					service.dbHelper.closeHelper();
				}catch (Exception e){
					LogUtil.debug("PushService","e.getMessage : " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
		if (cs != null) cs.close();
	}

	@Override
	public void reportMessage(String userPhoneNumber, String screnSize, String appKey, String channel, String packageName){
		LogUtil.debug("PushService", "-->updateData");
		if(service.dbHelper == null) {
			service.dbHelper = new DatabaseHelper(service.appContext);
		}
		// Same insert-or-update logic as showMessage, except that the insert below has no try, so
		// an insert exception reaches the caller.
		Cursor cs = service.dbHelper.query("table_myapp", new String[]{"packageName"}, new String[]{packageName}, null, null);
		if (cs != null){
			LogUtil.debug("PushService","cursor.getCount() = "+cs.getCount());
			if( cs.getCount() > 0){
				cs.moveToFirst();
				for (int i = 0; i < cs.getCount(); i++) {
					String ctable_packageName = cs.getString(cs.getColumnIndex("packageName"));
					String ctable_userPhoneNumber = cs.getString(cs.getColumnIndex("userPhoneNumber"));
					if(ctable_packageName.equals(packageName)) {
						if (!ctable_userPhoneNumber.equals(userPhoneNumber)) {
							ContentValues values = new ContentValues();
							values.put("userPhoneNumber", userPhoneNumber);
							values.put("screnSize", screnSize);
							values.put("appKey", appKey);
							values.put("channel", channel);
							values.put("packageName", packageName);
							service.dbHelper.updateRows("table_myapp", values, new String[]{"packageName"}, new String[]{packageName});
							service.dbHelper.closeHelper();
						}
						break;
					}
					cs.moveToNext();
				}
			} else {
				ContentValues values = new ContentValues();
				values.put("userPhoneNumber", userPhoneNumber);
				values.put("screnSize", screnSize);
				values.put("appKey", appKey);
				values.put("channel", channel);
				values.put("packageName", packageName);
				service.dbHelper.insertRow("table_myapp", values);
				service.dbHelper.closeHelper();
			}
		}
		if (cs != null) cs.close();
		LogUtil.debug("PushService", "updateData-->");
	}

}
