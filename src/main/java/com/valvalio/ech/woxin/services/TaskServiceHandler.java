/*
 * Runs on TaskService's mainHandler: message -2004318072, sent by DataUpdateResponseHandler with
 * the update URL in obj, calls downloadDatabase; every other code, -1002159036 included, is
 * ignored.
 */
package com.valvalio.ech.woxin.services;

import android.os.Handler;
import android.os.Message;

 class TaskServiceHandler extends Handler
{
  final TaskService service;

  TaskServiceHandler(TaskService service)
  {
    this.service = service;
  }

  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case -2004318072:
        String url = (String)msg.obj;
        this.service.downloadDatabase(url);
        break;
    default:
        break;
    }
    super.handleMessage(msg);
  }

}
