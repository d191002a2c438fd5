/*
 * Title-bar callback for PUKActivity that finishes it when the left button is pressed and ignores
 * every other button.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleBtnEventListener;

class PUKTitleListener implements TitleBtnEventListener {
    final PUKActivity activity;

    PUKTitleListener(PUKActivity pukactivity) {
        activity = pukactivity;
    }

    public void doTitleBtnEvent(View view) {
        switch (view.getId()) {
        case R.id.left_btn:
            activity.finish();
            break;
        }
    }
}
