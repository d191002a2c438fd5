/*
 * Receives update-check results for the settings screen. Codes 17 and 34 both carry a TripleInfo
 * that is stored in the activity's userInfo and drives the new-version badge; code 34 also asks
 * UpgradeManager to handle the result with the notification manager. Other codes, and payloads
 * that are not a TripleInfo, are ignored.
 */
package com.valvalio.ech.woxin.ui.activity.setting;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.model.TripleInfo;

class SettingActivityHandler extends Handler {
    final SettingActivity activity;

    SettingActivityHandler(SettingActivity paramSettingActivity) {
        activity = paramSettingActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        Object localObject = paramMessage.obj;
        switch (paramMessage.what) {
            case 17:
                // A null obj fails instanceof, so it leaves userInfo and the badge unchanged.
                if ((localObject != null) && ((localObject instanceof TripleInfo))) {
                    activity.userInfo = (TripleInfo) localObject;
                    activity.updateBadge(activity.userInfo);
                }
                break;
            case 34:
                if ((localObject != null) && ((localObject instanceof TripleInfo))) {
                    activity.userInfo = (TripleInfo) localObject;

                    activity.updateBadge(activity.userInfo);
                    activity.flowManager.handleUpdateResult(activity.notificationManager);
                }
                break;
            default:
                break;
        }

    }

}
