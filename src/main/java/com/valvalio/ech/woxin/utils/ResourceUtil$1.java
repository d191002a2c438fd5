/*
 * A color span that also sets the text size, given in sp, converting it to pixels with the
 * application's display metrics.
 */
package com.valvalio.ech.woxin.utils;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import com.valvalio.ech.woxin.MainApplication;

final class ResourceUtil$1 extends ForegroundColorSpan {
	float textSize;

	@Override
	public void updateDrawState(TextPaint ds) {
		// Negative sizes skip the resize and keep the paint's size; the superclass then applies
		// the color.
		if (textSize != -1 && textSize >= 0) {
			float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
					textSize, MainApplication.getInstance().getResources()
							.getDisplayMetrics());
			ds.setTextSize(size);
		}
		super.updateDrawState(ds);
	}

	protected ResourceUtil$1() {
		super(0);
	}
}
