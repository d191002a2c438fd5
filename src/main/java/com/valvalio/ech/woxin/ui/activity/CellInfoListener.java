/*
 * Phone-state listener that copies the GSM cell id and location area code into WebViewAcitivty's
 * cellId and lac. It also copies the GSM signal strength into the activity's latitude field, which
 * WebViewJsBridge.getStrengthAndCid reports as "strength".
 */
package com.valvalio.ech.woxin.ui.activity;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.gsm.GsmCellLocation;

class CellInfoListener extends PhoneStateListener {
   final WebViewAcitivty activity;

   CellInfoListener(WebViewAcitivty activity) {
      this.activity = activity;
   }

   @Override
   public void onCellLocationChanged(CellLocation location) {
      // A location that is not GSM leaves the previously stored values unchanged.
      if(location != null && location instanceof GsmCellLocation) {
         activity.cellId = ((GsmCellLocation)location).getCid();
         activity.lac = ((GsmCellLocation)location).getLac();
      }

   }

   @Override
   public void onSignalStrengthsChanged(SignalStrength strength) {
      super.onSignalStrengthsChanged(strength);
      activity.latitude = strength.getGsmSignalStrength();
   }
}
