/*
 * Toggles SimpleListBusinessActivity between simpleView and introView as the tab radio group
 * changes.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;
import android.widget.RadioGroup;

import com.valvalio.ech.woxin.R;

class ListTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final SimpleListBusinessActivity activity;

    ListTabCheckListener(SimpleListBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_tab_open:
                // With hasData false, simpleView keeps its last visibility, so once the intro tab
                // has hidden it, it stays GONE.
                if (activity.hasData) {
                    activity.simpleView.setVisibility(View.VISIBLE);
                }
                activity.introView.setVisibility(View.GONE);
                break;
            // The intro tab hides simpleView no matter what hasData says.
            case R.id.rb_tab_intro:
                activity.simpleView.setVisibility(View.GONE);
                activity.introView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
