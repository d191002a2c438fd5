package com.chinamobile.icloud.im.sync.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.chinamobile.icloud.im.sync.SyncKit;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.model.SyncStateInfo;
import com.chinamobile.icloud.im.sync.platform.VCardParser;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract;
import com.valvalio.ech.woxin.ui.activity.PhoneContacts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The local diff: phone contacts against the stored sync state give ADD, REP, EQUAL and DEL, the
 * states stored after the server's answer make the next diff EQUAL, and a changed group makes its
 * members changed; the phone's columns map to the server's keys and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactAccessorSdk5Test {

	private ContentResolver resolver;
	private Auth auth;

	@Before
	public void setUp() throws Exception {
		resolver = SyncKit.phone();
		auth = new Auth();
		auth.setEmail("u1");
		SyncKit.rawContact(resolver, 1, 1, null);
		SyncKit.rawContact(resolver, 2, 2, null);
		SyncKit.rawContact(resolver, 4, 1, "com.example.account");
		SyncKit.rawContact(resolver, 5, 1, "com.android.contacts.sim");
		state(1, 100, 1);
		state(2, 200, 1);
		state(3, 300, 5);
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

	@Test
	public void aChangedGroupMakesItsMembersChanged() throws Exception {
		ContentValues group = new ContentValues();
		group.put("title", "同事");
		long id = ContentUris.parseId(resolver.insert(ContactsContract.Groups.CONTENT_URI, group));
		PhoneContacts.row(resolver, 1, GroupMembership.CONTENT_ITEM_TYPE, "data1", String.valueOf(id));
		// a sync stores the groups' versions; then the group is renamed
		ContactAccessor.getInstance().applySyncChanges(resolver, new VCardProperty(), auth);
		group.put("version", 2);
		resolver.update(ContactsContract.Groups.CONTENT_URI, group, "_id=?", new String[] {String.valueOf(id)});
		assertEquals(SyncAction.REP, byRawId(ContactAccessor.getInstance().collectSyncActions(resolver, auth)).get(1L).getSyncAction());
	}

	private String columns(long raw, String mime, String... names) {
		Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, names, "raw_contact_id=? AND mimetype=?",
				new String[] {String.valueOf(raw), mime}, null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < names.length; i++) {
				sb.append(c.getString(i)).append('|');
			}
		}
		c.close();
		return sb.toString();
	}

	@Test
	public void phoneColumnsGoOutUnderTheirServerKeysAndComeBackInTheirColumns() throws Exception {
		SyncKit.freshLibrary();
		long raw = PhoneContacts.add(resolver, null);
		PhoneContacts.row(resolver, raw, StructuredName.CONTENT_ITEM_TYPE, "data1", "张三丰", "data2", "三丰", "data3", "张",
				"data4", "Dr", "data5", "M", "data6", "Jr");
		PhoneContacts.row(resolver, raw, StructuredPostal.CONTENT_ITEM_TYPE, "data2", "2", "data4", "芙蓉路1号", "data7", "长沙",
				"data8", "湖南", "data9", "410000", "data10", "中国");
		PhoneContacts.row(resolver, raw, Organization.CONTENT_ITEM_TYPE, "data1", "移动", "data4", "经理", "data5", "市场部");
		JSONObject json = ((RawContact) ContactAccessor.getInstance().loadContactDetailsByIds(resolver, new long[] {raw})
				.get(0)).toJson();
		assertEquals("三丰", json.getString("given_name"));
		assertEquals("M", json.getString("middle_name"));
		assertEquals("张", json.getString("family_name"));
		assertEquals("Dr", json.getString("prefix"));
		assertEquals("Jr", json.getString("suffix"));
		JSONObject address = json.getJSONArray("work_address").getJSONObject(0);
		assertEquals("湖南", address.getString("state"));
		assertEquals("中国", address.getString("area"));
		assertEquals("长沙", address.getString("city"));
		JSONObject org = json.getJSONArray("org").getJSONObject(0);
		assertEquals("经理", org.getString("position"));
		assertEquals("市场部", org.getString("department"));

		// the same JSON from the server is written to the phone in the same columns
		ArrayList added = new ArrayList();
		added.add(VCardParser.parseContact(RuntimeEnvironment.getApplication(), json));
		VCardProperty property = new VCardProperty();
		property.setAdded(added);
		ContactAccessor.getInstance().writeContactChanges(RuntimeEnvironment.getApplication(), property);
		long back = ((RawContact) added.get(0)).getRawId();
		String[][] kinds = {{StructuredName.CONTENT_ITEM_TYPE, "data1", "data2", "data3", "data4", "data5", "data6"},
				{StructuredPostal.CONTENT_ITEM_TYPE, "data2", "data4", "data7", "data8", "data9", "data10"},
				{Organization.CONTENT_ITEM_TYPE, "data1", "data4", "data5"}};
		for (String[] kind : kinds) {
			String[] names = Arrays.copyOfRange(kind, 1, kind.length);
			assertEquals(columns(raw, kind[0], names), columns(back, kind[0], names));
		}
	}
}
