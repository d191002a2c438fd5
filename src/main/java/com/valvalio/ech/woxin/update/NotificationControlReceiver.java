/*
 * Handles the com.hnmcc.receiver.notification broadcast sent by the notification's pause button,
 * once UpgradeManager.registerReceiver has run. If downloadRequest.b() is true, it relabels the
 * button and calls downloadApk with the stored upgradeInfo. Otherwise it relabels the button,
 * re-posts the notification and calls a(true) on the request.
 */
package com.valvalio.ech.woxin.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.valvalio.ech.woxin.R;

class NotificationControlReceiver extends BroadcastReceiver
{

    final UpgradeManager manager;

    NotificationControlReceiver(UpgradeManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("com.hnmcc.receiver.notification"))
        {
            // Nothing happens once cancelDownload has cleared downloadRequest.
            if (manager.downloadRequest != null)
            {
                if (manager.downloadRequest.b())
                {
                    manager.notificationView.setTextViewText(R.id.notify_pause, "暂停");
                    manager.downloadApk(manager.upgradeInfo);
                }
                else
                {
                    manager.notificationView.setTextViewText(R.id.notify_pause, "开始");
                    manager.notificationManager.notify(76, manager.notification);
                    manager.downloadRequest.a(true);
                }
            }
        }
    }
}
