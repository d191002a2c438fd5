package com.valvalio.ech.woxin.ui.activity.dailyTraffic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress bar of the used-flow percent: a grey ring with the used part drawn as a coloured
 * arc from the top, clockwise. Progress is a percent, kept between 0 and 100.
 */
public class RoundProgressBars extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public RoundProgressBars(Context context) {
		this(context, null);
	}

	public RoundProgressBars(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
		canvas.drawArc(oval, -90, 360f * getProgress() / 100, false, paint);
	}
}
