/*
 * Handles version-check results posted to HomeActivity's message queue. Only messages with what
 * 10003 that carry a TripleInfo are acted on, and the label chooses the action. Label 3 shows a
 * ConfirmDialog wired to UpgradeClickListener, ExitClickListener and BackKeyFinishListener. Label
 * 2 goes once to the activity's notifier, and label 1 deletes the downloaded package directory.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.model.TripleInfo;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.FileUtils;

import java.io.File;

class HomeUpdateHandler extends Handler {

    final HomeActivity activity;

    HomeUpdateHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int messageType = msg.what;
        Object rHandle = msg.obj;

        // Any other message code or payload type falls through and is ignored.
        if (messageType == 10003 &&
                null != rHandle && rHandle instanceof TripleInfo) {
            TripleInfo hm = (TripleInfo) rHandle;
            String oCode = hm.getLabel();

            // "3": upgrade required before the app can be used
            if (!TextUtils.isEmpty(oCode) && "3".equals(oCode)) {
                // The forced dialog is skipped while a download dialog or an earlier update dialog
                // is showing, so repeated 10003 messages do not stack dialogs.
                if ((activity.downloadDialog == null || !activity.downloadDialog.isShowing()) &&
                        (activity.updateDialog == null || !activity.updateDialog.isShowing())) {
                    // An empty server value falls back to the built-in Chinese upgrade message.
                    String nt = TextUtils.isEmpty(hm.getValue()) ?
                            "APP当前有新版本,您需要升级新版本才能使用,感谢您的支持!" : hm.getValue();
                    ConfirmDialog cd = new ConfirmDialog(nt, "退出", "确定", "升级提示");
                    cd.setConfirmListener(new UpgradeClickListener(this, cd, hm));
                    cd.setCancelListener(new ExitClickListener(this, cd));
                    cd.setOnKeyListener(new BackKeyFinishListener(this));
                    activity.updateDialog = DialogUtils.showDialog(activity, cd);
                }
            } else if (!TextUtils.isEmpty(oCode) && "2".equals(oCode)) {
                // "2": optional upgrade, announced only once
                if (!activity.updateChecked) {
                    activity.notifier.showUpdateDialog(hm);
                    // Nothing here resets updateChecked, so later label-2 messages to this
                    // activity are dropped.
                    activity.updateChecked = true;
                }
            } else if (!TextUtils.isEmpty(oCode) && "1".equals(oCode)) {
                // "1": no upgrade, remove previously downloaded packages
                File apkDir = new File(AppConfig.targetDir);
                // This removes AppConfig.targetDir, the same directory ApkDownloadHandler copies
                // finished packages into.
                FileUtils.deleteFile(apkDir);
            }
        }
    }
}
