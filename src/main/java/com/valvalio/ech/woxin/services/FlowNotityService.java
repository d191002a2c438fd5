package com.valvalio.ech.woxin.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserLevelInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.MyCenterResolver;
import com.c.a.a.ac;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 流量提醒: 通知栏常驻显示已用流量和话费余额. 开启后每次网络变化(或服务启动)时重新查询个人中心数据,
 * 查询期间通知栏图标播放 notity0..notity9 动画.
 */
public class FlowNotityService extends Service
{
  static final int NOTIFY_ID = 77;
  boolean animationPaused = true;
  boolean paused;
  int frameIndex;
  RemoteViews remoteViews;
  Handler animationHandler = new FlowNotityAnimationHandler(this);
  private Handler messageHandler = new FlowNotityMessageHandler(this);
  private BroadcastReceiver networkReceiver = new FlowNotityNetworkReceiver(this);
  String prefKey;
  private Notification notification;
  private NotificationManager notificationManager;
  private ac loadTask;

  public IBinder onBind(Intent intent)
  {
    return null;
  }

  public void onCreate()
  {
    super.onCreate();
    prefKey = MainApplication.getInstance().getMobile2();
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    remoteViews = new RemoteViews(getPackageName(), R.layout.notification_flow);
    // a tap opens the app
    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
    notification = new Notification(R.drawable.ic_launcher, getString(R.string.flow_notify_title), System.currentTimeMillis());
    notification.contentView = remoteViews;
    notification.contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
    registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  public int onStartCommand(Intent intent, int flags, int startId)
  {
    paused = false;
    updateNotification();
    refresh();
    return START_STICKY;
  }

  public void onDestroy()
  {
    super.onDestroy();
    paused = true;
    animationPaused = true;
    animationHandler.removeCallbacksAndMessages(null);
    messageHandler.removeCallbacksAndMessages(null);
    unregisterReceiver(networkReceiver);
    if (loadTask != null)
      loadTask.a(true);
    notificationManager.cancel(NOTIFY_ID);
  }

  /**
   * Queries the user's figures again; the animation runs until FlowNotityMessageHandler gets the reply.
   * Nothing is sent offline or logged out.
   */
  void refresh()
  {
    if (paused || !MainApplication.getInstance().isLoggedIn() || !NetworkUtils.isNetworkAvailable())
      return;
    animationHandler.sendEmptyMessage(3);
    loadTask = HttpRequestClient.requestJson(this,
        "jsonParam=[{\"dynamicURI\":\"/myCenter\",\"dynamicParameter\":{\"method\":\"queryMyCenterInfo\"},\"dynamicDataNodeName\":\"myCenter_node\"}]",
        new MyCenterResolver(messageHandler));
  }

  void onFlowMessage(Object obj)
  {
    if (obj instanceof UserLevelInfo)
    {
      UserLevelInfo info = (UserLevelInfo) obj;
      remoteViews.setTextViewText(R.id.flow_notify_used, getString(R.string.flow_notify_used, info.getUsedFlow() == null ? "--" : info.getUsedFlow()));
      remoteViews.setTextViewText(R.id.flow_notify_balance, getString(R.string.flow_notify_balance, info.getBalance() == null ? "--" : info.getBalance()));
      remoteViews.setTextViewText(R.id.flow_notify_time, new SimpleDateFormat("HH:mm").format(new Date()));
      updateNotification();
    }
  }

  void updateNotification()
  {
    if (!paused)
      notificationManager.notify(NOTIFY_ID, notification);
  }
}
