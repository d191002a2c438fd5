/*
 * Click listener that makes PkgRemainActivity open the package-change flow through
 * openPackageChange.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class PkgRemainRefreshListener implements android.view.View.OnClickListener {
    final PkgRemainActivity activity;

    PkgRemainRefreshListener(PkgRemainActivity pkgremainactivity) {
        activity = pkgremainactivity;
    }

    public void onClick(View view) {
        activity.openPackageChange();
    }
}
