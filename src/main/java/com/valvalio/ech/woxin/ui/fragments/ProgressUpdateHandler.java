/*
 * Drives the flow gauge animation one step per message. Each step takes
 * usedFlowValue/AppConfig.retryCount, rounded to two decimals, off animStartValue, advances
 * progressValue, and redraws the circle and the title. The handler re-sends itself through
 * flowAnimHandler until progressValue reaches retryCount. It then shows total minus used exactly
 * and clears flowLoaded.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.os.Handler;
import android.os.Message;

import java.util.Locale;

import com.valvalio.ech.woxin.config.AppConfig;

class ProgressUpdateHandler extends Handler {
    final FragmentMain mainFragment;

    ProgressUpdateHandler(FragmentMain mainFragment) {
        super();
        this.mainFragment = mainFragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        mainFragment.flowLoaded = true;

        if (AppConfig.retryCount != 0) {
            // Locale.US keeps a dot as the decimal mark, so Float.parseFloat can read the text
            // back. For example, used 10.0 with retryCount 3 gives a step of 3.33. The step is
            // skipped when retryCount is 0.
            float fm = Float.parseFloat(String.format(Locale.US, "%.2f",
                    mainFragment.usedFlowValue / AppConfig.retryCount));
            mainFragment.animStartValue = mainFragment.animStartValue - fm;
            mainFragment.progressValue++;
        }
        mainFragment.flowProgressCircle.setProgress(mainFragment.progressValue);
        mainFragment.flowTitleText.setText(String
                .format("%.2f", mainFragment.animStartValue));

        // On the last step the rounded running value is replaced by the exact remainder, which
        // removes the drift from rounding each step.
        if (mainFragment.progressValue == AppConfig.retryCount) {
            mainFragment.flowTitleText.setText(String.format("%.2f",
                    mainFragment.totalFlowValue - mainFragment.usedFlowValue));
            mainFragment.flowLoaded = false;
        }
        if (mainFragment.progressValue < AppConfig.retryCount) {
            mainFragment.flowAnimHandler.sendEmptyMessage(0);
        }
        super.dispatchMessage(msg);
    }

}
