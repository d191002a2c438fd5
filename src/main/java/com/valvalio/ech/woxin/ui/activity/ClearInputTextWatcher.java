package com.valvalio.ech.woxin.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the clear button of the detail-bill phone filter while the field holds text; the button
 * itself is handled by ClearInputClickListener.
 */
class ClearInputTextWatcher implements TextWatcher {
    final BillAndDetailActivity activity;
    final ImageView clearButton;

    ClearInputTextWatcher(BillAndDetailActivity activity, ImageView clearButton) {
        this.activity = activity;
        this.clearButton = clearButton;
    }

    public void afterTextChanged(Editable editable) {
        clearButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
