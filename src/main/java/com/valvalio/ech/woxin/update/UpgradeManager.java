/*
 * Checks the server for a newer APK, asks the user, downloads it with a progress notification and
 * hands it to the installer. checkUpdate sends the version request, whose reply UpgradeHandler
 * turns into uiHandler messages and stores as upgradeInfo. handleUpdateResult and showUpdateDialog
 * build a confirm dialog whose confirm button calls downloadApk. downloadApk posts notification 76
 * and starts the request that ApkDownloadCallback follows, while NotificationControlReceiver
 * handles the pause button after registerReceiver. cancelDownload resets the notification, request
 * and started flag together.
 */
package com.valvalio.ech.woxin.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.model.TripleInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.SoftUpdateHandler;
import com.valvalio.ech.woxin.utils.ApkInstaller;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.FileUtils;
import com.c.a.a.ac;

import java.io.File;
import com.valvalio.ech.woxin.R;

public class UpgradeManager
{

    Context context;

    Handler uiHandler;

    NotificationManager notificationManager;

    /**
     * Set by checkUpdate; a manual check suppresses network-error codes and gets 17 instead of 34
     * from UpgradeHandler.
     */
    boolean manualCheck;

    private ac softUpdateRequest;

    /**
     * Current download request: null until downloadApk starts one and again after cancelDownload.
     */
    ac downloadRequest;

    /**
     * Uses the Looper of the thread that constructs UpgradeManager.
     */
    private Handler handler = new UpgradeHandler(this);

    /**
     * Last percent drawn; ApkDownloadCallback redraws only after progress passes it by a random
     * step.
     */
    int lastProgress;

    RemoteViews notificationView;

    /**
     * Built by showProgressNotification and kept until cancelDownload sets it to null.
     */
    Notification notification;

    TripleInfo upgradeInfo;

    /**
     * Set by the first progress callback so the free-space check runs once per download.
     */
    boolean downloadStarted;

    private BroadcastReceiver notificationReceiver = new NotificationControlReceiver(this);

    public UpgradeManager(Context context, Handler uiHandler, NotificationManager notificationManager)
    {
        this.context = context;
        this.uiHandler = uiHandler;
        this.notificationManager = notificationManager;
    }

