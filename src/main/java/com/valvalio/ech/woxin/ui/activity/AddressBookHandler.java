/*
 * Routes messages sent to the address-book handler to AddressBookActivity. Two codes pass the
 * message payload to activity callbacks, and two codes switch the activity's loading layout to its
 * error state.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class AddressBookHandler extends Handler {
   final AddressBookActivity activity;

   AddressBookHandler(AddressBookActivity activity) {
      this.activity = activity;
   }

   /**
    * Overrides dispatchMessage, so handleMessage and any posted Runnables are bypassed. A null
    * message is dropped.
    */
   @Override
   public void dispatchMessage(Message message) {
      if(message != null) {
         switch(message.what) {
         case 69888:
            activity.handleTokenResponse(message.obj);
            break;
         case 69889:
            activity.handleLoadFailure(message.obj);
            break;
         case 88888:
         case 99999:
            activity.loadingLayout.setLoadingState(LoadingState.ERROR);
            break;
         default:
            break;
         }

      }
   }
}
