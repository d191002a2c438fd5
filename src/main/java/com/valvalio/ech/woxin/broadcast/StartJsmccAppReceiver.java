/*
 * On each broadcast it receives, starts HnmccFlowCountService if that service is not already
 * running, then starts push work with the "api_key" value from the push configuration. The push
 * step runs every time; only the service start is skipped when the check finds the service
 * running.
 */
package com.valvalio.ech.woxin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvalio.ech.woxin.services.HnmccFlowCountService;
import com.valvalio.ech.woxin.manager.NetworkStatus;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.baidu.android.pushservice.PushManager;
import com.service.log.LogUtil;
import com.lanvovia.bdpush.util.ConfigUtil;

public class StartJsmccAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        NetworkStatus status = NetworkStatus.getInstance(context);
        boolean isService = status
                .isServiceRunning("com.valvalio.ech.woxin.services.HnmccFlowCountService");
        // The running check uses the service's full class name as a string, so renaming the class
        // means updating that string.
        if (isService == false) {
            Intent service = new Intent(context, HnmccFlowCountService.class);
            context.startService(service);
        } else {
            LogUtils2.debug("HnmccFlowCountService", "HnmccFlowCountService is running");
        }
        startPushService(context, intent);
    }

    /**
     * 开启推送服务
     */
    public void startPushService(Context context, Intent intent) {
        // The connection state and the action are only logged. startWork is called whether or not
        // push is already connected.
        boolean bool = PushManager.isConnected(context);
        LogUtil.info("StartJsmccAppReceiver", "isConnected = " + bool);
        LogUtil.info("StartJsmccAppReceiver", "action = " + intent.getAction());

        PushManager.startWork(context,
                0, ConfigUtil.getConfigValue(context, "api_key"));
    }
}
