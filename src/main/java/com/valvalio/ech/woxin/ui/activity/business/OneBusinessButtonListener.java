/*
 * Click handler that routes the subscribe button of SimpleOneBusinessActivity to its
 * showHandleConfirm method and holds no state beyond the activity reference.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

import com.valvalio.ech.woxin.R;

public class OneBusinessButtonListener implements View.OnClickListener {

    final SimpleOneBusinessActivity activity;

    public OneBusinessButtonListener(SimpleOneBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only subscribe_button reacts. There is no cancel case here, unlike AddFlowButtonListener.
        switch (view.getId()) {
            case R.id.subscribe_button:
                activity.showHandleConfirm();
                break;
        }
    }
}
