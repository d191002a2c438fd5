/*
 * Loads every phone row into the activity's contact list on a worker thread and reports the
 * outcome through loadHandler. It sends 256 when the query returned rows and 257 when it returned
 * none or no cursor.
 */
package com.valvalio.ech.woxin.ui.activity.address;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

class ContactLoadTask extends AsyncTask {
	
	private final MutilContactActivity activity;

	public ContactLoadTask(MutilContactActivity activity) {
		this.activity = activity;
	}

	protected String loadContacts(String... params) {
		Cursor cursor = activity.getContentResolver().query(
				Phone.CONTENT_URI, MutilContactActivity.PROJECTION, null, 
				null, "sort_key asc");
		
		// 256 is sent even if every row is skipped for lacking digits, so an empty list is shown
		// instead of the empty view.
		if(cursor!=null && cursor.getCount()>0){
			ContactInfo contactInfo = null;
			while (cursor.moveToNext()) {
				contactInfo = new ContactInfo();
				String mibile = cursor.getString(1).trim();
				String m = activity.extractDigits(mibile);
				// Same normalization as the filter task: digits only, with the last 11 kept.
				if(m.length() > 11){
					m = m.substring(m.length()-11 ,m.length());
				}
				contactInfo.setMibile(m); // 手机
				if (TextUtils.isEmpty(m)) {
					continue;
				}
				contactInfo.setName(cursor.getString(0));

				// Appends to activity.contacts directly from the worker thread; the adapter is
				// only built after message 256 arrives.
				activity.contacts.add(contactInfo);
			}
			cursor.close();
			activity.loadHandler.sendEmptyMessage(256);
		}else {
			if (cursor != null) {
				cursor.close();
			}
			activity.loadHandler.sendEmptyMessage(257);
		}
		return null;
	}

	protected void postLoad(String result) {
		super.onPostExecute(result);
	}
	

	@Override
	protected Object doInBackground(Object... params) {
		return loadContacts((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		postLoad((String) result);
	}
}
