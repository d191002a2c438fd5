/*
 * Title-bar handler for the contact picker: the left title button finishes the activity, and taps
 * on any other title view do nothing.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

class ContactTitleListener implements TitleButtonListener {
    final VoucherContactActivity activity;

    ContactTitleListener(VoucherContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doTitleBtnEvent(View view) {
        switch (view.getId()) {
        case R.id.title_left: {
            activity.finish();
            break;
        }
        default: {
        }
        }
    }
}
