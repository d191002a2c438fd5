/*
 * Checks for and fetches database updates. A checkdb intent reads the local version with
 * DbFileUtils.getDbVersion and, when it is non-empty, sends a JSON request whose reply goes to
 * DataUpdateResponseHandler. That handler posts the update URL to TaskServiceHandler on
 * mainHandler, which calls downloadDatabase, and TaskDownloadCallback broadcasts the result
 * through sendDownloadResult. The copydb action and any other action do nothing.
 */
package com.valvalio.ech.woxin.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.utils.DbFileUtils;

import java.io.File;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public class TaskService extends IntentService
{
  /**
   * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
   * service, so update messages are handled there.
   */
  private final Handler mainHandler = new TaskServiceHandler(this);
  public static final String TAG = TaskService.class.getSimpleName();
  private DataUpdateResponseHandler updateHandler;
  private TaskDownloadCallback downloadHandler;

  public TaskService()
  {
    super("DownloadService");
    // If the process dies during onHandleIntent, the system restarts the service and redelivers
    // the last intent.
    setIntentRedelivery(true);
    initUpdateHandler();
    initDownloadHandler();
  }

  /**
   * Broadcasts the boolean under key execute_sql_script_result_key with action
   * execute_sql_script_result_action through the application instance, so TaskDownloadCallback can
   * call it statically.
   */
  static void sendDownloadResult(boolean success)
  {
    Intent intent = new Intent("execute_sql_script_result_action");
    intent.putExtra("execute_sql_script_result_key", success);
    MainApplication.getInstance().sendBroadcast(intent);
  }

  private void initDownloadHandler()
  {
    File dirFile = new File(AppConfig.dbDir);
    if (!(dirFile.exists()))
      dirFile.mkdirs();
    // The download target is a fixed file, ecmccdb.hs, under AppConfig.dbDir and is created empty
    // if absent; a failed create is only logged and the handler is still built.
    File dbFile = new File(dirFile, "ecmccdb.hs");
    if (!(dbFile.exists()))
    {
      try
      {
        dbFile.createNewFile();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    this.downloadHandler = new TaskDownloadCallback(this, dbFile);
  }

  private void initUpdateHandler()
  {
    this.updateHandler = new DataUpdateResponseHandler(this.mainHandler);
  }

  final void downloadDatabase(String url)
  {
    if (this.downloadHandler == null)
      initDownloadHandler();
    // A null or empty url sends no request.
    if (!(TextUtils.isEmpty(url)))
      HttpRequestClient.requestBytes(this, url, null, this.downloadHandler);
  }

  public void onCreate()
  {
    super.onCreate();
  }

  public void onDestroy()
  {
    super.onDestroy();
  }

  protected void onHandleIntent(Intent intent)
  {
    if (!("com.valvalio.ech.woxin.copydb.action".equals(intent.getAction())))
      if ("com.valvalio.ech.woxin.checkdb.action".equals(intent.getAction()))
      {
        if (this.updateHandler == null)
          initUpdateHandler();
        String version = DbFileUtils.getDbVersion("ecmcc.db");
        // Without a local version no request is sent.
        if (!(TextUtils.isEmpty(version)))
        {
          // Replaces @0 with the local version, so version 12 yields "version":"12";
          // dataUpdateNode is the node DataUpdateResponseHandler reads from the reply.
          HttpRequestClient.requestJson(this, new StringBuilder("jsonParam=[{\"dynamicURI\":\"/softUpdate\",\"dynamicParameter\":{\"method\":\"dataUpdate\",\"version\":\"@0\"},\"dynamicDataNodeName\":\"dataUpdateNode\"}]").toString().replace("@0", version), this.updateHandler);
        }
      }
  }
}
