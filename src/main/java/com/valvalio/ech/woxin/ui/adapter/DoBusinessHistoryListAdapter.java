/*
 * Shows business-history Detail records in list rows, filling six text fields and a divider from
 * each record. Callers supply the rows through setDataSource, which replaces the backing list only
 * when the new list is non-empty. getView reuses inflated rows through an ExtremeQueryHolder
 * stored in the view tag.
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
import com.valvalio.ech.woxin.model.Detail;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务办理历史等列表的Adapter
 */
public class DoBusinessHistoryListAdapter extends BaseAdapter {

	public final static String TAG = "DoBusinessHistoryListAdapter";

	/**
	 * Starts as an empty list, so getCount returns 0 before any data arrives.
	 */
	private List list_data = new ArrayList();
	private Context context;

	public DoBusinessHistoryListAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return list_data.size();
	}

	@Override
	public Object getItem(int position) {
		return list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExtremeQueryHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ExtremeQueryHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_do_business_history, parent, false);

			viewHolder.titleText = (TextView) convertView.findViewById(R.id.workOrder_name);
			viewHolder.subtitleText = (TextView) convertView.findViewById(R.id.workOrder_time);
			viewHolder.valueText = (TextView) convertView.findViewById(R.id.workOrder_branch);
			viewHolder.hintText = (TextView) convertView.findViewById(R.id.workOrder_phone);
			viewHolder.extraText = (TextView) convertView.findViewById(R.id.string_label);
			viewHolder.divider = (View) convertView.findViewById(R.id.vertical_divider);

			viewHolder.footerText = (TextView) convertView.findViewById(R.id.workOrder_apply);
			viewHolder.badgeText = (TextView) convertView.findViewById(R.id.workOrder_number_text);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ExtremeQueryHolder) convertView.getTag();
		}

		// A null entry skips all of the binding below.
		Detail entity = (Detail) list_data.get(position);
		//初始化数据
		if (null != entity) {
			// Holder fields do not follow the getter names: subtitleText gets the time, valueText
			// gets the subtitle and hintText gets the date.
			viewHolder.titleText.setText(entity.getTitle());
			viewHolder.subtitleText.setText(entity.getTime());
			viewHolder.valueText.setText(entity.getSubtitle());
			viewHolder.hintText.setText(entity.getDate());

			// Example: a location of "0" or "" hides the divider, while a location of "A12" shows
			// it. The location text is written in either case.
			if (TextUtils.isEmpty(entity.getLocation()) || "0".equals(entity.getLocation())) {
				//此处无内容时隐藏竖线
				viewHolder.divider.setVisibility(View.GONE);
			}
			else {
				viewHolder.divider.setVisibility(View.VISIBLE);
			}
			viewHolder.extraText.setText(entity.getLocation());

			viewHolder.footerText.setText(entity.getRemark());
			// An empty code clears the badge text.
			if (!TextUtils.isEmpty(entity.getCode())) {
				viewHolder.badgeText.setText(entity.getCode());
			}
			else {
				viewHolder.badgeText.setText("");
			}

		}

		return convertView;
	}

	public void setDataSource(List list_data) {
		// A null or empty list keeps the current rows, but notifyDataSetChanged still runs, so the
		// list redraws with the old data.
		if ((null != list_data) && (!list_data.isEmpty())) {
			this.list_data = list_data;
		}
		notifyDataSetChanged();
	}

}
