/*
 * Switches the login screen to its input layout once. It hides rootLayout, scrolls to the bottom
 * and focuses the field chosen by focusOnPwd. keyboardShown blocks repeat runs until
 * ShowPanelRunnable clears it.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class ScrollToInputRunnable implements Runnable {
    final LoginActivity activity;

    ScrollToInputRunnable(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public void run() {
        boolean flag;
        if (activity.keyboardShown)
            return;
        flag = activity.focusOnPwd;
        activity.rootLayout.setVisibility(View.GONE);
        // 130 is View.FOCUS_DOWN, so fullScroll moves to the bottom of the content.
        activity.scrollView.fullScroll(130);
        activity.keyboardShown = true;
        if(flag)
        {
            activity.pwdEdit.requestFocus();
        } else
        {
            activity.phoneEdit.requestFocus();
        }
        // If the phone field holds focus, its clear icon shows only when it has text, and the
        // password clear icon is hidden.
        if(activity.phoneEdit.hasFocus())
        {
            if(activity.phoneEdit.getText().length() > 0)
                activity.ivClearPhone.setVisibility(View.VISIBLE);
            else
                activity.ivClearPhone.setVisibility(View.GONE);
            activity.ivClearPwd.setVisibility(View.GONE);
        }
    }
}
