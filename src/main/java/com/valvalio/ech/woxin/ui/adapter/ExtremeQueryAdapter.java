/*
 * Shows ExtremeQueryItem entries as rows with an icon and text, and makes each row clickable.
 * changeDataList swaps in a whole new list and redraws. getView reuses rows through an
 * ImageTextHolder kept in the view tag, and on every call it binds a new ExtremeQueryClickListener
 * with this adapter and the row position.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.manager.UrlRouter;
import com.valvalio.ech.woxin.model.ExtremeQueryItem;

import java.util.List;

/**
 * 查询列表项的Adapter
 */
public class ExtremeQueryAdapter extends BaseAdapter {

	/**
	 * Holds whatever list the caller passed in. getCount reads its size directly, so it must not
	 * be null.
	 */
	List mDataList;

	private Context mContext;
	UrlRouter judgeUrlLogic;

	public ExtremeQueryAdapter(Context mContext, List dataList) {
		super();
		this.mContext = mContext;
		mDataList = dataList;

		judgeUrlLogic = new UrlRouter(mContext);
	}

	public void changeDataList(List list) {
		mDataList = list;
		notifyDataSetChanged();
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

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//持有与当前条目相对应的布局控件
		final ImageTextHolder viewHolder;

		if (null == convertView) {
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.list_item_icon_text_arrow_hor, parent, false);
			viewHolder = new ImageTextHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.icon_text_arrow_text);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon_text_arrow_icon);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ImageTextHolder) convertView.getTag();
		}

		viewHolder.text.setText(((ExtremeQueryItem) mDataList.get(position)).getText());
		final int iconRes = ((ExtremeQueryItem) mDataList.get(position)).getIconRes();
		// An icon resource of -1 falls back to the bottom_icon_flow_black drawable; any other
		// value is used as the resource id.
		if (-1 == iconRes) {
			viewHolder.icon.setImageResource(R.drawable.bottom_icon_flow_black);
		}
		else {
			viewHolder.icon.setImageResource(iconRes);
		}

		// The listener is set on every bind, so a recycled row never keeps the listener for the
		// position it showed before.
		convertView.setOnClickListener(new ExtremeQueryClickListener(this, position));

		return convertView;
	}

}
