/*
 * Click listener on the bill screen that opens VoucherClientActivity with an explicit Intent
 * carrying no extras, without finishing the bill screen.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.view.View;

import com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity;

class VoucherClickListener implements View.OnClickListener
{

    final RealTimeBillActivity activity;

    VoucherClickListener(RealTimeBillActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(activity, VoucherClientActivity.class);
        activity.startActivity(intent);

    }

}
