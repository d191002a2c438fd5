package com.valvalio.ech.woxin.ui.activity.alipay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z side bar of the contact lists. Touching or dragging over it reports the letter under the
 * finger (once per change) to the listener's onResult.
 */
public class MyLetterView extends View {

	static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private ResultCallback listener;
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterView(Context context) {
		super(context);
	}

	public MyLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(ResultCallback listener) {
		this.listener = listener;
	}

	/** The letter at height y of a bar of the given height, clamped to the first and last. */
	static int letterIndex(float y, int height) {
		if (height <= 0) {
			return 0;
		}
		int index = (int) (y / height * LETTERS.length);
		return Math.max(0, Math.min(LETTERS.length - 1, index));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			invalidate();
			return true;
		}
		int index = letterIndex(event.getY(), getHeight());
		if (index != choose) {
			choose = index;
			if (listener != null) {
				listener.onResult(LETTERS[index]);
			}
			invalidate();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / LETTERS.length;
		paint.setTextSize(cell * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x1e, 0x88, 0xe5) : Color.rgb(0x66, 0x66, 0x66));
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}
}
