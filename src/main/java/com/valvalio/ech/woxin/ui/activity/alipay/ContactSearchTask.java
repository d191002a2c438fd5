/*
 * Background task that queries the device phone contacts again, filtered by display name when a
 * key is given, and replaces activity.contacts with the matches. The result list is built locally
 * and assigned in one step once the cursor is read. Then message 0 goes to activity.hintHandler,
 * the code ContactLoadHandler reacts to with showContacts. Numbers are normalized as in
 * ContactLoadTask: digits only, the last 11 kept, empty ones dropped.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.valvalio.ech.woxin.ui.activity.alipay.friend.FriendInfo;

import java.util.ArrayList;

/**
 * 
 *         联系人搜索的异步任务
 */
class ContactSearchTask extends AsyncTask<String, Void, String> {
    final VoucherContactActivity activity;
    /**
     * Null means no selection is used, so every phone row is returned.
     */
    private String searchKey;

    public ContactSearchTask(VoucherContactActivity activity, String key) {
        this.activity = activity;
        searchKey = key;
    }

    protected String searchContacts(String... params) {
        StringBuilder buffer = null;
        String[] selectionArgs = null;
        if (searchKey != null) {
            buffer = new StringBuilder();
            // Case-insensitive substring match: the column and the key are both upper-cased and
            // the key is wrapped in GLOB wildcards. For example, key "li" becomes the argument
            // "*LI*". Any *, ? or [ typed in the key also acts as a wildcard.
            buffer.append("UPPER(").append(Phone.DISPLAY_NAME)
                    .append(") GLOB ?");
            System.out.println("buffer==" + buffer);
            selectionArgs = new String[] { "*" + searchKey.toUpperCase() + "*" };
        }
        // Filled separately so the activity's list changes only once, after the whole cursor is
        // read.
        ArrayList<FriendInfo> contacts = new ArrayList<FriendInfo>();
        ContentResolver mContentResolver = activity.getContentResolver();
        Cursor cursor = mContentResolver.query(
                Phone.CONTENT_URI,
                activity.CONTACT_PROJECTION,
                (null == buffer ? null : buffer.toString()),
                selectionArgs,
                Phone.SORT_KEY_PRIMARY
                        + " asc");
        // A null cursor skips the loop and leaves an empty result list.
        while (cursor != null && cursor.moveToNext()) {
            FriendInfo pbAllbean = new FriendInfo();
            String mobile = cursor.getString(1);
            String number = mobile.trim();
            number = activity.extractDigits(number);
            // Same trim as in ContactLoadTask: 8613812345678 becomes 13812345678.
            if (number.length() > 11) {
                number = number.substring(number.length() - 11,
                        number.length());
            }
            pbAllbean.setFriendNumber(number);
            if (!TextUtils.isEmpty(number)) {
                pbAllbean.setFriendName(cursor.getString(0));
                contacts.add(pbAllbean);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Assigned from the worker thread before the message is sent, so the handler sees the new
        // list.
        activity.contacts = contacts;
        activity.hintHandler.sendEmptyMessage(0);
        return null;
    }

    /**
     * Only forwards to AsyncTask's default onPostExecute; the result is always null.
     */
    protected void afterSearch(String result) {
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return searchContacts(params);
    }

    @Override
    protected void onPostExecute(String result) {
        afterSearch(result);
    }

}
