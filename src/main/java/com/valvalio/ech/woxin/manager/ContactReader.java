/*
 * Reads the device contacts through the Contacts provider into Contact objects, and deletes raw
 * contacts or adds phone numbers to them by id. readAllContacts walks the contacts table and, for
 * each row, looks up its first raw contact for the id and name, that raw contact's phone rows for
 * the numbers, and the photo data row for the avatar. One instance is shared and keeps the first
 * Context passed to getInstance; later contexts are ignored.
 */
package com.valvalio.ech.woxin.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.valvalio.ech.woxin.model.Contact;
import com.valvalio.ech.woxin.utils.LogUtils2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactReader {
	
	private static ContactReader instance;
	private Context context;
	
	private ContactReader(Context context) {
		this.context = context;
	}
	
	public static ContactReader getInstance(Context context) {
		if(instance == null) {
			instance = new ContactReader(context);
		}
		return instance;
	}
	
	/**
	 * Returns one Contact per contacts row; an empty table gives an empty list. The id set on each
	 * Contact is its first raw contact's _ID, which deleteRawContact and updatePhoneNumber take.
	 */
	public List readAllContacts() {
		List list = new ArrayList();
		
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if(cursor.getCount()>0) {
			while(cursor.moveToNext()) {
				Contact contact  = new Contact();
				String contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				LogUtils2.debug("jiangshu","contactID === " +contactID);
				contact.setId(contactID);
				
				String photoId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
				LogUtils2.debug("jiangshu","photoId === " +photoId);
				
				
				// Falls back to the contact _ID when no raw contact row exists, so the phone query
				// below then filters the raw contact id by the contact id.
				String rawContactID = contactID;
				Cursor cc = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.CONTACT_ID+"=?", new String[] {contactID}, null);
				if(cc.moveToFirst()) {
					rawContactID = cc.getString(cc.getColumnIndex(ContactsContract.RawContacts._ID));
					contact.setId(rawContactID);
					String rawContactName = cc.getString(cc.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));
					contact.setName(rawContactName);
					LogUtils2.debug("jiangshu","rawContactName === " +rawContactName);
				}
				cc.close();
				
				int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
				// Numbers and avatar are read only for contacts flagged with a phone number; a
				// contact without one gets no phone number or avatar set.
				if(hasPhoneNumber>0) {
					// 当前联系人的电话号码,可能有多个
					Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "=?", new String[] {rawContactID}, null);
					StringBuilder pNumberBuilder = new StringBuilder();// 构建多个号码的字符串
					int count = phoneCursor.getCount();
					int index = 0;
					while(phoneCursor.moveToNext()) {
						String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						pNumberBuilder.append(phoneNumber);
						
						// Puts a line break between numbers but not after the last: three rows a,
						// b, c give "a\nb\nc".
						if(index!=count-1) {
							pNumberBuilder.append("\n");
						}
						index++;
						LogUtils2.debug("jiangshu","number === " +phoneNumber);
						String type = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
						LogUtils2.debug("jiangshu","type === " +type);
					}
					contact.setPhoneNum(pNumberBuilder.toString());
					phoneCursor.close();
					
					Cursor pCursor = null;
					// PHOTO_ID names a row in the Data table, so the photo blob is fetched by
					// Data._ID; a null blob leaves the avatar unset.
					if(photoId!=null) {
						pCursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO}, 
                                ContactsContract.Data._ID + "=?", new String[] {photoId}, null);
						if(pCursor.moveToFirst()) {
							byte[] photoBytes = pCursor.getBlob(pCursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
							if(photoBytes!=null) {
								contact.setAvatar(BitmapFactory.decodeStream(new ByteArrayInputStream(photoBytes)));
								LogUtils2.debug("jiangshu","此联系人有头像图片");
							}
						}
						pCursor.close();
					}
				}
				list.add(contact);
			}
			cursor.close();
		}
		
		return list;
	}
	
	/**
	 * Takes the raw contact id that readAllContacts stores on each Contact, not the aggregate
	 * contact id.
	 */
	public void deleteRawContact(long rawContractID) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContractID);
		resolver.delete(uri, null, null);
	}
	
	/**
	 * Adds the number to this raw contact as a new mobile phone data row; its other numbers stay.
	 */
	public void updatePhoneNumber(long rawContactID,String phoneNumber) {
		ContentValues values = new ContentValues();
		values.put(Phone.NUMBER, phoneNumber);
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		// RAW_CONTACT_ID ties the new Data row to the raw contact, and MIMETYPE marks it as a
		// phone row so NUMBER and TYPE are read as phone fields.
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactID);
		values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
	}
}
