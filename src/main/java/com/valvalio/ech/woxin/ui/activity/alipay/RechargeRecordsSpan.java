/*
 * Clickable span on the order status screen. When tapped, it broadcasts type 1 on two actions for
 * receivers that act on that value, opens the recharge records screen through the activity's login
 * check and finishes the status screen. It also draws its text in red with an underline.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valvalio.ech.woxin.ui.activity.RechargeRecordsActivity;

class RechargeRecordsSpan extends ClickableSpan {

	private final VoucherOrderStatusActivity activity;

	RechargeRecordsSpan(VoucherOrderStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		Intent broadcast = new Intent("com.ynmcc.alipay.Client");
		broadcast.putExtra("type", 1);
		activity.sendBroadcast(broadcast);
		Intent broadcast2 = new Intent("com.ynmcc.alipay.Order");
		broadcast2.putExtra("type", 1);
		activity.sendBroadcast(broadcast2);
		activity.startActivityWithLogin(activity,
				RechargeRecordsActivity.class);
		activity.finish();
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(Color.parseColor("#e45046"));
		ds.setUnderlineText(false);
		ds.clearShadowLayer();
		// setFlags replaces every paint flag with the underline flag alone, so the text ends up
		// underlined despite the setUnderlineText(false) call above.
		ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
}
