package com.valvalio.ech.woxin.ui.widget.select.wheel;

import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;

import com.valvalio.ech.woxin.ui.widget.select.wheel.adapter.WheelListAdapter;

/**
 * 以 WheelListAdapter 为数据的滚轮，当前项改变时通知 WheelChangeListener
 */
public class WheelView extends com.valvalio.ech.woxin.ui.widget.wheel.WheelView {

	private WheelListAdapter viewAdapter;
	private final List<WheelChangeListener> changingListeners = new LinkedList<WheelChangeListener>();

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WheelListAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(WheelListAdapter adapter) {
		this.viewAdapter = adapter;
		onDataChanged();
	}

	@Override
	protected int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	@Override
	protected String getItemText(int index) {
		CharSequence text = viewAdapter == null ? null : viewAdapter.getItemText(index);
		return text == null ? null : text.toString();
	}

	public void addChangingListener(WheelChangeListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(WheelChangeListener listener) {
		changingListeners.remove(listener);
	}

	@Override
	protected void onCurrentItemChanged(int oldValue, int newValue) {
		for (WheelChangeListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
