package com.valvalio.ech.woxin.ui.activity;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.valvalio.ech.woxin.manager.ContactReader;

import java.lang.reflect.Field;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test double for the phone's contacts provider (authority com.android.contacts), kept in SQLite as a
 * phone keeps it: raw contacts with name and phone data rows; one aggregate contact per raw contact;
 * the display name from the structured name, else the first number; a pinyin sort key ("ZHANG 张 SAN 三");
 * deleting a raw contact marks it deleted and drops it from contacts and phones; the sync columns
 * (source id, dirty, version, data1 to data15) and groups; each change is told to the observers of the data.
 */
public class PhoneContacts extends ContentProvider {
	private SQLiteDatabase db;

	/** Registers a fresh provider and forgets the reader's context of an earlier test. */
	public static ContentResolver install() throws Exception {
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		Field f = ContactReader.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** Inserts a raw contact with a name (null for none) and its numbers; returns the raw contact id. */
	public static long add(ContentResolver cr, String name, String... numbers) {
		long raw = ContentUris.parseId(cr.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		if (name != null) {
			ContentValues v = new ContentValues();
			v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
			v.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			v.put(StructuredName.DISPLAY_NAME, name);
			cr.insert(ContactsContract.Data.CONTENT_URI, v);
		}
		for (String n : numbers) {
			ContentValues v = new ContentValues();
			v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
			v.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			v.put(Phone.NUMBER, n);
			v.put(Phone.TYPE, Phone.TYPE_MOBILE);
			cr.insert(ContactsContract.Data.CONTENT_URI, v);
		}
		return raw;
	}

	/** Inserts a data row of this kind with these "column", "value" pairs for the raw contact; returns its id. */
	public static long row(ContentResolver cr, long raw, String mime, String... columnsAndValues) {
		ContentValues v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
		v.put(ContactsContract.Data.MIMETYPE, mime);
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			v.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		return ContentUris.parseId(cr.insert(ContactsContract.Data.CONTENT_URI, v));
	}

	/** "name:number,number" of each live contact, in id order. */
	public static String dump(ContentResolver cr) {
		StringBuilder sb = new StringBuilder();
		Cursor c = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "_id");
		while (c.moveToNext()) {
			long id = c.getLong(c.getColumnIndex("_id"));
			sb.append(sb.length() == 0 ? "" : "; ").append(c.getString(c.getColumnIndex("display_name"))).append(':');
			Cursor p = cr.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER }, "contact_id=?",
					new String[] { String.valueOf(id) }, "_id");
			while (p.moveToNext()) {
				sb.append(p.isFirst() ? "" : ",").append(p.getString(0));
			}
			p.close();
		}
		c.close();
		return sb.toString();
	}

	static String sortKey(String name) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		StringBuilder sb = new StringBuilder();
		for (char ch : name.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(ch, format);
			} catch (Exception e) {
				// no reading: the character itself
			}
			if (py != null && py.length > 0) {
				sb.append(sb.length() == 0 ? "" : " ").append(py[0]).append(' ').append(ch);
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw (_id INTEGER PRIMARY KEY, deleted INTEGER DEFAULT 0, account_type TEXT,"
				+ " account_name TEXT, display_name TEXT, sort_key TEXT COLLATE NOCASE, sourceid INTEGER,"
				+ " dirty INTEGER DEFAULT 0, version INTEGER DEFAULT 1)");
		StringBuilder columns = new StringBuilder();
		for (int i = 4; i <= 14; i++) {
			columns.append(", data").append(i).append(" TEXT");
		}
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
				+ " data1 TEXT, data2 TEXT, data3 TEXT, is_primary INTEGER DEFAULT 0, data15 BLOB" + columns + ")");
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT, deleted INTEGER DEFAULT 0,"
				+ " group_visible INTEGER, version INTEGER DEFAULT 1)");
		db.execSQL("CREATE VIEW raw_contacts AS SELECT _id, _id AS contact_id, deleted, account_type, account_name,"
				+ " display_name, display_name AS display_name_primary, sort_key, sourceid, dirty, version FROM raw");
		db.execSQL("CREATE VIEW contacts AS SELECT _id, display_name, display_name AS display_name_primary, sort_key,"
				+ " NULL AS photo_id, (SELECT COUNT(*) FROM data d WHERE d.raw_contact_id = raw._id AND d.mimetype = '"
				+ Phone.CONTENT_ITEM_TYPE + "') > 0 AS has_phone_number FROM raw WHERE deleted = 0");
		db.execSQL("CREATE VIEW data_view AS SELECT d.*, d.raw_contact_id AS contact_id, r.display_name,"
				+ " r.sort_key, r.account_type FROM data d JOIN raw r ON r._id = d.raw_contact_id WHERE r.deleted = 0");
		db.execSQL("CREATE VIEW phones AS SELECT * FROM data_view WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
		return true;
	}

	private static String table(Uri uri) {
		String first = uri.getPathSegments().get(0);
		if ("data".equals(first)) {
			return uri.getPathSegments().size() > 1 && "phones".equals(uri.getPathSegments().get(1)) ? "phones" : "data_view";
		}
		return first;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query(table(uri), projection, selection, args, null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		getContext().getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);
		if ("raw_contacts".equals(table(uri))) {
			return ContentUris.withAppendedId(uri, db.insert("raw", "account_type", values));
		} else if ("groups".equals(table(uri))) {
			return ContentUris.withAppendedId(uri, db.insert("groups", null, values));
		}
		long id = db.insert("data", null, values);
		String mime = values.getAsString(ContactsContract.Data.MIMETYPE);
		String text = values.getAsString("data1");
		String raw = values.getAsString(ContactsContract.Data.RAW_CONTACT_ID);
		if (StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
			db.execSQL("UPDATE raw SET display_name = ?, sort_key = ? WHERE _id = ?", new Object[] { text, sortKey(text), raw });
		} else if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
			db.execSQL("UPDATE raw SET display_name = ?, sort_key = ? WHERE _id = ? AND display_name IS NULL",
					new Object[] { text, text, raw });
		}
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		String table = table(uri);
		return db.update("raw_contacts".equals(table) ? "raw" : "groups".equals(table) ? table : "data", values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		if ("raw_contacts".equals(table(uri))) {
			ContentValues v = new ContentValues();
			v.put("deleted", 1);
			return db.update("raw", v, "_id = ?", new String[] { uri.getLastPathSegment() });
		}
		return db.delete("data", selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
