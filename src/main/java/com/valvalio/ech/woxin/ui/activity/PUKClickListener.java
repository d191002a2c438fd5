/*
 * Click listener that makes PUKActivity run loadPuk, whatever view it is attached to.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class PUKClickListener implements android.view.View.OnClickListener {
    final PUKActivity activity;

    PUKClickListener(PUKActivity pukactivity) {
        activity = pukactivity;
    }

    public void onClick(View view) {
        activity.loadPuk();
    }
}
