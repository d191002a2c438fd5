/*
 * Click listener that dismisses the confirm dialog and then finishes AddressBookActivity, so the
 * dialog is closed before its activity goes away.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class CloseDialogClickListener implements View.OnClickListener {
   final AddressBookActivity activity;
   final ConfirmDialog dialog;

   CloseDialogClickListener(AddressBookActivity activity, ConfirmDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      dialog.dismiss();
      activity.finish();
   }
}
