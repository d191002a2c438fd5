package com.valvalio.ech.woxin.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear icon of the SMS code field while it holds text.
 */
class CodeTextWatcher implements TextWatcher {
    final SMSChkCodeActivity activity;

    CodeTextWatcher(SMSChkCodeActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        activity.setViewVisibility(Integer.valueOf(editable.length()), activity.clearButton, null);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
