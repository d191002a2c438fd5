/*
 * Shows opened-business records (HasBusinessEntity) as two-line rows with a name and an effective
 * time. setDataSource swaps in a non-empty list and redraws. getView reuses rows through a
 * TwoTextHolder kept in the view tag.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HasBusinessEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已开通业务项的Adapter
 */
public class HasBusinessListAdapter extends BaseAdapter {

	public final static String TAG = HasBusinessListAdapter.class.getSimpleName();

	/**
	 * Starts empty, so getCount is 0 before any data is set.
	 */
	private List list_data = new ArrayList();
	private Context context;

	public HasBusinessListAdapter(Context context) {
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

	/**
	 * 条目的布局控件持有
	 */
	private TwoTextHolder viewHolder;

	/**
	 * getView writes the shared viewHolder field on every call before reading it, so the field
	 * always refers to the row being bound.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_two_text, parent, false);
			viewHolder = new TwoTextHolder();

			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_currbill_any_month_title);
			viewHolder.subtitle = (TextView) convertView.findViewById(R.id.tv_currbill_any_month_subtitle);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (TwoTextHolder) convertView.getTag();
		}

		HasBusinessEntity entity = (HasBusinessEntity) list_data.get(position);
		//初始化数据
		if (null != entity) {
			viewHolder.title.setText(entity.getName());
			viewHolder.subtitle.setText(entity.getEffectTime());
		}
		return convertView;
	}

	public void setDataSource(List data) {
		// An empty or null list keeps the earlier rows but still triggers a redraw.
		if ((null != data) && (!data.isEmpty())) {
			list_data = data;
		}
		notifyDataSetChanged();
	}
}
