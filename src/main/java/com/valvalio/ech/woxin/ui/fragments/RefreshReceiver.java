/*
 * Receiver that calls FragmentMain.loadBisData whenever an intent it is registered for arrives;
 * the intent's contents are not read.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final FragmentMain fragment;

    RefreshReceiver(FragmentMain fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadBisData();
    }
}
