package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.icloud.im.sync.SyncKit;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.ui.activity.setting.SettingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The contact backup from the settings screen, logged in, on the server stand-in: the address book screen gets the sync
 * session from /pub getSessionUId; upload, a cleared phone, download brings the same contacts back with
 * their fields and group; a change on the phone reaches the cloud by upload, one in the cloud the phone by
 * download; each sync ends on the result screen with both counts. A refused session, an unreachable
 * sync server and no network each end in a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest {

	/** Compared columns per kind: name parts, number and type, mail and type, company, title and department, address. */
	private static final String[][] FIELDS = { { StructuredName.CONTENT_ITEM_TYPE, "data1,data2,data3" },
			{ Phone.CONTENT_ITEM_TYPE, "data1,data2" }, { Email.CONTENT_ITEM_TYPE, "data1,data2" },
			{ Organization.CONTENT_ITEM_TYPE, "data1,data4,data5" },
			{ StructuredPostal.CONTENT_ITEM_TYPE, "data2,data4,data7,data8,data9,data10" },
			{ GroupMembership.CONTENT_ITEM_TYPE, "data1" } };

	@Rule
	public ServerRule server = new ServerRule().loggedIn(1, true);

	private ContentResolver cr;
	private AddressBookActivity screen;

	@Before
	public void openFromSettings() throws Exception {
		cr = SyncKit.phone();
		SyncKit.freshLibrary();
		// the library reads its server setting once per JVM; the stand-in of this test set it anew
		HttpUtils.serverUrl = System.getProperty("sync.server.url");
		DaoManager.getInstance().getReqCacheDao().deleteAll();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_addressBook).performClick();
		Intent opened = shadowOf(settings).getNextStartedActivity();
		assertEquals(AddressBookActivity.class.getName(), opened.getComponent().getClassName());
		screen = Robolectric.buildActivity(AddressBookActivity.class, opened).setup().get();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return "test".equals(screen.syncManager.getSyncId());
			}
		}));
	}

	/** The compared fields of the live contacts, one sorted line per data row: "name kind|values". */
	private String fields() {
		List<String> rows = new ArrayList<String>();
		for (String[] kind : FIELDS) {
			Cursor c = cr.query(ContactsContract.Data.CONTENT_URI, null, "mimetype=?", new String[] { kind[0] }, null);
			while (c.moveToNext()) {
				StringBuilder sb = new StringBuilder(c.getString(c.getColumnIndex("display_name"))).append(' ')
						.append(kind[0].substring(kind[0].lastIndexOf('/') + 1));
				for (String column : kind[1].split(",")) {
					sb.append('|').append(c.getString(c.getColumnIndex(column)));
				}
				rows.add(sb.toString());
			}
			c.close();
		}
		Collections.sort(rows);
		return rows.toString();
	}

	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the button, checks the confirm dialog's title and confirms. */
	private void confirm(int button, String title) {
		screen.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(withText(dialog, title));
		withText(dialog, "确定").performClick();
	}

	/** Taps the button and confirms; the data of the result screen that the sync ends on. */
	private Bundle sync(int button, String title) throws Exception {
		confirm(button, title);
		final Intent[] finish = { null };
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				finish[0] = next != null && next.getComponent().getClassName().equals(SyncFinishActivity.class.getName())
						? next : finish[0];
				return finish[0] != null && !(Boolean) ReflectionHelpers.getField(ContactManager.getInstance(), "syncing");
			}
		}));
		Bundle data = finish[0].getBundleExtra("sync_result_data");
		assertTrue(data.getBoolean("sync_result"));
		return data;
	}

	private JSONObject cloud() throws Exception {
		return server.store().getJSONObject("contactBooks").getJSONObject(ServerRule.MOBILE).getJSONObject("contacts");
	}

	private String cloudMobile(String name) throws Exception {
		for (Iterator<String> it = cloud().keys(); it.hasNext();) {
			JSONObject c = cloud().getJSONObject(it.next());
			if (name.equals(c.optString("name"))) {
				return c.getJSONArray("mobile").getString(0);
			}
		}
		return null;
	}

	@Test
	public void uploadClearDownloadBringsTheContactsBackAndChangesTravel() throws Exception {
		ContentValues group = new ContentValues();
		group.put("title", "同事");
		long colleagues = ContentUris.parseId(cr.insert(ContactsContract.Groups.CONTENT_URI, group));
		long zhang = PhoneContacts.add(cr, null);
		PhoneContacts.row(cr, zhang, StructuredName.CONTENT_ITEM_TYPE, "data1", "张三", "data2", "三", "data3", "张");
		PhoneContacts.row(cr, zhang, Phone.CONTENT_ITEM_TYPE, "data1", "13900000001", "data2", "2");
		PhoneContacts.row(cr, zhang, Phone.CONTENT_ITEM_TYPE, "data1", "0731-88880000", "data2", "3");
		PhoneContacts.row(cr, zhang, Email.CONTENT_ITEM_TYPE, "data1", "zs@example.com", "data2", "2");
		PhoneContacts.row(cr, zhang, Organization.CONTENT_ITEM_TYPE, "data1", "移动", "data4", "经理", "data5", "市场部");
		PhoneContacts.row(cr, zhang, StructuredPostal.CONTENT_ITEM_TYPE, "data2", "1", "data4", "芙蓉路1号", "data7", "长沙", "data8", "湖南",
				"data9", "410000", "data10", "中国");
		PhoneContacts.row(cr, zhang, GroupMembership.CONTENT_ITEM_TYPE, "data1", String.valueOf(colleagues));
		long li = PhoneContacts.add(cr, "李四", "13900000002");
		String phone = fields();

		Bundle up = sync(R.id.contacts_upload, "上传通讯录");
		assertEquals(0, up.getInt("sync_action"));
		assertEquals(2, up.getInt("local_contact_num"));
		assertEquals(2, up.getInt("remote_contact_num"));
		assertEquals("湖南", cloud().getJSONObject("1").getJSONArray("home_address").getJSONObject(0).getString("state"));
		// back on the address book screen: both counts read anew, and the two contacts new in the cloud
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(screen.localCountLabel.getText().toString())
						&& "2".equals(screen.remoteCountLabel.getText().toString())
						&& "2".equals(screen.remoteAddLabel.getText().toString());
			}
		}));

		cr.delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, zhang), null, null);
		cr.delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, li), null, null);
		assertEquals("[]", fields());
		Bundle down = sync(R.id.contacts_download, "下载通讯录");
		assertEquals(1, down.getInt("sync_action"));
		assertEquals(2, down.getInt("local_contact_num"));
		assertEquals(phone, fields());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", screen.localAddLabel.getText().toString());

		// on the phone: 张三 deleted, 李四's number changed, 王五 added; the upload makes the cloud the same
		Cursor c = cr.query(ContactsContract.RawContacts.CONTENT_URI, new String[] { "_id", "display_name" }, "deleted=0",
				null, null);
		while (c.moveToNext()) {
			long raw = c.getLong(0);
			if ("张三".equals(c.getString(1))) {
				cr.delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, raw), null, null);
			} else {
				ContentValues number = new ContentValues();
				number.put("data1", "13900000022");
				cr.update(ContactsContract.Data.CONTENT_URI, number, "raw_contact_id=? AND mimetype=?",
						new String[] { String.valueOf(raw), Phone.CONTENT_ITEM_TYPE });
			}
		}
		c.close();
		PhoneContacts.add(cr, "王五", "13900000005");
		assertEquals(2, sync(R.id.contacts_upload, "上传通讯录").getInt("remote_contact_num"));
		assertEquals(2, cloud().length());
		assertEquals("13900000022", cloudMobile("李四"));
		assertEquals("13900000005", cloudMobile("王五"));

		// in the cloud (another phone's upload): 王五's number changed; the download overwrites this phone's book:
		// it changes 王五 and removes 赵六, whom only the phone has
		for (Iterator<String> it = cloud().keys(); it.hasNext();) {
			JSONObject contact = cloud().getJSONObject(it.next());
			if ("王五".equals(contact.getString("name"))) {
				contact.put("mobile", new JSONArray().put("13900000055"));
			}
		}
		String before = fields();
		PhoneContacts.add(cr, "赵六", "13900000006");
		assertEquals(2, sync(R.id.contacts_download, "下载通讯录").getInt("local_contact_num"));
		assertEquals(before.replace("13900000005", "13900000055"), fields());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aRefusedSessionAnUnreachableServerAndNoNetworkEndInAToastWithoutSync() throws Exception {
		// the server has dropped the sync session (the user logged out elsewhere): it refuses the check
		((Map<String, String>) ServerRule.field(server.server.api, "sessions")).remove("test");
		confirm(R.id.contacts_upload, "上传通讯录");
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return "同步会话无效，请重新登录".equals(ShadowToast.getTextOfLatestToast()) && !screen.syncing;
			}
		}));
		// the sync server cannot be reached: the library's timeout tip
		HttpUtils.serverUrl = "http://127.0.0.1:1/contact";
		confirm(R.id.contacts_upload, "上传通讯录");
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return "网络链接超时，请稍后重试!".equals(ShadowToast.getTextOfLatestToast()) && !screen.syncing;
			}
		}));
		// no network: the screen refuses before anything is sent
		ServerRule.offline();
		confirm(R.id.contacts_download, "下载通讯录");
		assertEquals("身份验证超时,请检查网络设置!", ShadowToast.getTextOfLatestToast());
		assertTrue(!screen.syncing);
		for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
			assertTrue(!next.getComponent().getClassName().equals(SyncFinishActivity.class.getName()));
		}
		assertTrue(!server.store().has("contactBooks") || cloud().length() == 0);
	}
}
