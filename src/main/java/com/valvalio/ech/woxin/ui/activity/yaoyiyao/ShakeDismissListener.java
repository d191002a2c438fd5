/*
 * When ActShake2Activity's result popup closes, this sets the background alpha back to 1 and
 * restarts the shared static shake listener, unless the last result's cnt entry is exactly zero.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.widget.PopupWindow;

class ShakeDismissListener implements PopupWindow.OnDismissListener {
    final ActShake2Activity activity;

    ShakeDismissListener(ActShake2Activity paramShakeSoundActivity) {
        activity = paramShakeSoundActivity;
    }

    @Override
    public void onDismiss() {
        activity.setBackgroundAlpha(1.0F);
        if (ActShake2Activity.shakeListener != null) {
            activity.resultMap.get("cnt");
            // Example: cnt absent or 3 restarts listening; cnt 0 leaves it stopped.
            if ((activity.resultMap.get("cnt") == null) || (((Integer) activity.resultMap.get("cnt")).intValue() != 0)) {
                ActShake2Activity.shakeListener.start();
            }
        }    
    }
}
