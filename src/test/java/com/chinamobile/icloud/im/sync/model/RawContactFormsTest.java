package com.chinamobile.icloud.im.sync.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.icloud.im.sync.platform.VCardParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A contact's upload JSON, its vCard text, and the server JSON read back into a contact. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RawContactFormsTest {

	private static JSONObject serverContact() throws Exception {
		return new JSONObject().put("contact_id", "900").put("name", "张三").put("family_name", "张")
				.put("given_name", "三").put("middle_name", "M").put("nick_name", "小张").put("prefix", "Dr")
				.put("suffix", "Jr").put("mobile", new JSONArray().put("13800000000"))
				.put("work_tel", new JSONArray().put("0731-8888"))
				.put("work_mail", new JSONArray().put("zs@example.com"))
				.put("org", new JSONArray().put(new JSONObject().put("company", "移动").put("department", "市场部").put("position", "经理")))
				.put("note", new JSONArray().put("老客户"));
	}

	@Test
	public void serverJsonReadsBackToTheSameUploadJson() throws Exception {
		RawContact contact = VCardParser.parseContact(RuntimeEnvironment.getApplication(), serverContact());
		assertEquals(900L, contact.getContactId());
		JSONObject json = contact.toJson();
		assertEquals("900", json.getString("contact_id"));
		assertEquals("张三", json.getString("name"));
		assertEquals("张", json.getString("family_name"));
		assertEquals("三", json.getString("given_name"));
		assertEquals("M", json.getString("middle_name"));
		assertEquals("小张", json.getString("nick_name"));
		assertEquals("Dr", json.getString("prefix"));
		assertEquals("Jr", json.getString("suffix"));
		assertEquals("13800000000", json.getJSONArray("mobile").getString(0));
		assertEquals("0731-8888", json.getJSONArray("work_tel").getString(0));
		assertEquals("zs@example.com", json.getJSONArray("work_mail").getString(0));
		JSONObject org = json.getJSONArray("org").getJSONObject(0);
		assertEquals("移动", org.getString("company"));
		assertEquals("市场部", org.getString("department"));
		assertEquals("经理", org.getString("position"));
		assertEquals("老客户", json.getJSONArray("note").getString(0));
	}

	@Test
	public void anAuthCopyIsAnotherAuthWithTheSameLogin() {
		Auth auth = new Auth();
		auth.setEmail("13800000000");
		Auth copy = auth.copy();
		assertTrue(copy != auth);
		assertEquals("13800000000", copy.getEmail());
	}

	@Test
	public void contactWithoutServerIdHasNoContactIdInJson() throws Exception {
		RawContact contact = new RawContact();
		contact.getStructuredName().setDisplayName("李四");
		assertFalse(contact.toJson().has("contact_id"));
		assertEquals("李四", contact.toJson().getString("name"));
	}

	@Test
	public void vCardTextCarriesActionIdsAndFields() throws Exception {
		RawContact contact = VCardParser.parseContact(RuntimeEnvironment.getApplication(), serverContact());
		contact.setRawId(5);
		contact.setSyncAction(SyncAction.ADD);
		String vcard = contact.toString();
		assertTrue(vcard, vcard.startsWith("Add:5:900:BEGIN:VCARD\nVERSION:2.1\nN;CHARSET=UTF-8:张三;张;"));
		assertTrue(vcard, vcard.contains("13800000000"));
		assertTrue(vcard, vcard.contains("0731-8888"));
		assertTrue(vcard, vcard.endsWith("END:VCARD\n"));

		contact.setSyncAction(SyncAction.REP);
		assertEquals("Replace:5:900\n", contact.toSyncString());
		contact.setSyncAction(SyncAction.ServerEQUAL);
		assertEquals("", contact.toSyncString());
		assertTrue(contact.toString().startsWith("5:BEGIN:VCARD"));
		JSONObject kv = contact.toKeyValueJson();
		assertEquals(900L, kv.getLong("key"));
		assertEquals(5L, kv.getLong("value"));
	}
}
