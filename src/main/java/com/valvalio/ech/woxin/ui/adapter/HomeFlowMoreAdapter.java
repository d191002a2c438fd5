/*
 * Shows a fixed menu of six flow offers. Each offer's name, icon, link and numeric id sit in
 * parallel arrays indexed by position. getCount follows the name array, and getView binds the icon
 * and name for a position and attaches a FlowMoreClickListener with this adapter and that
 * position. A UrlRouter built from the context is kept in mLogic.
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

public class HomeFlowMoreAdapter extends BaseAdapter {

	/**
	 * The four arrays must keep the same length and order, because one position indexes all of
	 * them; a longer name array would run past the end of the icon array in getView.
	 */
	String[] mNameStrArray = { "白加黑", "流量5折", "假日流量包", "流量活动", "通用流量包", "流量亲密付" };

	/**
	 * Most entries are web addresses, but index 3 is a fully qualified activity class name
	 * instead.
	 */
	String[] mLinkArray = new String[] { "http://wap.operator.example/BJHGYH.thtml",
			"http://wap.operator.example/activity003.thtml", "http://wap.operator.example/JRLLB.thtml",
			"com.valvalio.ech.woxin.ui.activity.PreferentialActivity", "http://wap.operator.example/GPRS4G.thtml",
			"http://wap.operator.example/LLQMF.html" };

	String[] mLogBusids = new String[]{"113","114","115","116","117","118"};
	
	private int[] mIconArray = new int[] { R.drawable.more_icon_bjh, R.drawable.more_icon_llwh,
			R.drawable.more_icon_jrllb, R.drawable.more_icon_llhd, R.drawable.more_icon_tyllb, R.drawable.icon_part_gongyi };

	Context mContext;
	UrlRouter mLogic;

	public HomeFlowMoreAdapter(Context context) {
		super();
		mContext = context;
		mLogic = new UrlRouter(mContext);
	}

	@Override
	public int getCount() {
		return mNameStrArray.length;
	}

	@Override
	public Object getItem(int position) {
		return mNameStrArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconLabelHolder holder;
		if (convertView == null) {
			// Inflating without a parent means the item layout's root layout attributes are not
			// resolved against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_icon_texts_hor, null);
			holder = new IconLabelHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_text_horizontal_icon);
			holder.label = (TextView) convertView.findViewById(R.id.icon_text_horizontal_text);
			convertView.setTag(holder);
		}
		else {
			holder = (IconLabelHolder) convertView.getTag();
		}

		// The icon is set as a background and rewritten on each bind, so recycled rows switch to
		// the icon for their new position.
		holder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(mIconArray[position]));
		holder.label.setText(mNameStrArray[position]);

		convertView.setOnClickListener(new FlowMoreClickListener(this, position));

		return convertView;
	}

}
