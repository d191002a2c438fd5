/*
 * List adapter that shows each stored recharge number as one text row, reusing rows by keeping the
 * row's TextView as its tag.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.ArrayList;

/**
 * 充值号码产看项
 * 
 * 
 */
public class HistroyListAdapter extends BaseAdapter {
	/**
	 * Elements must be CharSequence values, since getView casts each one to set the text.
	 */
	private ArrayList mHistoryMobileList;
	private Context mContext;

	public HistroyListAdapter(Context context, ArrayList historyMobileList) {
		this.mContext = context;

		mHistoryMobileList = historyMobileList;
	}

	public int getCount() {

		return mHistoryMobileList.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no item or id lookup: getItem is null and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView textView;
		// New rows inflate the layout and store the TextView in the tag; recycled rows read it
		// back, so the tag always has to hold that TextView.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.voucher_histroy_item, null);
			textView = (TextView) convertView
					.findViewById(R.id.activity_voucher_histroy_item_text);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();

		}

		textView.setText((CharSequence) mHistoryMobileList.get(position));

		return convertView;

	}

}
