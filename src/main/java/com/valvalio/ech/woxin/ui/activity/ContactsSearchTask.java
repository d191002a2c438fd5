package com.valvalio.ech.woxin.ui.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.valvalio.ech.woxin.ui.activity.alipay.friend.FriendInfo;

import java.util.ArrayList;

/**
 * Requeries phone entries whose display name starts with the keyword, then tells hintHandler to
 * redraw.
 */
class ContactsSearchTask extends AsyncTask<String, Void, String> {
    final ContactsListActivity activity;
    private String keyword;

    public ContactsSearchTask(ContactsListActivity activity, String keyword) {
        super();
        this.activity = activity;
        this.keyword = keyword;
    }

    protected String queryContacts(String... params) {
        String where = null;
        String[] filter = null;
        // A null keyword leaves both where and filter null, so every phone entry is returned.
        if (keyword != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("UPPER(").append(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME).append(") GLOB ?");
            where = builder.toString();
            // GLOB is case-sensitive, so both sides are upper-cased. The trailing "*" makes it a
            // prefix match, e.g. "li" matches "LIN".
            filter = new String[] { keyword.toUpperCase() + "*" };
        }
        // A new list is filled and swapped in after the query, so results from an earlier search are never mixed
        // in.
        ArrayList<FriendInfo> contacts = new ArrayList<FriendInfo>();
        Cursor cursor = activity.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsListActivity.CONTACT_PROJECTION, where == null ? null : where.toString(), filter, "sort_key asc");
        while (cursor != null && cursor.moveToNext()) {
            FriendInfo info = new FriendInfo();
            String number = cursor.getString(1).trim();
            number = activity.extractDigits(number);
            // keep only the last 11 digits
            if (number.length() > 11) {
                number = number.substring(number.length() - 11, number.length());
            }
            info.setFriendNumber(number);
            if (!TextUtils.isEmpty(number)) {
                info.setFriendName(cursor.getString(0));
                contacts.add(info);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        activity.contacts = contacts;
        // Sent on every run, including when nothing matches, so the list is redrawn empty.
        activity.hintHandler.sendEmptyMessage(0);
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
