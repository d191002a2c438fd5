/*
 * Click listener that empties the bill screen's phone number input by setting its text to the
 * empty string.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final BillAndDetailActivity activity;

    ClearInputClickListener(BillAndDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.phoneNumberInput.setText("");
    }
}
