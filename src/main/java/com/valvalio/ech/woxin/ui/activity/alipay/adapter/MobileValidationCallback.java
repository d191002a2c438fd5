package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherGridView;

/**
 * Holds the views of one recharge row (number, amount grid, fee preview and number-type hint),
 * tied to the VoucherPhoneAdapter that created it.
 */
public class MobileValidationCallback {

    final VoucherPhoneAdapter phoneAdapter;

    public MobileValidationCallback(VoucherPhoneAdapter adapter) {
        this.phoneAdapter = adapter;
    }

    public LinearLayout itemLayout;
    public LinearLayout voucherLayout;
    public LinearLayout amountLayout;
    public LinearLayout selectedLayout;
    public LinearLayout mobileTypeLayout;
    public AutoCompleteTextView phoneInput;
    public ImageView removeIcon;
    public ImageView clearIcon;
    public ImageView arrowIcon;
    public VoucherGridView voucherGrid;
    public TextView feeText;
    public TextView titleText;
    public TextView mobileTypeText;
    public RelativeLayout toggleLayout;
    public RelativeLayout phoneRow;
}
