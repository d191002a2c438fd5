/*
 * Shows each string of a fixed array as one text row. getItem and getItemId carry no data and
 * return null and 0 for every position, so callers must index the array themselves.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class ZJTypeAdapter extends BaseAdapter {

	private String[] types;
	private Context mContext;

	public ZJTypeAdapter(Context mContext, String[] types) {
		this.mContext = mContext;
		this.types = types;
	}

	@Override
	public int getCount() {
		return types.length;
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
		TextView tv;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_mb, null);
			tv = (TextView) convertView.findViewById(R.id.choose_mb_text);
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}
		String type = types[position];
		// Each entry must contain '#'; the text between the first '#' and any next one is shown,
		// e.g. "A#B" shows "B", and an entry without '#' makes the index throw.
		tv.setText(type.split("#")[1]);
		return convertView;
	}

}
