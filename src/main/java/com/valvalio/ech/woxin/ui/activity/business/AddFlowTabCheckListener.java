/*
 * Switches AddFlowBusActivity between its open-records panel and its intro panel when the tab
 * radio group changes.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;
import android.widget.RadioGroup;

import com.valvalio.ech.woxin.R;

class AddFlowTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final AddFlowBusActivity activity;

    AddFlowTabCheckListener(AddFlowBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_tab_open:
                // Without records the open panel is not made visible again, so after a visit to
                // the intro tab it stays GONE while the intro panel hides.
                if (activity.hasOpenRecords) {
                    activity.openPanel.setVisibility(View.VISIBLE);
                }
                activity.introPanel.setVisibility(View.GONE);
                break;
            case R.id.rb_tab_intro:
                activity.openPanel.setVisibility(View.GONE);
                activity.introPanel.setVisibility(View.VISIBLE);
                break;
        }
    }

}
