/*
 * Title-bar listener that finishes HouseTaoCanActivity no matter which title button view triggered
 * it.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

class TaoCanTitleListener implements TitleButtonListener {

    final HouseTaoCanActivity activity;

    TaoCanTitleListener(HouseTaoCanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doTitleBtnEvent(View view) {
        activity.finish();
    }
}
