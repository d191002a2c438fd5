/*
 * Handler that stops the refresh button's animation on every message and, for what = 1, fills up
 * to three rank rows (icon, title, percent of totalNetFlow) from the first entries of topApps.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

import android.os.Handler;
import android.os.Message;

import com.service.log.LogUtil;

class TopAppHandler extends Handler
{
    final FlowReportActivity activity;
    TopAppHandler(FlowReportActivity f)
    {
        super();
        activity =f;
    }
    @Override
    public void handleMessage(Message msg) {
        // Cleared before what is checked, so any message ends the spinning.
        activity.app_refresh_btn.clearAnimation();
        switch (msg.what)
        {
            case 1:
                // Rows are nested: the second row is filled only with at least two apps and the
                // third only with three; rows beyond the list size keep whatever they showed
                // before.
                if (activity.topApps.size() >=1) {
                    activity.iconImg1.setImageDrawable(activity.topApps.get(0).getIcon());
                    activity.rankNameTv1.setText(activity.topApps.get(0).getTitle());
                    // This is the share of totalNetFlow in whole percent; the int cast drops the
                    // fraction.
                    int p = (int) ((activity.topApps.get(0).getOffsetX() / activity.totalNetFlow) * 100.0F);
                    activity.rankFlowTv1.setText(String.valueOf(p)+"%");
                    if (activity.topApps.size() >= 2) {
                        // badgeCount is the same value AppInfoLoadThread used to look up each
                        // app's icon.
                        LogUtil.debug("FlowReportActivity", "Num one id is " + activity.topApps.get(1).getBadgeCount());
                        activity.iconImg2.setImageDrawable(activity.topApps.get(1).getIcon());
                        activity.rankNameTv2.setText(activity.topApps.get(1).getTitle());
                        int p1 = (int) ((activity.topApps.get(1).getOffsetX() / activity.totalNetFlow) * 100.0F);
                        activity.rankFlowTv2.setText(String.valueOf(p1) + "%");
                        if (activity.topApps.size() >= 3) {
                            LogUtil.debug("FlowReportActivity", "Num one id is " + activity.topApps.get(2).getBadgeCount());
                            activity.iconImg3.setImageDrawable(activity.topApps.get(2).getIcon());
                            activity.rankNameTv3.setText(activity.topApps.get(2).getTitle());
                            int p2 = (int) ((activity.topApps.get(2).getOffsetX() / activity.totalNetFlow) * 100.0F);
                            activity.rankFlowTv3.setText(String.valueOf(p2) + "%");
                        }
                    }
                }
                break;
            // Any what other than 1 only clears the animation.
            default:
                break;
        }
    }
}
