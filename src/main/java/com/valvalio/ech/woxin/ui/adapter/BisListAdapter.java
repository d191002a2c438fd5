/*
 * Lists BusinessInfo entries as rows with an icon loaded from getBImage and a title from getBName.
 * Images are loaded through the shared ImageLoader instance. setBisListDataSource takes a new list
 * and always refreshes. Rows reuse an IconTitleSubHolder stored as the view tag.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BisListAdapter extends BaseAdapter {

	private List bisDataList;
	private Context mContext;

	public BisListAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return bisDataList == null ? 0 : bisDataList.size();
	}

	@Override
	public BusinessInfo getItem(int position) {
		BusinessInfo item = null;
		// Returns null rather than throwing when no list is set or it is empty.
		if (bisDataList == null || bisDataList.isEmpty()) {
			return item;
		}
		item = (BusinessInfo) bisDataList.get(position);
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconTitleSubHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.t_icon_title_subtitle_row, parent, false);
			holder = new IconTitleSubHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.t_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.t_row_title);
			holder.valueText = (TextView) convertView.findViewById(R.id.t_row_value);
			// The value text is hidden once, at inflation, and nothing in this adapter shows it
			// again.
			holder.valueText.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (IconTitleSubHolder) convertView.getTag();
		}
		if (bisDataList == null || bisDataList.isEmpty()) {
			return convertView;
		}
		BusinessInfo info = (BusinessInfo) bisDataList.get(position);
		if (info == null) {
			return convertView;
		}
		String imageUrl = info.getBImage();
		if (!TextUtils.isEmpty(imageUrl)) {
			// ImageLoader fills the view asynchronously, so the image may appear after the row is
			// returned.
			ImageLoader.getInstance().displayImage(imageUrl, holder.iconView);
		} else {
			// Cancelling the pending load stops an earlier URL from landing in this recycled view;
			// the drawable is then cleared.
			ImageLoader.getInstance().cancelDisplayTask(holder.iconView);
			holder.iconView.setImageDrawable(null);
		}
		String nameStr = info.getBName();
		if (!TextUtils.isEmpty(nameStr)) {
			holder.titleText.setText(nameStr);
		}

		return convertView;
	}

	public void setBisListDataSource(List bisDataList) {
		// Unlike the null check, the refresh below always runs, so a null argument just redraws
		// the existing list.
		if (bisDataList != null) {
			this.bisDataList = bisDataList;
		}
		this.notifyDataSetChanged();
	}

}
