/*
 * Group-click listener that returns true for every group, which tells ExpandableListView the click
 * is consumed, so taps do not expand or collapse groups.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;

class PkgRemainGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
    final PkgRemainActivity activity;
    PkgRemainGroupClickListener(PkgRemainActivity pkgremainactivity)
    {
        activity = pkgremainactivity;
    }

    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l)
    {
        return true;
    }
}
