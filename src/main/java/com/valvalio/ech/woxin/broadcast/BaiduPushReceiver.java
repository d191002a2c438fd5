/*
 * Handles callbacks from the push library. On bind, it registers the device code
 * "channelId_userId" with the server. On a pass-through message, it copies the message into a
 * PushMessageModel, stores new channel "3" messages and posts a notification. The registration
 * response goes through DeviceRegHandler to a PushBindHandler that holds this receiver and reads
 * channelId, userId and context back from these package-visible fields, so onBindResult must fill
 * them first. Each posted notification carries the model in a broadcast PendingIntent whose action
 * PushClickReceiver handles.
 */
package com.valvalio.ech.woxin.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.DeviceRegHandler;
import com.valvalio.ech.woxin.utils.DbFileUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.service.pushservice.PushMessageModel;
import com.lanvovia.bdpush.BdPushMessageReceiver;
import com.lanvovia.bdpush.BindInfo;
import com.lanvovia.bdpush.PushMessage;
import com.valvalio.ech.woxin.R;

public class BaiduPushReceiver extends BdPushMessageReceiver {
    /**
     * PushBindHandler calls no explicit super constructor, so it is bound to the Looper of the
     * thread that constructs this receiver.
     */
    private Handler handler;
    // The application context, taken from the callbacks: the receiver can be made before the application has run onCreate.
    Context context;
    /**
     * channelId and userId are set only in onBindResult and stay null until a bind result arrives.
     */
    String channelId;
    String userId;

    public BaiduPushReceiver() {
        super();
        handler = new PushBindHandler(this);
    }

    @Override
    public void onBindResult(Context context, BindInfo result) {
        String responseString = "onBind errorCode=" + result.getErrorCode()
                + " appid=" + result.getAppId() + " userId="
                + result.getUserId() + " channelId=" + result.getChannelId()
                + " requestId=" + result.getRequestId();
        LogUtils2.info("BaiduPushReceiver", responseString);
        LogUtils2.info("zhangsan", "responseString === " + responseString);
        // Keeps the application context so that PushBindHandler and handlePushMessage can use it
        // after this callback returns.
        this.context = context.getApplicationContext();
        //获取结果
        channelId = result.getChannelId();
        userId = result.getUserId();
        // Registration is sent only when both ids are non-empty. Otherwise no request is made and
        // PushBindHandler is never reached.
        if(!TextUtils.isEmpty(channelId)&&!TextUtils.isEmpty(userId)){
            String  params ="jsonParam= [ { \"dynamicURI\": \"/push\", \"dynamicParameter\": { \"method\": \"deviceReg\", \"deviceCode\": \"@1\"}, \"dynamicDataNodeName\": \"deviceReg_Node\" } ] ";
            // The single placeholder @1 takes the device code. For example, channelId "abc" and
            // userId "42" give deviceCode "abc_42".
            params = NetworkUtils.formatPlaceholders(params, channelId+"_"+userId);
            HttpRequestClient.requestJson(this.context, params, new DeviceRegHandler(handler));
        }
    }

    @Override
    public void onMessageReceived(Context context, PushMessage msg)
    {
        LogUtils2.info("BaiduPushReceiver", "透传消息 PMessage=\"" + msg.toString());
        this.context = context.getApplicationContext();
        // Messages are processed unless "push_state" in "push_xml" is false. A missing flag counts
        // as enabled.
        SharedPreferences push_sp = context.getSharedPreferences("push_xml", Context.MODE_PRIVATE);
        if (push_sp != null && push_sp.getBoolean("push_state", true))
        {
            convertAndHandle(context,msg);
        }
    }

