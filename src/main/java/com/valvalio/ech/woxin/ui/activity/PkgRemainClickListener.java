/*
 * Click listener that makes PkgRemainActivity run loadData again, whatever view it is attached to.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class PkgRemainClickListener implements android.view.View.OnClickListener {
    final PkgRemainActivity activity;

    PkgRemainClickListener(PkgRemainActivity pkgremainactivity) {
        activity = pkgremainactivity;
    }

    public void onClick(View view) {
        activity.loadData();
    }
}
