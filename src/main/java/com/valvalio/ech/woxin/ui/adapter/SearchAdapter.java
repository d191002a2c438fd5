/*
 * Lists search results, where each item is either a ServiceInfo, shown by its name, or a plain
 * String, shown as is. The list comes from the second constructor or from setDataSource; until one
 * is set the adapter reports no items.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.ServiceInfo;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
	private Context mContext;
	private List mSearchList;

	public SearchAdapter(Context context) {
		mContext = context;
	}

	public SearchAdapter(Context context, List datas) {
		mContext = context;
		mSearchList = datas;
	}

	@Override
	public int getCount() {
		return mSearchList != null ? mSearchList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mSearchList != null ? mSearchList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SingleTextHolder2 singleTextHolder;
		// The single label view is found once and kept in the row's tag.
		if (convertView == null) {
			singleTextHolder = new SingleTextHolder2();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ailk_search, parent, false);
			singleTextHolder.label = (TextView) convertView.findViewById(R.id.item_search_text);
			convertView.setTag(singleTextHolder);
		} else {
			singleTextHolder = (SingleTextHolder2) convertView.getTag();
		}
		// The item's runtime type picks the text; an item of any other type leaves the label
		// unchanged.
		if (mSearchList != null && !mSearchList.isEmpty() && getItem(position) instanceof ServiceInfo) {
			ServiceInfo s = (ServiceInfo) getItem(position);
			singleTextHolder.label.setText(s.getName());
		} else if (mSearchList != null && !mSearchList.isEmpty() && getItem(position) instanceof String) {
			String str = (String) getItem(position);
			singleTextHolder.label.setText(str);
		}
		return convertView;
	}

	/**
	 * A null argument keeps the current list, but the view is still refreshed.
	 */
	public void setDataSource(List datas) {
		if (datas != null) {
			mSearchList = datas;
		}
		this.notifyDataSetChanged();
	}
}
