package com.valvalio.ech.woxin.ui.widget.select.wheel.adapter;

import java.util.List;

import android.content.Context;

/**
 * 以列表为数据的滚轮适配器，每项显示其 toString()
 */
public class WheelListAdapter {

	private final Context context;
	private final List items;

	public WheelListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public Context getContext() {
		return context;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	/** 第 index 项的文字，越界返回 null */
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			Object item = items.get(index);
			return item == null ? "" : item.toString();
		}
		return null;
	}
}
