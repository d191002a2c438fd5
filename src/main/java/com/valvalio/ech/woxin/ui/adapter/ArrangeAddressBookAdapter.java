/*
 * Shows groups of contacts, where each outer element is itself a list shown in a nested
 * MaxListView through its own ArrangeAddressBookItemAdapter. Each group row has add and delete
 * buttons whose listeners get this adapter and the row position. A footer view separates groups
 * and is hidden under the last one.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.MaxListView;

import java.util.List;

public class ArrangeAddressBookAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Used as given; a null list would make getCount throw.
	 */
	List mDataList;

	public ArrangeAddressBookAdapter(Context context, List dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	private void setChildListViewAdapter(NestedListHolder holder, List childData) {
		// A new child adapter on every bind means a recycled row never keeps the contacts of the
		// group it showed before.
		ArrangeAddressBookItemAdapter childAdapter = new ArrangeAddressBookItemAdapter(
				mContext, childData);
		holder.listView.setAdapter(childAdapter);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NestedListHolder holder = null;
		if (convertView == null) {
			holder = new NestedListHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.arrange_listview_item_layout, parent, false);
			holder.listView = (MaxListView) convertView
					.findViewById(R.id.arrange_contacts_mylistview);
			holder.addButton = (Button) convertView
					.findViewById(R.id.arrange_addaddress);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.arrange_deleteaddress);
			holder.footerView = (View) convertView
					.findViewById(R.id.arrange_listview_item_footerview);
			convertView.setTag(holder);
		} else {
			holder = (NestedListHolder) convertView.getTag();
		}

		setChildListViewAdapter(holder, (List) mDataList.get(position));
		// The footer is hidden only for the last group, so no separator follows the final entry.
		if (position == mDataList.size() - 1) {
			holder.footerView.setVisibility(View.GONE);
		} else {
			holder.footerView.setVisibility(View.VISIBLE);
		}

		// Listeners are recreated on each bind so that a recycled view reports its current
		// position, not the one it was inflated for.
		holder.addButton
				.setOnClickListener(new MergeAddressClickListener(this, position));
		holder.deleteButton
				.setOnClickListener(new DeleteAddressClickListener(this, position));

		return convertView;
	}
}
