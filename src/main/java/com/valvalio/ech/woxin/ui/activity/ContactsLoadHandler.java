package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the creating thread, so list updates sent from the background load are applied there.
 */
class ContactsLoadHandler extends Handler {

    final ContactsListActivity activity;

    ContactsLoadHandler(ContactsListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 256 means contacts were read. 257 means there was no cursor or no rows, and the hint
            // view becomes the empty view.
            case 256:
                activity.showContacts(activity.contacts);
                break;

            case 257:
                activity.contactListView.setEmptyView(activity.letterHintView);
                break;
        }
    }
}
