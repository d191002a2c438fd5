/*
 * Shows the fragment's badge on each broadcast it receives, whatever the intent's action or
 * extras. Which broadcasts arrive depends on where the receiver is registered.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class MyMobileReceiver extends BroadcastReceiver {

    MyMobileReceiver(MyMobileFragment fragment) {
        this.fragment = fragment;
    }

    final MyMobileFragment fragment;

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.setBadgeVisibility(View.VISIBLE);
    }
}
