/*
 * GridView that measures tall enough to lay out every item and turns horizontal drags into month
 * changes. onMeasure sets the drag threshold in pixels from the screen width. onTouchEvent records
 * the x where a touch goes down, and once a move passes that threshold either way it asks the
 * hosting ActivitysMonthActivity for the previous or next month. Every path still passes the event
 * to GridView, so normal scrolling and clicks keep working.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.GridView;

import com.valvalio.ech.woxin.ui.activity.ActivitysMonthActivity;

/**
 * 自定义GridView实现水平滑动翻页
 */
public class VoucherGridView extends GridView {

	/**
	 * Drag threshold in pixels, set by onMeasure, so it is 0 before the first measure pass.
	 */
	public int xxx ;
	public float localx = 0;
	
	public VoucherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 以最大高度测量，使全部条目都能显示；并按屏幕宽度设定滑动翻页的距离阈值
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, so with AT_MOST the
		// grid may take as much height as all its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int windowWidth = windowManager.getDefaultDisplay().getWidth();
		// For example, a 720 px wide screen gets 80, so a drag must move more than 80 px before a
		// month changes.
		if (windowWidth >= 1024) {
			xxx = 110 ;
		} else if (windowWidth >= 720) {
			xxx = 80 ;
		} else {
			xxx = 40 ;
		}
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				localx = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// A positive difference is a drag to the right, which shows the previous month;
				// the left-drag branch below shows the next one.
				if (ev.getX() - localx > xxx) {
					if (context instanceof ActivitysMonthActivity) {
						ActivitysMonthActivity monthActivity = (ActivitysMonthActivity) context ;
						// Clears the origin so the rest of this drag turns no more months.
						localx = Float.NaN;
						monthActivity.showPrevMonth();
						return super.onTouchEvent(ev);
					}
				} else if (ev.getX() - localx < -xxx) {
					if (context instanceof ActivitysMonthActivity) {
						ActivitysMonthActivity monthActivity = (ActivitysMonthActivity) context ;
						// Clears the origin so the rest of this drag turns no more months.
						localx = Float.NaN;
						monthActivity.showNextMonth();
						return super.onTouchEvent(ev);
					}
				} 
				break;
		}
		return super.onTouchEvent(ev);
	}
	
	private Context context ;
	
}
