/*
 * Row-click handler that hands SimpleListBusinessActivity.openMultiBusiness the activity, its
 * whole listData and the tapped position, with no null check on listData in this class.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener2 implements AdapterView.OnItemClickListener {

    final SimpleListBusinessActivity activity;

    ListItemClickListener2(SimpleListBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SimpleListBusinessActivity.openMultiBusiness(activity, activity.listData, position);
    }
}
