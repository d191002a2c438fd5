/*
 * Item-click listener for the certificate-type list that passes the chosen entry to
 * onCertTypeSelected.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class RealNameItemClickListener implements AdapterView.OnItemClickListener {

    final RealNameTransActivity activity;

    RealNameItemClickListener(RealNameTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
       // position indexes the static certTypes array, so the list must show the same entries in
       // the same order and no more of them.
       activity.onCertTypeSelected(RealNameTransActivity.certTypes[position]);
    }

}