    void showToast(String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    final void downloadApk(TripleInfo upgradeInfo)
    {
        if (upgradeInfo != null)
        {
            String apkUrl = upgradeInfo.getKey();
            if (!TextUtils.isEmpty(apkUrl))
            {
                // The file name is the text after the last '/', e.g. ".../files/new.apk" gives
                // "new.apk".
                String apkPath = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
                // Needs mounted external storage; otherwise a toast is shown and nothing else
                // happens.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    File targetDir = new File(AppConfig.targetDir);
                    if (!targetDir.exists())
                        targetDir.mkdirs();
                    File fapk = new File(targetDir, apkPath);
                    // An APK of the same name already in the target dir is installed directly, and
                    // no download starts.
                    if (fapk.exists())
                        ApkInstaller.getInstance().install(context, fapk);
                    else
                    {
                        // Shows or re-posts notification 76 before the request is created.
                        showProgressNotification();
                        File file;
                        ApkDownloadCallback uploadResCallback;
                        if (!TextUtils.isEmpty(apkUrl) && apkUrl.contains("/") && !TextUtils.isEmpty(apkPath))
                        {
                            file = FileUtils.getTempFile(apkPath);
                            // The same temp File is passed as the superclass argument and as the
                            // file deleted after the move.
                            uploadResCallback = new ApkDownloadCallback(this, file, apkPath, file);
                            // cancelDownload and the pause receiver act on the request kept here.
                            downloadRequest = HttpRequestClient.requestWithParams(context, apkUrl,
                                    null, uploadResCallback);
                        }
                    }
                }
                else
                {
                    Toast.makeText(context, "未检测到SD卡，请插入SD卡！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void showProgressNotification()
    {
        if (notification == null)
        {
            // Below API 11 the pause button is hidden; from 11 on, it sends the broadcast handled
            // by NotificationControlReceiver.
            notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_download);
            // notify_pause is the pause/resume button
            if (Build.VERSION.SDK_INT < 11)
            {
                notificationView.setViewVisibility(R.id.notify_pause, View.GONE);
            }
            else
            {
                Intent intent = new Intent("com.hnmcc.receiver.notification");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                notificationView.setOnClickPendingIntent(R.id.notify_pause, pendingIntent);
            }
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            notification = new Notification(R.drawable.ic_launcher, "示例通信客户端升级", System.currentTimeMillis());
            notification.contentView = notificationView;
            notification.contentIntent = contentIntent;
            // FLAG_ONGOING_EVENT keeps the user from swiping it away; cancelDownload's cancel(76)
            // is the only removal here.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
        }
        // Posted on every call, including when the notification already exists.
        notificationManager.notify(76, notification);
    }

    final void cancelDownload()
    {
        // Acts only when both a notification and a request exist. Clearing downloadStarted,
        // notification and downloadRequest makes the next downloadApk rebuild the notification and
        // re-check space.
        if (notification != null && downloadRequest != null)
        {
            downloadRequest.a(true);
            notificationManager.cancel(76);
            downloadStarted = false;
            notification = null;
            downloadRequest = null;
        }
    }

    public ac checkUpdate(boolean manualCheck)
    {
        // Returns null when there is no network, so callers must check for null.
        ac softUpdateRequest = null;
        this.manualCheck = manualCheck;
        if (NetworkUtils.isNetworkAvailable())
        {
            this.softUpdateRequest = HttpRequestClient.requestJson(context,
                    "jsonParam=[{\"dynamicURI\":\"/softUpdate\",\"dynamicParameter\":{\"method\":\"versionUpgradeInfo\"},\"dynamicDataNodeName\":\"softUpdate_Node\"}]",
                    new SoftUpdateHandler(handler));
            softUpdateRequest = this.softUpdateRequest;
        }
        else if (!manualCheck)
        {
            // With no network, an automatic check gets 88888 directly, while a manual one gets
            // nothing.
            uiHandler.sendMessage(uiHandler.obtainMessage(88888));
        }
        return softUpdateRequest;
    }

    public void registerReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hnmcc.receiver.notification");
        // Must be paired with unregisterReceiver before context is gone.
        context.registerReceiver(notificationReceiver, intentFilter);
    }

    public void handleUpdateResult(NotificationManager notificationManager)
    {
        // Needs upgradeInfo already set by UpgradeHandler. Label "2" opens the upgrade dialog, "1"
        // shows the already-latest toast, and any other label does nothing.
        String updateLabel = upgradeInfo.getLabel();
        if (updateLabel.equals("2"))
        {
            showUpdateDialog(upgradeInfo);
        }
        else if (updateLabel.equals("1"))
        {
            Toast.makeText(context, "你好，你当前使用的已是最新版示例通信客户端。", Toast.LENGTH_SHORT).show();
        }
    }

    public void showUpdateDialog(TripleInfo upgradeInfo)
    {
        // The value becomes the dialog text, with a default prompt when empty; the key is the APK
        // URL that downloadApk uses.
        String msg = upgradeInfo.getValue();
        if (TextUtils.isEmpty(msg))
            msg = "APP当前有新版本,您需要升级吗?";
        ConfirmDialog confirmDlg = new ConfirmDialog(msg, "取消", "确认", "升级提示");
        confirmDlg.setCancelListener(new UpgradeCancelListener(this, confirmDlg));
        confirmDlg.setConfirmListener(new UpgradeConfirmListener(this, upgradeInfo, confirmDlg));
        DialogUtils.showDialog(context, confirmDlg);
    }

    public void unregisterReceiver()
    {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so call this only after registerReceiver.
        if (notificationReceiver != null)
            context.unregisterReceiver(notificationReceiver);
    }

}
