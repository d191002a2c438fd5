/*
 * Click listener bound to one sync action and one position. A click calls
 * AddressBookActivity.startSync with both values and then dismisses the confirm dialog.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

class SyncActionClickListener implements View.OnClickListener {
   final AddressBookActivity activity;
   final ContactSyncManager.SyncAction action;
   final int position;
   final ConfirmDialog dialog;

   SyncActionClickListener(AddressBookActivity activity, ContactSyncManager.SyncAction action, int position, ConfirmDialog dialog) {
      this.activity = activity;
      this.action = action;
      this.position = position;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      // startSync is called before the dismiss, so it runs while the dialog is still showing.
      activity.startSync(action, position);
      dialog.dismiss();
   }
}
