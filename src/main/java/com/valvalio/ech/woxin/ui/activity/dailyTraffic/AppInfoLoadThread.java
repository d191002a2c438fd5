package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

import android.os.Message;

import com.valvalio.ech.woxin.model.MenuItem2;

/**
 * Loads each top app's icon off the UI thread, keyed by its badgeCount value, then posts what = 1
 * to threadHandler.
 */
class AppInfoLoadThread extends Thread {
    final FlowReportActivity activity;
    AppInfoLoadThread(FlowReportActivity flowReportActivity) {
        super();
        activity = flowReportActivity;
    }
    public void run() {

        for (int i = 0; i < activity.topApps.size(); i++) {
            MenuItem2 appInfo = activity.topApps.get(i);
            int appID = appInfo.getBadgeCount();
            com.service.log.LogUtil.debug("FlowReportActivity", "appId = " + appID);

            appInfo.setIcon(activity.getAppIcon(appID));
        }
        // This is sent only after the loop, so the handler sees every icon already set. An empty
        // list still triggers it.
        Message msg = new Message();
        msg.what = 1;
        activity.threadHandler.sendMessage(msg);
    }
}
