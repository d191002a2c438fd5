/*
 * Turns gestures on HorizontalListView into list actions. Down and fling are passed back to the
 * list, scrolls move mNextX, and taps or long presses are matched to a child view and reported to
 * the item listeners with its adapter position.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/********************************************************
 * 手势监听类 
 */
class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private final HorizontalListView listView;

	HorizontalListGestureListener(HorizontalListView listView) {
		this.listView = listView;
	}

	/**
	 * 判断点击的位置是否在view矩形范围内
	 * @param e	点击事件
	 * @param view 被点击的view
	 * @return	是否在矩形范围内
	 */
	private boolean isTouchInView(MotionEvent e, View view) {

		// The hit test compares screen coordinates on both sides: the child's location from
		// getLocationOnScreen against the event's raw X and Y. No offset conversion is needed.
		Rect viewRect = new Rect();
		int[] childPosition = new int[2];
		view.getLocationOnScreen(childPosition);
		int left = childPosition[0];
		int right = left + view.getWidth();
		int top = childPosition[1];
		int bottom = top + view.getHeight();
		viewRect.set(left, top, right, bottom);
		return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return listView.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			// Child i maps to adapter position mLeftViewIndex + 1 + i. For example, with
			// mLeftViewIndex -1 the first child is item 0.
			if (isTouchInView(e, child)) {
				if (listView.mOnItemLongClicked != null) {
					listView.mOnItemLongClicked.onItemLongClick(listView, child, listView.mLeftViewIndex + 1 + i,
							listView.mAdapter.getItemId(i + listView.mLeftViewIndex + 1));
				}
				break;
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized (listView) {
			// Scroll distance accumulates in mNextX under the list's lock, the same monitor
			// HorizontalListDataObserver uses.
			listView.mNextX += (int) distanceX;
		}
		listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			if (isTouchInView(e, child)) {
				if (listView.mOnItemClicked != null) {
					listView.mOnItemClicked.onItemClick(listView, child, listView.mLeftViewIndex + 1 + i,
							listView.mAdapter.getItemId(listView.mLeftViewIndex + 1 + i));
				}
				if (listView.mOnItemSelected != null) {
					listView.mOnItemSelected.onItemSelected(listView, child, listView.mLeftViewIndex + 1 + i,
							listView.mAdapter.getItemId(listView.mLeftViewIndex + 1 + i));
				}
				break;
			}

		}
		// Consumes the tap even when it hits no child.
		return true;
	}
}
