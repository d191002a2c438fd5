/*
 * Click listener whose only action is to call AddressBookActivity.requestSessionUId again.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
   final AddressBookActivity activity;

   RefreshClickListener(AddressBookActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.requestSessionUId();
   }
}
