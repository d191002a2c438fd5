/*
 * Shows BusinessInfo entries in a grid, each cell titled with getBRate. A cell whose position
 * equals curSelectPos gets a different background and text colors; -1 means no cell is selected.
 * Each bind attaches a GridItemClickListener with this adapter, the position and the parent.
 * setCurSelectPos and setList_data both call notifyDataSetChanged so every cell is redrawn.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;

import java.util.ArrayList;
import java.util.List;

public class BusinessListGridAdapter extends BaseAdapter {
	private List list_data = new ArrayList();

	/**
	 * Held as a field and overwritten on each getView call, so it is valid only within that call.
	 */
	private LayoutTextsHolder holder;
	private Context context;
	/**
	 * Starts at -1, which matches no position, so no cell is highlighted until one is selected.
	 */
	int curSelectPos = -1;

	public BusinessListGridAdapter(Context context) {
		this.context = context;
	}

	public BusinessListGridAdapter(Context context, List list) {
		this.context = context;
		this.list_data = list;
	}

	private void loadItemData(LayoutTextsHolder holder, int position,
			Resources res, ViewGroup parent) {

		// Both branches set the background and both text colors, so a recycled cell never keeps
		// the other state's look.
		if (this.curSelectPos == position) {
			holder.container.setBackgroundResource(0x7f02007b);
			holder.title.setTextColor(res.getColor(0x7f070028));
			holder.subtitle.setTextColor(res.getColor(0x7f070028));
		} else {
			holder.container.setBackgroundResource(0x7f02007a);
			holder.title.setTextColor(res.getColor(0x7f070033));
			holder.subtitle.setTextColor(res.getColor(0x7f07002d));
		}
		// A new listener each bind carries the cell's current position.
		holder.container.setOnClickListener(new GridItemClickListener(this, position,
				parent));

	}

	@Override
	public int getCount() {
		return list_data.size();
	}

	public int getCurSelectPos() {
		return this.curSelectPos;
	}

	@Override
	public Object getItem(int position) {
		return list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List getList_data() {
		return this.list_data;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {

		if (view == null) {
			this.holder = new LayoutTextsHolder();
			view = LayoutInflater.from(this.context).inflate(
					R.layout.t_two_subtitles_layout_title, container, false);
			this.holder.container = ((LinearLayout) view
					.findViewById(R.id.t_subr));
			this.holder.title = ((TextView) view.findViewById(R.id.t_titlee));
			this.holder.subtitle = ((TextView) view.findViewById(R.id.t_subt));
			view.setTag(this.holder);
		} else {
			this.holder = ((LayoutTextsHolder) view.getTag());
		}

		// Styling and the title are applied only when the list has entries.
		if (list_data.size() > 0) {

			loadItemData(this.holder, position, container.getResources(),
					container);
			// A null rate leaves the title as it was.
			if (((BusinessInfo) list_data.get(position)).getBRate() != null) {
				this.holder.title
						.setText(((BusinessInfo) list_data.get(position))
								.getBRate());
			}
		}
		String str = ((BusinessInfo) list_data.get(position)).getBRate();

		if (str != null && str.contains("\n"))
			str = str.substring(0, str.indexOf("\n"));
		return view;

	}

	public void setCurSelectPos(int curSelectPos) {
		this.curSelectPos = curSelectPos;
		// Refreshing redraws both the previously selected cell and the new one.
		notifyDataSetChanged();
	}

	public void setList_data(List list) {
		// The list is used as given, with no null check.
		this.list_data = list;
		notifyDataSetChanged();
	}

}
