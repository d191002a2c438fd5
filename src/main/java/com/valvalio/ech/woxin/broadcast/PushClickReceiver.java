/*
 * Handles clicks on push notifications. For the notification action it opens the message's target.
 * For channel "3" messages it then sets the stored message state to 1 and broadcasts a refresh
 * when the update reports a positive result.
 */
package com.valvalio.ech.woxin.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valvalio.ech.woxin.utils.DbFileUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.valvalio.ech.woxin.utils.WebViewLauncher;
import com.service.pushservice.PushMessageModel;

public class PushClickReceiver extends BroadcastReceiver {

    private static final String TAG = PushClickReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (intentAction != null && intentAction.equals("com.service.pushservice.new.NOTI_ACTION")) {
            LogUtils2.debug(TAG, "pushClickReceiver-----");
            PushMessageModel messageModel = (PushMessageModel) intent.getSerializableExtra("messages");
            LogUtils2.debug(TAG, "messageModel---"+messageModel);
            // This call comes before the null check, but handleNotificationClick itself does
            // nothing for a null model.
            handleNotificationClick(context, messageModel);
            if (messageModel != null) {
                LogUtils2.debug(TAG, "messageModel.getChannel()---"+messageModel.getChannel());
                if (messageModel.getChannel().equals("3")) {
                    if (messageModel.getContentId() != null) {
                        String id = messageModel.getContentId();
                        // Only a positive return value triggers the refresh broadcast.
                        long updateid = DbFileUtils.updateMessageState(id, 1);
                        if (updateid > 0) {
                            context.sendBroadcast(new Intent("com.jsmcc.message_refresh"));
                        }
                    }
                }
            }
        }
    }

    /**
     * An http or https content link opens in the in-app web view in a new task. Anything else
     * starts the activity named by jumpClientClass in this app's package, defaulting to
     * MsgCenterActivity. A missing title becomes "活动".
     */
    public void handleNotificationClick(Context context, PushMessageModel messageModel) {
        if (messageModel != null) {
            String jumpActiName = messageModel.getJumpClientClass();
            String url = messageModel.getContentlink();
            String contentTitle = messageModel.getContenttitle();
            if(contentTitle == null) {
                contentTitle = "活动";
            }

            if(!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))){
                WebViewLauncher.openWebViewInNewTask(context, contentTitle, url);
            }else {
                if (TextUtils.isEmpty(jumpActiName)) {
                    jumpActiName = "com.valvalio.ech.woxin.ui.message.MsgCenterActivity";
                }
                String packageName = context.getPackageName();
                ComponentName comp = new ComponentName(packageName, jumpActiName);
                Intent in = new Intent();
                // A non-null link that is not a web URL, such as a custom scheme, is passed as
                // intent data for the target activity to read.
                if (url != null) {
                    Uri uri = Uri.parse(url);
                    in.setData(uri);
                }
                // NEW_TASK is required because the activity is started from the application
                // context, not from an Activity.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("messages", messageModel);
                in.setComponent(comp);
                context.getApplicationContext().startActivity(in);
            }
        }
    }

}
