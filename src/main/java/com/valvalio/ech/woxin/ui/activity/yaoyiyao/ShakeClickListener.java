/*
 * Forwards a click on any view it is attached to, whatever that view is, to
 * ActShakeActivity.onActionButtonClick.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.view.View;

class ShakeClickListener implements View.OnClickListener {
    final ActShakeActivity activity;

    ShakeClickListener(ActShakeActivity paramShakeSoundActivity) {
        activity = paramShakeSoundActivity;
    }

    @Override
    public void onClick(View paramView) {
        activity.onActionButtonClick();
    }
}
