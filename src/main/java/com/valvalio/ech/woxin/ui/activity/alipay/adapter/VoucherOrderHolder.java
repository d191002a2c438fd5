/*
 * Holds the text views of one order row and the VoucherOrderAdapter that made it. Three fields are
 * public and four are package-private.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.widget.TextView;

class VoucherOrderHolder {

    final VoucherOrderAdapter orderAdapter;


    VoucherOrderHolder(VoucherOrderAdapter adapter) {
        this.orderAdapter = adapter;
    }

    public TextView orderNoText;
    public TextView orderTimeText;
    TextView orderAmountText;
    TextView orderNameText;
    public TextView orderStateText;
    TextView orderDescText;
    TextView orderTotalText;
}