    /**
     * Notification-arrival callbacks are ignored.
     */
    public void onNotificationArrived(Context context, String title, String description, String customContentString)
    {
    }
    /**
     * The hash of the content id is used as both the notification id and the PendingIntent request
     * code. A later message with the same id therefore replaces the earlier notification, and
     * through FLAG_UPDATE_CURRENT its extras as well. Nothing is shown unless both title and
     * content are non-null.
     */
    private void showNotification(Context context,PushMessageModel pushMessageModel) {
        if (pushMessageModel != null) {
            String contenttitle = pushMessageModel.getContenttitle();
            String content = pushMessageModel.getContent();

            String id = pushMessageModel.getContentId();
            String packageName = pushMessageModel.getPackageName();
            if (contenttitle != null && content != null) {
                int noti_id = id.hashCode();
                NotificationManager manager = (NotificationManager) MainApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                Intent intent = new Intent();
                intent.putExtra("messages", pushMessageModel);
                intent.setPackage(packageName);
                intent.setAction("com.service.pushservice.new.NOTI_ACTION");
                PendingIntent contentIntent = PendingIntent.getBroadcast(MainApplication.getInstance().getApplicationContext(), noti_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
                bigTextStyle.setBigContentTitle(contenttitle);
                bigTextStyle.bigText(content);
                manager.notify(noti_id, new Notification.Builder(MainApplication.getInstance().getApplicationContext()).setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher)).setContentIntent(contentIntent).setStyle(bigTextStyle).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher).setContentTitle(contenttitle)
                        .setContentText(content).setDefaults(Notification.DEFAULT_SOUND).build());
            }
        }
    }
    /**
     * Only channel "3" messages are handled, and an empty url falls back to the content link.
     * Messages are deduplicated by phone number plus content id: one already stored is neither
     * saved nor shown again, and one without an id is dropped.
     */
    private void handlePushMessage(PushMessageModel pushMessageModel) {
        if (pushMessageModel.getChannel().equals("3")) {
            String url = pushMessageModel.getUrl();
            if (url == null || url.equals("")){
                url = pushMessageModel.getContentlink();
            }
            String id = pushMessageModel.getContentId();
            String content = pushMessageModel.getContent();
            String contenttitle = pushMessageModel.getContenttitle();
            String telnumber=pushMessageModel.getTelnumber();
            String MsgCategory=pushMessageModel.getMsgCategory();
            if (id != null && !DbFileUtils.isMessageExists(telnumber,id)) {
                DbFileUtils.saveMessage(id, contenttitle, content, url, "pushN", 0,telnumber,MsgCategory);
                // Uses the context field, which onMessageReceived assigns before convertAndHandle
                // runs. After saving and notifying, the refresh broadcast lets message screens
                // reload.
                showNotification(context,pushMessageModel);
                context.sendBroadcast(new Intent("com.jsmcc.message_refresh"));
            }
        }
    }
    /**
     * Copies each field of the library's PushMessage into a PushMessageModel one by one, so a
     * field not listed here is lost. The model is what gets stored and put into intents as a
     * Serializable extra.
     */
    private void convertAndHandle(Context context,PushMessage pushMessage) {
        PushMessageModel pushMessageModel = new PushMessageModel();
        pushMessageModel.setActCode(pushMessage.getActCode());
        pushMessageModel.setChannel(pushMessage.getChannel());
        pushMessageModel.setContent(pushMessage.getContent());
        pushMessageModel.setContentId(pushMessage.getContentId());
        pushMessageModel.setContentlink(pushMessage.getContentlink());
        pushMessageModel.setContenttitle(pushMessage.getContenttitle());
        pushMessageModel.setEffectivetimes(pushMessage.getEffectivetimes());
        pushMessageModel.setGettimes(pushMessage.getGettimes());
        pushMessageModel.setHasProseed(pushMessage.getHasProseed());
        pushMessageModel.setId(pushMessage.getId());
        pushMessageModel.setJumpClientClass(pushMessage.getJumpClientClass());
        pushMessageModel.setMarketingSource(pushMessage.getMarketingSource());
        pushMessageModel.setMarketingType(pushMessage.getMarketingType());
        pushMessageModel.setMsgCategory(pushMessage.getMsgCategory());
        pushMessageModel.setPackageName(pushMessage.getPackageName());
        pushMessageModel.setProducttype(pushMessage.getProducttype());
        pushMessageModel.setTelnumber(pushMessage.getTelnumber());
        pushMessageModel.setTime(pushMessage.getTime());
        pushMessageModel.setUrl(pushMessage.getUrl());
        pushMessageModel.setWebCode(pushMessage.getWebCode());
        handlePushMessage(pushMessageModel);
    }
}
