/*
 * Runnable that re-shows the SMS check screen's submit button when posted.
 */
package com.valvalio.ech.woxin.ui.activity;

class SmsCodeRetryTask implements Runnable {
    final SMSChkCodeActivity activity;

    SmsCodeRetryTask(SMSChkCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showSubmitButton(true);
    }
}
