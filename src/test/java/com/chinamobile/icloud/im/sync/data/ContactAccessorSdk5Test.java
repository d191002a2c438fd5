package com.chinamobile.icloud.im.sync.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.model.SyncStateInfo;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract;
import com.chinamobile.icloud.im.sync.provider.SyncStateProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The local diff: phone contacts against the stored sync state give ADD, REP, EQUAL and DEL, and
 * the states stored after the server's answer make the next diff EQUAL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactAccessorSdk5Test {

	/** Test double for the phone's contacts provider: raw_contacts, data and groups in SQLite. */
	public static class PhoneContacts extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, sourceid INTEGER, dirty INTEGER DEFAULT 0,"
					+ " deleted INTEGER DEFAULT 0, version INTEGER, account_type TEXT, account_name TEXT)");
			db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, mimetype TEXT,"
					+ " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT,"
					+ " data9 TEXT, data10 TEXT, account_type TEXT, display_name TEXT)");
			db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT, deleted INTEGER DEFAULT 0,"
					+ " group_visible INTEGER, version INTEGER DEFAULT 1)");
			return true;
		}

		private static String table(Uri uri) {
			return uri.getPathSegments().get(0);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query(table(uri), projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update(table(uri), values, selection, args);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete(table(uri), selection, args);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	private ContentResolver resolver;
	private Auth auth;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildContentProvider(PhoneContacts.class).create("com.android.contacts");
		Robolectric.buildContentProvider(SyncStateProvider.class).create("com.chinamobile.icloud.im.yunnanztbfandroid002.sync");
		resolver = app.getContentResolver();
		auth = new Auth();
		auth.setEmail("u1");
		rawContact(1, 1, null);
		rawContact(2, 2, null);
		rawContact(4, 1, "com.example.account");
		rawContact(5, 1, "com.android.contacts.sim");
		state(1, 100, 1);
		state(2, 200, 1);
		state(3, 300, 5);
	}

	private void rawContact(long id, int version, String accountType) {
		ContentValues v = new ContentValues();
		v.put("_id", id);
		v.put("version", version);
		v.put("account_type", accountType);
		resolver.insert(Uri.parse("content://com.android.contacts/raw_contacts"), v);
	}

	private void state(long rawId, long serverId, int version) {
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", rawId);
		v.put("server_id", serverId);
		v.put("version", version);
		v.put("userid", "u1");
		resolver.insert(SyncStateContract.SyncState.CONTENT_URI, v);
	}

	private static Map<Long, RawContact> byRawId(List list) {
		Map<Long, RawContact> map = new HashMap<Long, RawContact>();
		for (Object o : list) {
			RawContact c = (RawContact) o;
			map.put(c.getRawId(), c);
		}
		return map;
	}

	@Test
	public void phoneContactsAgainstStoredStateGiveSyncActions() {
		Map<Long, RawContact> actions = byRawId(ContactAccessor.getInstance().collectSyncActions(resolver, auth));
		assertEquals(4, actions.size());
		assertEquals(SyncAction.EQUAL, actions.get(1L).getSyncAction());
		assertEquals(100L, actions.get(1L).getContactId());
		assertEquals(SyncAction.REP, actions.get(2L).getSyncAction());
		assertEquals(200L, actions.get(2L).getContactId());
		assertEquals(SyncAction.ADD, actions.get(4L).getSyncAction());
		assertEquals(SyncAction.DEL, actions.get(3L).getSyncAction());
		assertEquals(300L, actions.get(3L).getContactId());
	}

	@Test
	public void unchangedContactsAreLeftOutOfAnIncrementalSync() {
		auth.setAutoLogin(true);
		Map<Long, RawContact> actions = byRawId(ContactAccessor.getInstance().collectSyncActions(resolver, auth));
		assertEquals(3, actions.size());
		assertTrue(!actions.containsKey(1L));
	}

	@Test
	public void storedServerAnswerMakesTheNextDiffEqual() throws Exception {
		ArrayList states = new ArrayList();
		SyncStateInfo added = new SyncStateInfo();
		added.setAction(SyncAction.SeverADD);
		added.setRawId(4);
		added.setContactId(400);
		states.add(added);
		SyncStateInfo changed = new SyncStateInfo();
		changed.setAction(SyncAction.SeverREP);
		changed.setRawId(2);
		states.add(changed);
		SyncStateInfo gone = new SyncStateInfo();
		gone.setAction(SyncAction.ServerDEL);
		gone.setRawId(3);
		states.add(gone);
		VCardProperty property = new VCardProperty();
		property.setSyncStates(states);
		ContactAccessor.getInstance().applySyncChanges(resolver, property, auth);

		Map<Long, RawContact> actions = byRawId(ContactAccessor.getInstance().collectSyncActions(resolver, auth));
		assertEquals(3, actions.size());
		assertEquals(SyncAction.EQUAL, actions.get(1L).getSyncAction());
		assertEquals(SyncAction.EQUAL, actions.get(2L).getSyncAction());
		assertEquals(SyncAction.EQUAL, actions.get(4L).getSyncAction());
		assertEquals(400L, actions.get(4L).getContactId());
	}

	@Test
	public void contactCountLeavesOutSimAndDeletedContacts() {
		ContentValues v = new ContentValues();
		v.put("deleted", 1);
		resolver.update(Uri.parse("content://com.android.contacts/raw_contacts"), v, "_id=?", new String[] {"2"});
		assertEquals(2, ContactAccessor.getInstance().getContactCount(RuntimeEnvironment.getApplication()));
	}
}
