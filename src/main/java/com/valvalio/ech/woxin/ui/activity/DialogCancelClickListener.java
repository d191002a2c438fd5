/*
 * Click listener for a confirm dialog's cancel choice. It only dismisses the dialog and leaves
 * AddressBookActivity open, whereas CloseDialogClickListener also finishes it.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class DialogCancelClickListener implements View.OnClickListener {
   final AddressBookActivity activity;
   final ConfirmDialog dialog;

   DialogCancelClickListener(AddressBookActivity activity, ConfirmDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      dialog.dismiss();
   }
}
