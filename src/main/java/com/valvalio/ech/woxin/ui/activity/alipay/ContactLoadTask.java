/*
 * Background task that reads every phone row from the device contacts, sorted by the primary sort
 * key, and appends each usable entry to activity.contacts. Each number is cut to its digits and
 * then to its last 11. The outcome is reported through activity.searchHandler: 256 when the cursor
 * had rows, 257 when it was null or empty. These match the two cases in ContactSearchHandler.
 * Nothing is returned and onPostExecute adds no work.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.valvalio.ech.woxin.ui.activity.alipay.friend.FriendInfo;

import java.util.ArrayList;

class ContactLoadTask extends AsyncTask<String, Void, String> {
    final VoucherContactActivity activity;

    public ContactLoadTask(VoucherContactActivity activity) {
        this.activity = activity;
    }

    protected String loadContacts(String... params) {
        Cursor cursor = null;

        ContentResolver mContentResolver = activity.getContentResolver();
        cursor = mContentResolver
                .query(Phone.CONTENT_URI,
                        activity.CONTACT_PROJECTION,
                        null,
                        null,
                        Phone.SORT_KEY_PRIMARY
                                + " asc");
        if (null != cursor && cursor.getCount() > 0) {
            activity.allContacts = new ArrayList<FriendInfo>();
            while (cursor.moveToNext()) {
                FriendInfo pbAllbean = new FriendInfo();
                // Column 1 of CONTACT_PROJECTION is read as the number and column 0 as the name,
                // so the projection must keep that order.
                String mobile = cursor.getString(1);
                String number = mobile.trim();
                number = activity.extractDigits(number);
                // Keeps only the trailing 11 digits, e.g. the 13-digit 8613812345678 becomes
                // 13812345678, dropping a prefix such as 86.
                if (number.length() > 11) {
                    number = number.substring(number.length() - 11,
                            number.length());
                }
                pbAllbean.setFriendNumber(number);
                // Rows whose number has no digits at all are skipped, so contacts can end up
                // shorter than the cursor.
                if (!TextUtils.isEmpty(number)) {
                    pbAllbean.setFriendName(cursor.getString(0));
                    activity.contacts.add(pbAllbean);
                }
            }
            cursor.close();
            activity.searchHandler.sendEmptyMessage(256);
        } else {
            activity.searchHandler
                    .sendEmptyMessage(257);
        }
        return null;
    }

    /**
     * Only forwards to AsyncTask's default onPostExecute; the result is always null.
     */
    protected void afterLoad(String result) {
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return loadContacts(params);
    }

    @Override
    protected void onPostExecute(String result) {
        afterLoad(result);
    }
}
