package com.valvalio.ech.woxin.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear icon of the new password field while it holds text.
 */
class NewPwdTextWatcher implements TextWatcher {
    final ForgetPwdActivity activity;

    NewPwdTextWatcher(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        activity.setViewVisibility(Integer.valueOf(editable.length()), activity.clearNewPwdIcon, null);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
