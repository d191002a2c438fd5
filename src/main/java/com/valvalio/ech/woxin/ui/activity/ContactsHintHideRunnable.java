package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

/**
 * Posted work that hides the activity's letter hint.
 */
class ContactsHintHideRunnable implements Runnable {

    final ContactsListActivity activity;

    ContactsHintHideRunnable(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.letterHint.setVisibility(View.GONE);
    }
}
