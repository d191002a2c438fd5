/*
 * Applies bill query results to BillAndDetailActivity on the handler's thread. Codes 1003 and 4016
 * mark loading finished, report refresh status 1, show the detail view and pass the payload with
 * its code to dispatchResponse. Code 1004 marks an error, reports status 2 and toasts a String
 * payload. Codes 88888 and 99999 only set the error state.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class BillHandler2 extends Handler {
   final BillAndDetailActivity activity;

   BillHandler2(BillAndDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch(msg.what) {
      case 1003:
         activity.loadingLayout.setLoadingState(LoadingState.FINISH);
         activity.refreshHelper.onRefreshComplete(1, activity.getCurrentQueryTime());
         activity.setDetailVisible(true);
         activity.dispatchResponse(msg.obj, 1003);
         break;
      case 1004:
         activity.loadingLayout.setLoadingState(LoadingState.ERROR);
         activity.refreshHelper.onRefreshComplete(2, activity.getCurrentQueryTime());
         // The instanceof check already rejects null, and a payload that is not a String produces
         // no toast.
         if(msg.obj != null && msg.obj instanceof String) {
            activity.showToast((String)msg.obj);
         }
         break;
      case 4016:
         activity.loadingLayout.setLoadingState(LoadingState.FINISH);
         activity.refreshHelper.onRefreshComplete(1, activity.getCurrentQueryTime());
         activity.setDetailVisible(true);
         activity.dispatchResponse(msg.obj, 4016);
         break;
      case 88888:
         activity.loadingLayout.setLoadingState(LoadingState.ERROR);
         break;
      case 99999:
         activity.loadingLayout.setLoadingState(LoadingState.ERROR);
         break;
      default:
         break;
      }

   }
}
