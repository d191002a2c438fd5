/*
 * Adapter for order confirmation rows, each built from a Map of string values keyed by name.
 * orderNoText shows phone, orderTimeText shows realMoney, orderNameText shows money and
 * orderStateText shows scaleMoney. orderDescText and orderTotalText show the zhekou and song
 * values, and orderAmountText gets a label chosen by payType. Each of the three amounts has any
 * yuan sign removed and is shown again as colored HTML followed by a black yuan sign.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoucherOrderAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with its argument.
	 */
	private List condition = new ArrayList();
	private Context context;
	private String payType;

	/**
	 * payType is a string code that is the same for every row; only the values 2 and 4 set a
	 * label.
	 */
	public VoucherOrderAdapter(List condition, String payType, Context context) {
		this.condition = condition;
		this.context = context;
		this.payType = payType;

	}

	@Override
	public int getCount() {
		return condition.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoucherOrderHolder holder = null;
		if (convertView == null) {
			holder = new VoucherOrderHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.voucher_order_view_item, null);

			holder.orderNoText = ((TextView) convertView
					.findViewById(R.id.order_on));
			holder.orderTimeText = ((TextView) convertView
					.findViewById(R.id.order_money));
			holder.orderStateText = ((TextView) convertView
					.findViewById(R.id.order_state));
			holder.orderAmountText = ((TextView) convertView
					.findViewById(R.id.order_type));
			holder.orderNameText = ((TextView) convertView
					.findViewById(R.id.order_siji));
			holder.orderDescText = ((TextView) convertView
					.findViewById(R.id.order_zhekou));
			holder.orderTotalText = ((TextView) convertView
					.findViewById(R.id.order_song));

			convertView.setTag(holder);

		} else {
			holder = (VoucherOrderHolder) convertView.getTag();
		}
		String orderNo = (String) ((Map) condition.get(position))
				.get("phone");

		holder.orderNoText.setText(orderNo);

		String orderTime = (String) ((Map) condition.get(position))
				.get("realMoney");
		// Each amount key must be present with a String value, or replaceAll cannot run; for
		// example, 50元 becomes 50 before it is wrapped.
		orderTime = orderTime.replaceAll("元", "");

		// For example, realMoney 50元 renders as 50 in #e40177 followed by 元 in #000000.
		holder.orderTimeText
				.setText(Html
						.fromHtml("<font color=\"#e40177\">"
								+ orderTime
								+ "</font><font color=\"#000000\">元</font>"));

		String orderName = (String) ((Map<?, ?>) condition.get(position))
				.get("money");
		orderName = orderName.replaceAll("元", "");

		holder.orderNameText
				.setText(Html
						.fromHtml("<font color=\"#e40177\">"
								+ orderName
								+ "</font><font color=\"#000000\">元</font>"));

		String orderState = (String) ((Map<?, ?>) condition.get(position))
				.get("scaleMoney");
		orderState = orderState.replaceAll("元", "");

		holder.orderStateText
				.setText(Html
						.fromHtml("<font color=\"#e40177\">"
								+ orderState
								+ "</font><font color=\"#000000\">元</font>"));

		holder.orderDescText.setText((String) ((Map<?, ?>) condition
				.get(position)).get("zhekou"));
		holder.orderTotalText.setText((String) ((Map<?, ?>) condition
				.get(position)).get("song"));

		// Code 2 labels the row as an Alipay recharge and 4 uses the other label; any other code
		// leaves the text from the layout.
		if (payType.equals("2")) {
			holder.orderAmountText.setText("支付宝充值");
		}
		if (payType.equals("4")) {
			holder.orderAmountText.setText("微信充值");
		}
		return convertView;
	}

}
