package com.chinamobile.icloud.im.sync.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.chinamobile.icloud.im.sync.platform.ContactManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The per-user sync state store and forgetting a user's mapping. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncStateProviderTest {

	private Application app;
	private ContentResolver resolver;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Robolectric.buildContentProvider(SyncStateProvider.class).create("com.chinamobile.icloud.im.yunnanztbfandroid002.sync");
		resolver = app.getContentResolver();
	}

	private Uri insertState(long rawId, long serverId, int version, String user) {
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", rawId);
		v.put("server_id", serverId);
		v.put("version", version);
		v.put("userid", user);
		return resolver.insert(SyncStateContract.SyncState.CONTENT_URI, v);
	}

	private int count(String user) {
		Cursor c = resolver.query(SyncStateContract.SyncState.CONTENT_URI, new String[] {"raw_contact_id", "server_id", "version"},
				"userid=?", new String[] {user}, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	@Test
	public void insertedStateIsQueriedBackByUserAndId() {
		Uri uri = insertState(5, 500, 3, "u1");
		insertState(6, 600, 1, "u2");
		assertTrue(uri.toString().startsWith(SyncStateContract.SyncState.CONTENT_URI.toString() + "/"));
		Cursor c = resolver.query(uri, null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(5, c.getLong(c.getColumnIndex("raw_contact_id")));
		assertEquals(500, c.getLong(c.getColumnIndex("server_id")));
		assertEquals(3, c.getInt(c.getColumnIndex("version")));
		c.close();
		assertEquals(1, count("u1"));
		assertEquals(1, count("u2"));
	}

	@Test
	public void updateAndDeleteById() {
		Uri uri = insertState(7, 700, 1, "u1");
		ContentValues v = new ContentValues();
		v.put("version", 9);
		assertEquals(1, resolver.update(uri, v, null, null));
		Cursor c = resolver.query(SyncStateContract.SyncState.CONTENT_URI, new String[] {"version"}, "raw_contact_id=?",
				new String[] {"7"}, null);
		assertTrue(c.moveToFirst());
		assertEquals(9, c.getInt(0));
		c.close();
		assertEquals(1, resolver.delete(ContentUris.withAppendedId(SyncStateContract.SyncState.CONTENT_URI,
				ContentUris.parseId(uri)), null, null));
		assertEquals(0, count("u1"));
	}

	@Test
	public void groupStateKeepsGivenGroupIdAndAnswersItsItemUri() {
		ContentValues v = new ContentValues();
		v.put("_id", 42L);
		v.put("version", 4L);
		resolver.insert(SyncStateContract.GroupState.CONTENT_URI, v);
		Cursor c = resolver.query(SyncStateContract.GroupState.CONTENT_URI, new String[] {"_id", "version"}, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(42L, c.getLong(0));
		assertEquals(4, c.getInt(1));
		c.close();
		Uri item = ContentUris.withAppendedId(SyncStateContract.GroupState.CONTENT_URI, 42);
		v.put("version", 5L);
		assertEquals(1, resolver.update(item, v, null, null));
		c = resolver.query(item, new String[] {"version"}, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(5, c.getInt(0));
		c.close();
		assertEquals(1, resolver.delete(item, null, null));
		assertEquals("vnd.android.cursor.item/vnd.groupstate.note", resolver.getType(item));
		try {
			resolver.insert(item, v);
			fail("a row goes in through its table's URI only");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void deleteMappingForgetsOnlyThatUser() {
		insertState(5, 500, 3, "a@x");
		insertState(6, 600, 3, "a@x");
		insertState(7, 700, 3, "b@x");
		app.getSharedPreferences("token_setting", 0).edit().putString("a@x", "T1").putString("b@x", "T2").commit();
		ContactManager.deleteMapping(app, "a@x");
		assertEquals(0, count("a@x"));
		assertEquals(1, count("b@x"));
		assertEquals("", app.getSharedPreferences("token_setting", 0).getString("a@x", null));
		assertEquals("T2", app.getSharedPreferences("token_setting", 0).getString("b@x", null));
	}
}
