/*
 * Holds the views of one contact row and the VoucherContactAdapter that made it. The view fields
 * are package-private, so only classes in this package can set them.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class VoucherContactHolder {

    final VoucherContactAdapter contactAdapter;

    public VoucherContactHolder(VoucherContactAdapter adapter) {
        this.contactAdapter = adapter;
    }

    ImageView icon;
    TextView nameText;
    TextView phoneText;
    TextView amountText;
    TextView statusText;
}
