/*
 * Lists MenuItem2 entries, each row showing an icon, a title, five numbers formatted by
 * FlowFormatter and a progress bar. The bar shows the row's getOffsetX value as a percentage of
 * the static total allAppFlow, which callers must set before rows are drawn. setData swaps in a
 * new list and refreshes. Rows reuse a ProgressRowHolder stored as the view tag.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.MenuItem2;
import com.valvalio.ech.woxin.utils.FlowFormatter;

import java.util.List;

public class AppInfoAdapter extends BaseAdapter {
	private List appFlowInfoList;
	private Context context;
	/**
	 * Static, so every instance shares one total; while it is zero or below, every bar shows 0.
	 */
	public static float allAppFlow = 0.00f;

	public AppInfoAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return appFlowInfoList == null ? 0 : appFlowInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns an empty string rather than null when no list has been set.
		return appFlowInfoList == null ? "" : appFlowInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return appFlowInfoList == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgressRowHolder holder = null;

		if (convertView == null) {
			holder = new ProgressRowHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.t_progress_row, parent, false);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.t_progress_row_left);
			holder.title = (TextView) convertView
					.findViewById(R.id.t_progress_row_head);
			holder.flowText = (TextView) convertView
					.findViewById(R.id.t_progress_row_subhead);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.t_progress_row_progress);
			holder.appendText = (TextView) convertView.findViewById(R.id.apptitle) ;
			holder.browseText = (TextView) convertView.findViewById(R.id.appenddate) ;
			holder.createText = (TextView) convertView.findViewById(R.id.appcreatedate) ;
			holder.finishText = (TextView) convertView.findViewById(R.id.appbrowsedate) ;
			// The holder is kept in the tag so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {

			holder = (ProgressRowHolder) convertView.getTag();
		}

		if (appFlowInfoList != null) {
			if (appFlowInfoList.size() > 0) {

				// The cast requires every element to be a MenuItem2.
				MenuItem2 item = (MenuItem2) appFlowInfoList.get(position);
				Drawable drap = item.getIcon();
				if (drap != null) {
					holder.icon.setImageDrawable(drap);
				} else {
					// Clearing the image explicitly stops a recycled row from keeping the previous
					// item's icon.
					holder.icon.setImageDrawable(null);
				}
				String title = item.getTitle() ;
				if(!TextUtils.isEmpty(title)) {
					holder.title.setText(title);
				} else {
					// Likewise an empty title resets the text so a recycled row does not show an
					// old title.
					holder.title.setText("");
				}

				float append = item.getOffsetY() ;				
				holder.appendText.setText(FlowFormatter.format(append));
				
				float create = item.getWidth() ;
				holder.createText.setText((FlowFormatter.format(create))) ;
				
				float browse = item.getHeight() ;
				holder.browseText.setText(FlowFormatter.format(browse)) ;
				
				float finish = item.getRadius() ;
				holder.finishText.setText(FlowFormatter.format(finish)) ;
						
				// The same value is shown as text and also drives the progress bar below.
				float flow = item.getOffsetX();
				holder.flowText.setText(FlowFormatter.format(flow));

				// Set to 0 when the total is zero or negative, so there is no division by zero. The
				// percentage is truncated: a flow of 25.5 out of 100 gives 25.
				if (allAppFlow > 0) {
					int progress = (int) ((flow / allAppFlow) * 100);

					holder.progressBar.setProgress(progress);
				} else {
					holder.progressBar.setProgress(0);
				}

			}
		}
		return convertView;
	}

	public void setData(List flow) {
		// A null list is ignored: the old list stays and no refresh happens.
		if (flow != null) {
			appFlowInfoList = flow;
			notifyDataSetChanged();
		}
	}

}
