package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.R;

/**
 * Steps of setting a gesture password. Each step has a header string and a flag for whether the
 * pattern view accepts input.
 */
enum GestureStage {
    Introduction(R.string.hint_patter_password, true),
    HelpScreen(R.string.hint_patter_set, false),
    ChoiceTooShort(R.string.hint_patter_short, true),
    FirstChoiceValid(R.string.hint_patter_set_sucess, false),
    NeedToConfirm(R.string.hint_patter_confirm, true),
    ConfirmWrong(R.string.hint_patter_confirm_wrong, true),
    ChoiceConfirmed(R.string.hint_patter_successful, false);
    final boolean patternEnabled;
    final int headerMessage;

    GestureStage(int headerMessage, boolean patternEnabled) {
        this.headerMessage = headerMessage;
        this.patternEnabled = patternEnabled;
    }
}
