/*
 * Lists BusinessInfo entries as single text rows showing getBName. setDataSource swaps in a new
 * list and refreshes, ignoring null. Rows reuse a TextHolder stored as the view tag.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;

import java.util.List;

public class Bis4GListAdapter extends BaseAdapter {

	private List bisList;
	private Context mContext;

	public Bis4GListAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return bisList == null ? 0 : bisList.size();
	}

	@Override
	public Object getItem(int position) {
		BusinessInfo bis = null;
		// Returns null for an empty or missing list instead of throwing.
		if (bisList == null || bisList.isEmpty()) {
			return bis;
		}

		bis = (BusinessInfo) bisList.get(position);
		return bis;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextHolder holder = null;
		if (convertView == null) {
			holder = new TextHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bis_4g_item, parent, false);

			holder.text = (TextView) convertView.findViewById(R.id.animal_txt);
			convertView.setTag(holder);
		} else {
			holder = (TextHolder) convertView.getTag();
		}
		
		// Guards against rows being drawn before any data has arrived.
		if(bisList == null || bisList.isEmpty()) {
			return convertView;
		}
		
		BusinessInfo info = (BusinessInfo) bisList.get(position);
		if(info == null) {
			return convertView;
		}
		
		String txt = info.getBName() ;
		if(!TextUtils.isEmpty(txt)) {
			holder.text.setText(txt);
		}

		return convertView;
	}

	public void setDataSource(List data) {
		// A null list is ignored, keeping the current data and skipping the refresh.
		if (data != null) {
			this.bisList = data;
			this.notifyDataSetChanged();
		}
	}

}
