package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the contact list after a search. Only what == 0 is handled; other codes are ignored.
 */
class ContactsRefreshHandler extends Handler {

    final ContactsListActivity activity;

    ContactsRefreshHandler(ContactsListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.showContacts(activity.contacts);
                break;
        }
    }
}
