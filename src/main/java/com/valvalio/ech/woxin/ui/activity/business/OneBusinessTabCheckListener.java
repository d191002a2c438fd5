/*
 * Shows either the openView or the introView of SimpleOneBusinessActivity as the tab radio group
 * changes.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;
import android.widget.RadioGroup;

import com.valvalio.ech.woxin.R;

class OneBusinessTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final SimpleOneBusinessActivity activity;

    OneBusinessTabCheckListener(SimpleOneBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_tab_open:
                // With hasData false, openView keeps its last visibility, so once the intro tab
                // has hidden it, returning to this tab leaves it GONE.
                if (activity.hasData) {
                    activity.openView.setVisibility(View.VISIBLE);
                }
                activity.introView.setVisibility(View.GONE);
                break;
            // The intro tab hides openView whatever hasData is.
            case R.id.rb_tab_intro:
                activity.openView.setVisibility(View.GONE);
                activity.introView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
