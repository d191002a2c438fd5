/*
 * Builds a title bar of BusinessType names in which one position, positionSelect, is highlighted.
 * The highlight is a selected state on the text plus a background drawable, set for every row on
 * each bind. setAdapterSelected moves the highlight and setBisTypeDataSource replaces the names;
 * both refresh the view.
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
import com.valvalio.ech.woxin.db.dao.BusinessType;

import java.util.List;

/**
 * 业务类型标题栏适配器
 */
public class BisTypeTitleAdapter extends BaseAdapter {

	private List bisTypeList;
	private Context mContext;
	/**
	 * Starts with the constructor's position; an index outside the list highlights nothing.
	 */
	private int positionSelect = 0;

	public BisTypeTitleAdapter(Context context, int position) {
		this.mContext = context;
		this.positionSelect = position;
	}

	@Override
	public int getCount() {
		return bisTypeList == null ? 0 : bisTypeList.size();
	}

	@Override
	public BusinessType getItem(int position) {
		BusinessType type = null;
		if (bisTypeList == null || bisTypeList.isEmpty()) {
			return type;
		}

		type = (BusinessType) bisTypeList.get(position);
		return type;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SingleTextHolder holder = null;
		if (convertView == null) {
			holder = new SingleTextHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bus_type_title, parent, false);

			holder.text = (TextView) convertView
					.findViewById(R.id.bis_type_title);
			convertView.setTag(holder);
		} else {
			holder = (SingleTextHolder) convertView.getTag();
		}

		if (bisTypeList != null && !bisTypeList.isEmpty()) {
			BusinessType info = (BusinessType) bisTypeList.get(position);

			String name = info.getName();
			if (!TextUtils.isEmpty(name)) {
				holder.text.setText(name);
			}
		}

		// Both branches set the selection state and background, so a recycled view never keeps an
		// old highlight.
		if (positionSelect == position) {
			holder.text.setSelected(true);
			convertView.setBackgroundResource(R.drawable.bus_type_selected);
		} else {
			holder.text.setSelected(false);
			convertView.setBackgroundResource(R.drawable.bus_type_default);
		}

		return convertView;
	}

	public void setAdapterSelected(int position) {
		// Selecting the current position again skips the redraw.
		if(position != positionSelect) {
			this.positionSelect = position;
			notifyDataSetChanged();
		}
	}

	public void setBisTypeDataSource(List bisTypeList) {
		if (bisTypeList != null) {
			this.bisTypeList = bisTypeList;
		}
		// Refreshes even when the argument is null, which redraws the current list.
		this.notifyDataSetChanged();
	}

}
