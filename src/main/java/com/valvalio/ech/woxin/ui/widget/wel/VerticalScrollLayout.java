package com.valvalio.ech.woxin.ui.widget.wel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 竖直翻页的容器（引导页）：每个子 view 占满一屏，上下滑动翻页。
 * 手指抬起时按速度或拖过半屏决定翻到上一页/下一页，否则回到原页；
 * 每次滑动结束都通知 ScreenChangeListener(开始页, 结束页)。
 */
public class VerticalScrollLayout extends ViewGroup {

	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final List<ScreenChangeListener> listeners = new ArrayList<ScreenChangeListener>();
	private int currentScreen;
	private int touchSlop;
	private float lastMotionY;
	private boolean isBeingDragged;
	private int startScreen;

	public VerticalScrollLayout(Context context) {
		this(context, null);
	}

	public VerticalScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addChangeListener(ScreenChangeListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(ScreenChangeListener listener) {
		listeners.remove(listener);
	}

	public int getCurScreen() {
		return currentScreen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		scrollTo(0, currentScreen * height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int height = child.getMeasuredHeight();
				child.layout(0, top, child.getMeasuredWidth(), top + height);
				top += height;
			}
		}
	}

	/** 直接跳到某页，不动画，不通知 */
	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		currentScreen = whichScreen;
		scrollTo(0, whichScreen * getHeight());
	}

	/** 动画翻到某页，停下后通知监听 */
	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getHeight() - getScrollY();
		scroller.startScroll(0, getScrollY(), 0, delta, Math.abs(delta) * 2);
		currentScreen = whichScreen;
		invalidate();
		for (ScreenChangeListener listener : listeners) {
			listener.onPageChanged(startScreen, whichScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastMotionY = ev.getY();
			startScreen = currentScreen;
			isBeingDragged = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - lastMotionY) > touchSlop) {
				isBeingDragged = true;
			}
			break;
		default:
			isBeingDragged = false;
			break;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			startScreen = currentScreen;
			lastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = (int) (lastMotionY - y);
			lastMotionY = y;
			int maxScroll = (getChildCount() - 1) * getHeight();
			int target = Math.max(0, Math.min(getScrollY() + deltaY, maxScroll));
			scrollTo(0, target);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityY = (int) velocityTracker.getYVelocity();
			if (velocityY > SNAP_VELOCITY && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (velocityY < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else {
				int height = Math.max(getHeight(), 1);
				snapToScreen((getScrollY() + height / 2) / height);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		default:
			break;
		}
		return true;
	}
}
