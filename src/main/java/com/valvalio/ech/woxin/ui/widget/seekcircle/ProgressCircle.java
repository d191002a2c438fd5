package com.valvalio.ech.woxin.ui.widget.seekcircle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：灰色底环上从顶端顺时针画出 progress/max 的彩色弧
 */
public class ProgressCircle extends View {

	private int max = 100;
	private int progress = 0;
	private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public ProgressCircle(Context context) {
		this(context, null);
	}

	public ProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = 8 * getResources().getDisplayMetrics().density;
		backPaint.setStyle(Paint.Style.STROKE);
		backPaint.setStrokeWidth(stroke);
		backPaint.setColor(0xFFDDDDDD);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(0xFF43A047);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	/** 设置进度，限定在 0..max */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	public void setProgressColor(int color) {
		progressPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = progressPaint.getStrokeWidth() / 2f;
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2f + half;
		float top = (getHeight() - size) / 2f + half;
		oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
		canvas.drawArc(oval, 0, 360, false, backPaint);
		if (max > 0) {
			canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
		}
	}
}
