package com.valvalio.ech.woxin.ui.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.valvalio.ech.woxin.ui.activity.alipay.friend.FriendInfo;

import java.util.ArrayList;

/**
 * Reads every phone entry off the main thread and reports the outcome through the activity's load
 * handler.
 */
class ContactsLoadTask extends AsyncTask<String, Void, String> {
    final ContactsListActivity activity;

    ContactsLoadTask(ContactsListActivity activity) {
        super();
        this.activity = activity;
    }

    protected String queryContacts(String... params) {
        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsListActivity.CONTACT_PROJECTION, null, null, "sort_key asc");
        // A null cursor and an empty cursor both lead to 257.
        if (cursor != null && cursor.getCount() > 0) {
            // Only filteredContacts is replaced here; rows are appended to the existing contacts
            // list.
            activity.filteredContacts = new ArrayList<FriendInfo>();
            while (cursor.moveToNext()) {
                FriendInfo info = new FriendInfo();
                String number = cursor.getString(1).trim();
                number = activity.extractDigits(number);
                // keep only the last 11 digits
                if (number.length() > 11) {
                    // For example, 8613812345678 (13 digits) becomes 13812345678.
                    number = number.substring(number.length() - 11, number.length());
                }
                info.setFriendNumber(number);
                // Rows whose number has no digits left are skipped, and their name is never read.
                if (!TextUtils.isEmpty(number)) {
                    info.setFriendName(cursor.getString(0));
                    activity.contacts.add(info);
                }
            }
            cursor.close();
            activity.loadHandler.sendEmptyMessage(256);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            activity.loadHandler.sendEmptyMessage(257);
        }

        // The result is always null, and onPostExecute only makes the base call.
        return null;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return queryContacts(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
