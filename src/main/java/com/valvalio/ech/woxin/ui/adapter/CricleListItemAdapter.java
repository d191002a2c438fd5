/*
 * Builds legend rows for a chart: each ChartPalette shows its label, its share as a percentage and
 * a colored circle chosen by its index. The constructor builds a map from the first eight
 * ChartPalette.PALETTE keys to eight circle drawables. initTabView fills each row during getView.
 * Rows reuse a TextsImageHolder stored as the view tag.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.ChartPalette;
import com.valvalio.ech.woxin.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences lint's suggestion to use a SparseArray for mapColorsMap.
 */
@SuppressLint("UseSparseArrays")
public class CricleListItemAdapter extends BaseAdapter {
    private List datas = new ArrayList();
    private Context mContext;
    private Map mapColorsMap = new HashMap();
    /**
     * Order matters: drawable i is paired with PALETTE[i], so PALETTE needs at least eight
     * entries.
     */
    private int[] drawCharDrawables = {R.drawable.circle_turquoise,
	    R.drawable.circle_violet, R.drawable.circle_yellow,
	    R.drawable.circle_red, R.drawable.circle_green,
	    R.drawable.circle_silvery, R.drawable.circle_orange,
	    R.drawable.circle_grass };

    public CricleListItemAdapter(Context mContext, List datas) {
	this.datas = datas;
	this.mContext = mContext;
	initColorMap();
    }

    private void initColorMap() {
	// Clearing first lets the map be rebuilt without leftover entries.
	this.mapColorsMap.clear();
	this.mapColorsMap.put(ChartPalette.PALETTE[0],
		Integer.valueOf(this.drawCharDrawables[0]));
	this.mapColorsMap.put(ChartPalette.PALETTE[1],
		Integer.valueOf(this.drawCharDrawables[1]));
	this.mapColorsMap.put(ChartPalette.PALETTE[2],
		Integer.valueOf(this.drawCharDrawables[2]));
	this.mapColorsMap.put(ChartPalette.PALETTE[3],
		Integer.valueOf(this.drawCharDrawables[3]));
	this.mapColorsMap.put(ChartPalette.PALETTE[4],
		Integer.valueOf(this.drawCharDrawables[4]));
	this.mapColorsMap.put(ChartPalette.PALETTE[5],
		Integer.valueOf(this.drawCharDrawables[5]));
	this.mapColorsMap.put(ChartPalette.PALETTE[6],
		Integer.valueOf(this.drawCharDrawables[6]));
	this.mapColorsMap.put(ChartPalette.PALETTE[7],
		Integer.valueOf(this.drawCharDrawables[7]));
    }

    private void initTabView(TextsImageHolder holder, ChartPalette palette) {
	// getSize is scaled by 100 and then rounded by DisplayUtil.round2Float; a size of 0.25 becomes
	// 25 before rounding.
	float value = DisplayUtil.round2Float(palette.getSize() * 100.0F);
	holder.subtitle.setText(": " + value + "%");
	holder.title.setText(palette.getLabel());
	// getIndex must match one of the eight keys; otherwise get returns null and intValue throws.
	int color = ((Integer) this.mapColorsMap.get(palette.getIndex()))
		.intValue();
	// The map value is a drawable resource id, resolved here through the context's resources.
	Drawable dr = this.mContext.getResources().getDrawable(color);
	holder.icon.setImageDrawable(dr);
    }

    @Override
    public int getCount() {
	// A null list yields no rows, but getItem has no such check.
	return this.datas != null ? this.datas.size() : 0;
    }

    @Override
    public ChartPalette getItem(int position) {
	return (ChartPalette) this.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
	TextsImageHolder holder = null;
	if (view == null) {
	    view = LayoutInflater.from(this.mContext).inflate(
		    R.layout.t_info_item_text_image_layout, parent, false);
	    holder = new TextsImageHolder();
	    holder.title = ((TextView) view.findViewById(R.id.t_title));
	    holder.subtitle = ((TextView) view.findViewById(R.id.t_subtitle));
	    holder.icon = ((ImageView) view.findViewById(R.id.t_iconn));
	    view.setTag(holder);
	} else {
	    holder = (TextsImageHolder) view.getTag();
	}
	// Every bind refills title, percentage and icon, so recycled rows never keep old values.
	initTabView(holder, getItem(position));
	return view;
    }
}
