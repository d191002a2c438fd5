package com.valvalio.ech.woxin.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvalio.ech.woxin.utils.LogUtils2;

public class HnmccFlowCountService$FlowCountReceiver extends BroadcastReceiver
{
  final HnmccFlowCountService service;

  public HnmccFlowCountService$FlowCountReceiver(HnmccFlowCountService service)
  {
    this.service = service;
  }

  public void onReceive(Context context, Intent intent)
  {
    NetworkInfo networkInfo = ((ConnectivityManager)this.service.getSystemService("connectivity")).getActiveNetworkInfo();
    if (networkInfo != null)
    {
      int type = networkInfo.getType();
      if ((this.service.currentNetworkType != type) && (this.service.currentNetworkType != -1))
      {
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
