/*
 * Timer job for HnmccFlowCountService: when countMonths reports any month it calls
 * deleteCurrentMonthFlow, then it takes a per-app traffic snapshot.
 */
package com.valvalio.ech.woxin.services;

import com.valvalio.ech.woxin.db.history.FlowCountManager;
import com.valvalio.ech.woxin.utils.LogUtils2;

import java.util.TimerTask;

 class FlowCountTask extends TimerTask
{
  final HnmccFlowCountService service;

  FlowCountTask(HnmccFlowCountService service)
  {
    this.service = service;
  }

  public void run()
  {
    try
    {
      if (FlowCountManager.getInstance(this.service).countMonths() > 0)
        FlowCountManager.getInstance(this.service).deleteCurrentMonthFlow();
      this.service.collectFlowSnapshot();
    }
    catch (Exception ex)
    {
      LogUtils2.debug(HnmccFlowCountService.TAG, ex.toString());
    }
  }
}
