/*
 * Adapter for a grid of VoucherType entries, each drawn as an icon with a title. Cells are reused
 * through an IconLabelHolder kept as the tag. Each bind sets the image, the title and a selected
 * or normal look taken from the entry's status.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.VoucherType;
import com.valvalio.ech.woxin.ui.activity.alipay.view.IconLabelHolder;

import java.util.ArrayList;

public class VoucherGridViewAdapter extends BaseAdapter {

	/**
	 * Elements must be VoucherType objects; getView casts each one.
	 */
	private ArrayList ls;
	private Context context;

	public VoucherGridViewAdapter(Context context, ArrayList ls) {
		this.context = context;
		this.ls = ls;
	}

	@Override
	public int getCount() {
		return ls.size();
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
		IconLabelHolder holder = null;
		if (convertView == null) {
			holder = new IconLabelHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_record_grid_item, null);
			holder.setIcon((ImageView) convertView
					.findViewById(R.id.grid_item_icon));
			holder.setLabel((TextView) convertView
					.findViewById(R.id.f));
			convertView.setTag(holder);
		} else {
			holder = (IconLabelHolder) convertView.getTag();
		}

		VoucherType vt = (VoucherType) ls.get(position);

		holder.getIcon().setImageResource(vt.getImageResId());
		holder.getLabel().setText(vt.getTitle());

		// Only status 1 counts as selected, and any other value, such as 0, gets the normal look.
		// Both branches set the background and the text color, so a recycled cell never keeps its
		// old look.
		if (vt.getStatus() == 1) {// 选中状态
			holder.getIcon().setBackgroundResource(R.drawable.record_grid_back_selected);
			holder.getLabel().setTextColor(
					context.getResources().getColor(R.color.text_color_selected));

		} else { // 非选中状态
			holder.getIcon().setBackgroundResource(R.drawable.record_grid_back);
			holder.getLabel().setTextColor(
					context.getResources().getColor(R.color.text_color_normal));
		}

		return convertView;
	}

}
