/*
 * Runnable that goHomeDelayed posts with a delay; when it runs, it hands the activity's own launch
 * intent to startHome.
 */
package com.valvalio.ech.woxin;

class LaunchRunnable implements Runnable {
    final LoadingActivity activity;

    LaunchRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.startHome(this.activity.getIntent());
    }
}
