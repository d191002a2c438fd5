package com.service.pushservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The push service binder: client apps register, change and remove their row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushDataStoreTest {

	private PushService service;
	private IPushService binder;

	@Before
	public void setUp() {
		service = Robolectric.buildService(PushService.class).create().get();
		binder = (IPushService) service.onBind(new Intent());
	}

	private String phoneOf(String pkg) {
		Cursor c = new DatabaseHelper(service).query("table_myapp", new String[] {"packageName"}, new String[] {pkg}, null, null);
		try {
			if (!c.moveToFirst()) return null;
			assertEquals(1, c.getCount());
			return c.getString(c.getColumnIndex("userPhoneNumber"));
		} finally {
			c.close();
		}
	}

	@Test
	public void registerUpdateAndRemoveApp() {
		binder.showMessage("13800000000", "480x800", "K", "ch1", "com.a");
		assertEquals("13800000000", phoneOf("com.a"));
		binder.reportMessage("13900000000", "480x800", "K", "ch1", "com.a");
		assertEquals("13900000000", phoneOf("com.a"));
		binder.bindAlias("com.a");
		assertEquals(null, phoneOf("com.a"));
	}

	@Test
	public void notificationLayoutArrivesThroughTheBinder() throws Exception {
		CustomRemoteViews views = new CustomRemoteViews();
		views.layout = 11;
		views.titleId = 12;
		views.contentId = 13;
		views.dateId = 14;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		data.writeInterfaceToken("com.service.pushservice.IPushService");
		data.writeString("com.b");
		data.writeInt(1);
		views.writeToParcel(data, 0);
		data.setDataPosition(0);
		((PushServiceStub) binder).onTransact(PushServiceStub.TRANSACTION_showNotification, data, reply, 0);
		android.content.SharedPreferences p = service.getSharedPreferences("source_id_file", 0);
		assertEquals(11, p.getInt("com.bRemoteViewsLayout", 0));
		assertEquals(12, p.getInt("com.bTitleId", 0));
		assertEquals(13, p.getInt("com.bContentId", 0));
		assertEquals(14, p.getInt("com.bDateId", 0));
	}
}
