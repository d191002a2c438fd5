/*
 * Runnable that scrolls the given view to its bottom; the view must be a ScrollView, or run throws
 * ClassCastException.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.view.View;
import android.widget.ScrollView;

final class ScrollToBottomRunnable implements Runnable {
    final View view;

    ScrollToBottomRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        ((ScrollView) view).fullScroll(View.FOCUS_DOWN);
    }
}
