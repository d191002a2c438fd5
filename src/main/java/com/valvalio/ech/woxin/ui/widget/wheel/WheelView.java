package com.valvalio.ech.woxin.ui.widget.wheel;

import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮选择器：竖直排列若干项，中间一项为当前项（后面跟 label），上下拖动换项。
 * 非循环时当前项限定在 0..项数-1；循环时越过两端从另一端接上。
 */
public class WheelView extends View {

	/** 文字大小（像素） */
	public int TEXT_SIZE = 24;

	private NumericWheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;
	private String label;

	private final List<WheelScrollingListener> scrollingListeners = new LinkedList<WheelScrollingListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	private float lastTouchY;
	/** 拖动中未满一项的偏移（像素），正数表示内容下移 */
	private int scrollingOffset;
	private boolean isScrollingPerformed;

	public WheelView(Context context) {
		super(context);
		initPaints();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setFakeBoldText(true);
		linePaint.setColor(0xFF1E88E5);
		linePaint.setStrokeWidth(2);
	}

	public NumericWheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		onDataChanged();
	}

	/** 数据换过后把当前项拉回范围内并重绘 */
	protected void onDataChanged() {
		if (currentItem >= getItemsCount()) {
			currentItem = Math.max(0, getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	/** 项数 */
	protected int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** 第 index 项的文字 */
	protected String getItemText(int index) {
		return adapter == null ? null : adapter.getItem(index);
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项。非循环时越界的值不生效；循环时按项数取模。
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else {
				return;
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			onCurrentItemChanged(old, currentItem);
			invalidate();
		}
	}

	/** 当前项改变后调用，供子类通知监听 */
	protected void onCurrentItemChanged(int oldValue, int newValue) {
	}

	public void addScrollingListener(WheelScrollingListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(WheelScrollingListener listener) {
		scrollingListeners.remove(listener);
	}

	/** 每项高度 */
	protected int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getSuggestedMinimumWidth();
		valuePaint.setTextSize(TEXT_SIZE);
		for (int i = 0; i < getItemsCount(); i++) {
			String text = getItemText(i) + (label == null ? "" : label);
			width = Math.max(width, (int) valuePaint.measureText(text) + TEXT_SIZE * 2);
		}
		int height = getItemHeight() * visibleItems;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		itemPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		float baseline = -(valuePaint.ascent() + valuePaint.descent()) / 2f;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			String text = getItemText(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset + baseline;
			if (i == 0) {
				canvas.drawText(label == null ? text : text + label, centerX, y, valuePaint);
			} else {
				canvas.drawText(text, centerX, y, itemPaint);
			}
		}
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (!isScrollingPerformed) {
				isScrollingPerformed = true;
				for (WheelScrollingListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - lastTouchY);
			lastTouchY = event.getY();
			doScroll(delta);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollingOffset = 0;
			invalidate();
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				for (WheelScrollingListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 拖动 delta 像素：每满半项换一项，向下拖换到前一项；非循环时到头后停住
	 */
	void doScroll(int delta) {
		scrollingOffset += delta;
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		int steps = Math.round(scrollingOffset / (float) itemHeight);
		if (steps != 0) {
			int target = currentItem - steps;
			if (!cyclic) {
				if (target < 0) {
					target = 0;
				} else if (target >= count) {
					target = count - 1;
				}
			}
			scrollingOffset -= (currentItem - target) * itemHeight;
			setCurrentItem(target);
			if (!cyclic && (currentItem == 0 && scrollingOffset > 0
					|| currentItem == count - 1 && scrollingOffset < 0)) {
				scrollingOffset = 0;
			}
		}
		invalidate();
	}
}
