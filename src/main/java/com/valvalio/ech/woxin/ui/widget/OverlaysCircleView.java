package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 同步进度圆：底圆上叠一层扇形遮罩，扇形角度随进度(0..100)增大，中间写百分比
 */
public class OverlaysCircleView extends View {

	private int progress = 0;
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public OverlaysCircleView(Context context) {
		this(context, null);
	}

	public OverlaysCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint.setColor(0xFFDDDDDD);
		overlayPaint.setColor(0xAA1E88E5);
		textPaint.setColor(0xFF333333);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public int getProgress() {
		return progress;
	}

	/** 设置进度，限定在 0..100 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, 100));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2f;
		float top = (getHeight() - size) / 2f;
		oval.set(left, top, left + size, top + size);
		canvas.drawOval(oval, circlePaint);
		canvas.drawArc(oval, -90, 3.6f * progress, true, overlayPaint);
		float baseline = oval.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f;
		canvas.drawText(progress + "%", oval.centerX(), baseline, textPaint);
	}
}
