/*
 * Re-queries phone contacts whose display name starts with the typed text on a worker thread.
 * Then, on the UI thread, it swaps the matches into the activity's list and sends message 0 to
 * filterHandler so the adapter is rebuilt over the new rows.
 */
package com.valvalio.ech.woxin.ui.activity.address;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class ContactFilterTask extends AsyncTask {
	private String keyword;
	
	private final MutilContactActivity activity;

	/**
	 * Per-task buffer, so each keystroke's task collects its own results independently of any
	 * other filter task.
	 */
	private final List<ContactInfo> matches = new ArrayList<ContactInfo>();

	public ContactFilterTask(MutilContactActivity activity, String keyword) {
        this.activity = activity;  
		this.keyword = keyword;
	}

	@SuppressLint("DefaultLocale")
	protected String filterContacts(String... params) {
		String selection[] = null;
		StringBuilder buffer = null;
		// Builds a case-insensitive prefix match: both sides are upper-cased and GLOB gets a
		// trailing star, so keyword "an" becomes "AN*" and matches Anna or ANDY. A null keyword
		// leaves no selection and returns every phone row.
		if (keyword != null) {
			buffer = new StringBuilder();
			buffer.append("UPPER(");
			buffer.append(MutilContactActivity.PROJECTION[0]);
			buffer.append(") GLOB ?");
			selection = new String[] { keyword.toUpperCase() + "*" };
		}
		Cursor cursor = activity.getContentResolver().query(
				Phone.CONTENT_URI, MutilContactActivity.PROJECTION, buffer == null ? null : buffer.toString(),
				selection, "sort_key asc");
		
		ContactInfo contactInfo = null;
		// The list holds only this filter's matches.
		matches.clear();
		while (cursor != null && cursor.moveToNext()) {
			contactInfo = new ContactInfo();
			String mibile = cursor.getString(1).trim();
			// The number is reduced to digits and cut to its last 11, so a 13-digit result loses
			// its first two digits. Rows with no digits are skipped, as in the initial load.
			String m = activity.extractDigits(mibile);
			if(m.length() > 11){
				m = m.substring(m.length()-11 ,m.length());
			}
			
			contactInfo.setMibile(m); // 手机
			if (TextUtils.isEmpty(m)) {
				continue;
			}
			contactInfo.setName(cursor.getString(0));

			// Matches are collected here and copied into activity.contacts, the list read by the
			// adapter and the click listener, on the UI thread.
			matches.add(contactInfo);
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	protected void onFilterFinished(String result) {
		// Replacing the contents rather than the list object keeps the reference held by the
		// current adapter valid until filterHandler rebuilds it.
		activity.contacts.clear();
		activity.contacts.addAll(matches);
		activity.filterHandler.sendEmptyMessage(0);
		super.onPostExecute(result);
	}


	@Override
	protected Object doInBackground(Object... params) {
		return filterContacts((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onFilterFinished((String) result);
	}

}
