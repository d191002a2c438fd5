/*
 * Keeps per-app, per-day traffic counters in the FlowCountManager store, split into Wi-Fi and
 * mobile increments. startTimer schedules FlowCountTask, which runs collectFlowSnapshot at once
 * and then every 300000 ms. FlowCountReceiver watches connectivity changes; on a change of network
 * type it stops the timer, books the traffic since the last snapshot to the old network through
 * recordFlowChange, restarts the timer and stores the new type. currentNetworkType is shared by
 * the timer thread and the receiver, and both counting methods are synchronized on the service.
 * Each record is keyed by the date key followed by the package name.
 */
package com.valvalio.ech.woxin.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.valvalio.ech.woxin.db.dao.localdb.AppFlowCountRecord;
import com.valvalio.ech.woxin.db.history.FlowCountManager;
import com.valvalio.ech.woxin.manager.NetworkStatus;
import com.valvalio.ech.woxin.utils.DisplayUtil;
import com.valvalio.ech.woxin.utils.LogUtils2;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HnmccFlowCountService extends Service
{
  /**
   * Log tag also used by FlowCountTask and FlowCountReceiver.
   */
  static final String TAG = HnmccFlowCountService.class.getSimpleName();
  private final long intervalMillis = 300000L;
  private FlowCountReceiver receiver;
  /**
   * Last network type seen: -1 before any snapshot, 1 for Wi-Fi and 0 for mobile, matching
   * ConnectivityManager.TYPE_WIFI and TYPE_MOBILE that the receiver compares against.
   */
  int currentNetworkType = -1;
  private Timer timer = null;
  private TimerTask timerTask = null;

  // Returns the index of the record with the given key, or -1 when no record matches
  private int findPackageIndex(List<AppFlowCountRecord> records, String key, int position)
  {
    if (records == null)
      return -1;
    // Linear scan; with duplicate keys the first match wins, and key must be non-null.
    for (int i = 0; i < records.size(); i++)
    {
      if (key.equals(records.get(i).getPackageNameCountTime()))
        return i;
    }
    return -1;
  }

  // Date as yyyyMMdd
  private String getDateKey()
  {
    String dateKey = null;
    Calendar calendar = Calendar.getInstance();
    // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based, hence the +1) and DAY_OF_MONTH.
    int year = calendar.get(1);
    int month = 1 + calendar.get(2);
    int day = calendar.get(5);
    // Pads month and day to two digits: month 3, day 7 appends "0307"; month 11, day 7 appends
    // "1107"; month 11, day 21 appends "1121".
    if ((month <= 9) && (day <= 9))
      dateKey = String.valueOf(year) + "0" + month + "0" + day;
    else if ((month <= 9) && (day > 9))
      dateKey = String.valueOf(year) + "0" + month + day;
    else if ((month > 9) && (day <= 9))
      dateKey = String.valueOf(year) + month + "0" + day;
    else
      dateKey = String.valueOf(year) + month + day;
    return dateKey;
  }

  private void registerNetworkReceiver()
  {
    this.receiver = new FlowCountReceiver(this);
    IntentFilter filter = new IntentFilter();
    // Only connectivity-change broadcasts reach FlowCountReceiver.
    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    registerReceiver(this.receiver, filter);
  }

  private void restartService()
  {
    Intent intent = new Intent();
    intent.setClass(this, HnmccFlowCountService.class);
    startService(intent);
  }

  public IBinder onBind(Intent intent)
  {
    return null;
  }

  public void onCreate()
  {
    super.onCreate();
    registerNetworkReceiver();
  }

  public void onDestroy()
  {
    super.onDestroy();
    // The receiver and timer are released before a new start is requested, so this instance leaves
    // no registration or running task behind.
    if (this.receiver != null)
      unregisterReceiver(this.receiver);
    stopTimer();
    // Asks for the service to be started again right after it is destroyed.
    restartService();
  }

  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
  }

  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // Each start command replaces the scheduled task, so repeated starts do not stack tasks.
    startTimer();
    return super.onStartCommand(intent, 1, startId);
  }

  /**
   * Called by the receiver before currentNetworkType is updated, so that field still holds the old
   * type here. For each internet app that already has a record today, it reads the app's current
   * tx and rx totals in KB, adds the growth over the stored totals to the old network's increments
   * and stores the new totals. Only switches from 1 to 0 and from 0 to 1 are booked; other pairs
   * change nothing. Apps without a record are skipped, and a null record list returns at once.
   */
  final synchronized void recordFlowChange(int newType)
  {
    List<PackageInfo> apps = NetworkStatus.getInstance(this).getInternetApps();
    List<AppFlowCountRecord> records = FlowCountManager.getInstance(this).queryByAppName(getDateKey());
    if (records == null)
      return;
    for (int i = 0; i < apps.size(); i++)
    {
      PackageInfo packageInfo = apps.get(i);
      int uid = packageInfo.applicationInfo.uid;
      int index = findPackageIndex(records, getDateKey() + packageInfo.packageName, i);
      if (-1 != index)
      {
        AppFlowCountRecord record = records.get(index);
        if ((this.currentNetworkType == 1) && (newType == 0))
        {
          // Bytes are divided by 1024 as long values before rounding, so the KB figure is whole:
          // 5000 bytes gives 4.
          float txKB = DisplayUtil.round2Float(NetworkStatus.getInstance(this).getTxBytes(uid) / 1024L);
          float rxKB = DisplayUtil.round2Float(NetworkStatus.getInstance(this).getRxBytes(uid) / 1024L);
          float dbTxKB = record.getAppTxFlow();
          float dbRxKB = record.getAppRxFlow();
          float txIncremWifi = record.getAppTxIncremWifiFlow();
          float rxIncremWifi = record.getAppRxIncremWifiFlow();
          float newTxIncremWifi = txIncremWifi;
          float newRxIncremWifi = rxIncremWifi;
          // Stored tx 100 KB and now 130 KB adds 30 to the Wi-Fi increment; now 80 adds nothing,
          // yet 80 is still passed as the new total. A negative reading also passes the test and
          // its difference is added.
          if ((txKB < 0.0F) || (txKB >= dbTxKB))
            newTxIncremWifi = txIncremWifi + (txKB - dbTxKB);
          if ((rxKB < 0.0F) || (rxKB >= dbRxKB))
            newRxIncremWifi = rxIncremWifi + (rxKB - dbRxKB);
          FlowCountManager.getInstance(this).updateWifiFlow(record.getPackageNameCountTime(), txKB, newTxIncremWifi, rxKB, newRxIncremWifi);
        }
        else if ((this.currentNetworkType == 0) && (newType == 1))
        {
          // Same rule as the branch above, booked to the mobile increments.
          float txKB = DisplayUtil.round2Float(NetworkStatus.getInstance(this).getTxBytes(uid) / 1024L);
          float rxKB = DisplayUtil.round2Float(NetworkStatus.getInstance(this).getRxBytes(uid) / 1024L);
          float txIncremMobile = record.getAppTxIncremMobileFlow();
          float rxIncremMobile = record.getAppRxIncremMobileFlow();
          float dbTxKB = record.getAppTxFlow();
          float dbRxKB = record.getAppRxFlow();
          float newTxIncremMobile = txIncremMobile;
          float newRxIncremMobile = rxIncremMobile;
          if ((txKB < 0.0F) || (txKB >= dbTxKB))
            newTxIncremMobile = txIncremMobile + (txKB - dbTxKB);
          if ((rxKB < 0.0F) || (rxKB >= dbRxKB))
            newRxIncremMobile = rxIncremMobile + (rxKB - dbRxKB);
          FlowCountManager.getInstance(this).updateMobileFlow(record.getPackageNameCountTime(), txKB, newTxIncremMobile, rxKB, newRxIncremMobile);
        }
      }
    }
  }

  /**
   * Runs on the timer thread. For each internet app it either updates today's record with growth
   * over the stored totals, booked to Wi-Fi or mobile, or creates a record seeded with the current
   * totals and zero increments. It also sets currentNetworkType to 1 or 0, which arms the
   * receiver's change check.
   */
  final synchronized void collectFlowSnapshot()
  {
    List<PackageInfo> apps = NetworkStatus.getInstance(this).getInternetApps();
    List<AppFlowCountRecord> records = FlowCountManager.getInstance(this).queryByAppName(getDateKey());
    // A null app list does nothing; the loop ends by return once every app is processed.
    if (apps != null)
      for (int i = 0; ; i++)
      {
        if (i >= apps.size())
          return;
        PackageInfo packageInfo = apps.get(i);
        // Holds the app's uid, used to read its traffic counters and stored as the app id.
        int indexOfApp = packageInfo.applicationInfo.uid;
        int indexOfRecord = findPackageIndex(records, new StringBuilder(getDateKey()).append(packageInfo.packageName).toString(), i);
        if (-1 != indexOfRecord)
        {
          AppFlowCountRecord record = records.get(indexOfRecord);
          // Mobile is booked when Wi-Fi is down and the last type is not 1; if mobile is also down
          // and the last type is not 0, the app is skipped. So a last type of 0 books to mobile
          // even with no connection, and a last type of 1 books to Wi-Fi even when Wi-Fi is down.
          if ((!(NetworkStatus.getInstance(this).isWifiConnected())) && (this.currentNetworkType != 1))
          {
            if ((!(NetworkStatus.getInstance(this).isMobileConnected())) && (this.currentNetworkType != 0))
              continue;
            this.currentNetworkType = 0;
            float newAppTxFlowKB = DisplayUtil.round2Float(NetworkStatus.getInstance(this).getTxBytes(indexOfApp) / 1024L);
            float newAppRxFlowKB = DisplayUtil.round2Float(NetworkStatus.getInstance(this).getRxBytes(indexOfApp) / 1024L);
            float dbAppTxFlowKB = record.getAppTxFlow();
            float dbAppRxFlowKB = record.getAppRxFlow();
            float dbAppRxIncremMobileFlowKB = record.getAppRxIncremMobileFlow();
            float dbAppTxIncremMobileFlowKB = record.getAppTxIncremMobileFlow();
            // Stored rx 200 KB and now 260 KB adds 60 to the mobile increment; a reading below the
            // stored total adds 0.
            dbAppRxIncremMobileFlowKB = dbAppRxIncremMobileFlowKB + ((newAppRxFlowKB < 0.0F || newAppRxFlowKB >= dbAppRxFlowKB) ? (newAppRxFlowKB - dbAppRxFlowKB) : 0.0F);
            dbAppTxIncremMobileFlowKB += ((newAppTxFlowKB < 0.0F || newAppTxFlowKB >= dbAppTxFlowKB) ? (newAppTxFlowKB - dbAppTxFlowKB) : 0.0F);
            FlowCountManager.getInstance(this).updateMobileFlow(record.getPackageNameCountTime(), newAppTxFlowKB, dbAppTxIncremMobileFlowKB, newAppRxFlowKB, dbAppRxIncremMobileFlowKB);
            continue;
          }

          this.currentNetworkType = 1;
          float newAppTxFlowKB = DisplayUtil.round2Float(NetworkStatus.getInstance(this).getTxBytes(indexOfApp) / 1024L);
          float newAppRxFlowKB = DisplayUtil.round2Float(NetworkStatus.getInstance(this).getRxBytes(indexOfApp) / 1024L);
          float dbAppTxFlowKB = record.getAppTxFlow();
          float dbAppRxFlowKB = record.getAppRxFlow();
          float dbAppTxIncremWifiFlowKB = record.getAppTxIncremWifiFlow();
          float dbAppRxIncremWifiFlowKB = record.getAppRxIncremWifiFlow();
          dbAppTxIncremWifiFlowKB += ((newAppTxFlowKB < 0.0F || newAppTxFlowKB >= dbAppTxFlowKB) ? (newAppTxFlowKB - dbAppTxFlowKB) : 0.0F);
          dbAppRxIncremWifiFlowKB += ((newAppRxFlowKB < 0.0F || newAppRxFlowKB >= dbAppRxFlowKB) ? (newAppRxFlowKB - dbAppRxFlowKB) : 0.0F);
          FlowCountManager.getInstance(this).updateWifiFlow(record.getPackageNameCountTime(), newAppTxFlowKB, dbAppTxIncremWifiFlowKB, newAppRxFlowKB, dbAppRxIncremWifiFlowKB);
          continue;
        }
        // A new record starts at the current totals with all four increments at 0, so only later
        // traffic is counted; with neither network connected no record is made.
        if (NetworkStatus.getInstance(this).isWifiConnected())
        {
          currentNetworkType = 1;
          AppFlowCountRecord record = new AppFlowCountRecord();
          record.setAppId(indexOfApp);
          record.setAppCountTime(getDateKey());
          record.setPackageName(packageInfo.packageName);
          // loadLabel reads the app's display label through the package manager.
          record.setAppName(packageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
          record.setPackageNameCountTime(new StringBuilder(getDateKey()).append(packageInfo.packageName).toString());
          float dbAppTxFlowKB = DisplayUtil.round2Float(NetworkStatus.getInstance(this).getTxBytes(indexOfApp) / 1024L);
          float dbAppRxFlowKB = DisplayUtil.round2Float(NetworkStatus.getInstance(this).getRxBytes(indexOfApp) / 1024L);
          record.setAppTxFlow(dbAppTxFlowKB);
          record.setAppRxFlow(dbAppRxFlowKB);
          float txIncremMobile = 0.0F;
          record.setAppTxIncremMobileFlow(txIncremMobile);
          float rxIncremMobile = 0.0F;
          record.setAppRxIncremMobileFlow(rxIncremMobile);
          float txIncremWifi = 0.0F;
          record.setAppTxIncremWifiFlow(txIncremWifi);
          float rxIncremWifi = 0.0F;
          record.setAppRxIncremWifiFlow(rxIncremWifi);
          FlowCountManager.getInstance(this).saveFlow(record);
        }
        else
        {
          if (!(NetworkStatus.getInstance(this).isMobileConnected()))
            continue;
          this.currentNetworkType = 0;
          AppFlowCountRecord record = new AppFlowCountRecord();
          record.setAppId(indexOfApp);
          record.setAppCountTime(getDateKey());
          record.setPackageName(packageInfo.packageName);
          record.setAppName(packageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
          record.setPackageNameCountTime(new StringBuilder(getDateKey()).append(packageInfo.packageName).toString());
          float dbAppTxFlowKB = DisplayUtil.round2Float(NetworkStatus.getInstance(this).getTxBytes(indexOfApp) / 1024L);
          float dbAppRxFlowKB = DisplayUtil.round2Float(NetworkStatus.getInstance(this).getRxBytes(indexOfApp) / 1024L);
          record.setAppTxFlow(dbAppTxFlowKB);
          record.setAppRxFlow(dbAppRxFlowKB);
          float txIncremMobile = 0.0F;
          record.setAppTxIncremMobileFlow(txIncremMobile);
          float rxIncremMobile = 0.0F;
          record.setAppRxIncremMobileFlow(rxIncremMobile);
          float txIncremWifi = 0.0F;
          record.setAppTxIncremWifiFlow(txIncremWifi);
          float rxIncremWifi = 0.0F;
          record.setAppRxIncremWifiFlow(rxIncremWifi);
          FlowCountManager.getInstance(this).saveFlow(record);
        }
      }
  }

  /**
   * Reuses an existing Timer but cancels the old task first, so only one FlowCountTask is
   * scheduled on it. A new task is built each time because a TimerTask cannot be scheduled twice;
   * it runs after 1 ms and then every 300000 ms.
   */
  final void startTimer()
  {
    if (this.timer != null)
    {
      if (this.timerTask != null)
      {
        this.timerTask.cancel();
      }
    }
    else
    {
      this.timer = new Timer();
    }
    this.timerTask = new FlowCountTask(this);
    this.timer.schedule(this.timerTask, 1L, 300000L);
  }

  /**
   * A cancelled Timer accepts no new tasks, so the reference is dropped and the next startTimer
   * builds a fresh one.
   */
  final void stopTimer()
  {
    if (this.timer != null)
    {
      this.timer.cancel();
      this.timer = null;
    }
    if (this.timerTask != null)
    {
      this.timerTask.cancel();
      this.timerTask = null;
    }
  }

  /**
   * Registered by registerNetworkReceiver for connectivity changes.
   */
  public static class FlowCountReceiver extends BroadcastReceiver
  {
    final HnmccFlowCountService service;

    public FlowCountReceiver(HnmccFlowCountService service)
    {
      this.service = service;
    }

    public void onReceive(Context context, Intent intent)
    {
      // getActiveNetworkInfo returns null when no network is active; that broadcast is ignored and
      // currentNetworkType keeps the old type.
      NetworkInfo networkInfo = ((ConnectivityManager)this.service.getSystemService("connectivity")).getActiveNetworkInfo();
      if (networkInfo != null)
      {
        int type = networkInfo.getType();
        // Acts only on a real change after a snapshot has set a type: last type 1 and new type 0
        // books the Wi-Fi growth, while -1 means there is nothing stored to book against.
        if ((this.service.currentNetworkType != type) && (this.service.currentNetworkType != -1))
        {
          // The timer is stopped first so no snapshot runs during the switch, and recordFlowChange
          // must run before the assignment below because it reads the old type.
          this.service.stopTimer();
          try
          {
            this.service.recordFlowChange(type);
          }
          catch (Exception ex)
          {
            LogUtils2.debug(HnmccFlowCountService.TAG, ex.toString());
          }
          this.service.startTimer();
          this.service.currentNetworkType = type;
        }
      }
    }
  }
}
