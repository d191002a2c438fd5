/*
 * Lists recharge records, each row showing the pay mode, amount and pay time of one
 * RechargeRecord. getView reuses or inflates a row with a cached three-text holder and fills it
 * from the record at that position; setDataSource swaps in a new list and refreshes.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.RechargeRecord;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts as an empty list, so getCount and getView work before any data source is set.
	 */
	private List recharList = new ArrayList();

	public RechargeRecordListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return recharList.size();
	}

	@Override
	public Object getItem(int position) {
		return recharList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parentView) {
		TripleTextHolder holder;
		// The holder is created once per inflated row and reused through the view's tag.
		if (currentView == null) {
			currentView = LayoutInflater.from(context).inflate(
					R.layout.item_recharge_record, parentView, false);
			holder = new TripleTextHolder();
			holder.firstText = (TextView)currentView.findViewById(R.id.row_service_title);
			holder.secondText = (TextView)currentView.findViewById(R.id.row_service_description);
			holder.thirdText = (TextView)currentView.findViewById(R.id.row_service_time);
			currentView.setTag(holder);
		} else {
			holder = (TripleTextHolder) currentView
					.getTag();
		}
		if(recharList != null && !recharList.isEmpty()){
			RechargeRecord record = (RechargeRecord)recharList.get(position);
			if(record != null){
			    holder.firstText.setText(record.getPayMode());
				holder.secondText.setText(record.getPayMoney());
				// The time is written only when the record has one.
				if (record.getPayTime()!=null){
					holder.thirdText.setText(record.getPayTime());
				}
			}
		}
		if (position % 2 == 0) {
			currentView.setBackgroundResource(R.color.gray_background);
		} else {
			currentView.setBackgroundResource(R.color.gray_background);
		}
		return currentView;
	}
	/**
	 * A null argument keeps the current list, but the view is refreshed in either case.
	 */
	public void setDataSource(List dataSource){
		if(dataSource!=null){
			recharList = dataSource;
		}
		this.notifyDataSetChanged();
	}
}
