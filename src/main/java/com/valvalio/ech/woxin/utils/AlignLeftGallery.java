package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * A Gallery whose first item starts at the left edge instead of the centre while the first item
 * is selected.
 */
public class AlignLeftGallery extends Gallery {

	public AlignLeftGallery(Context context) {
		super(context);
	}

	public AlignLeftGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlignLeftGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Reports the position of a clicked item to listener. */
	public void setOnItemClickListener(final ProgressListener listener) {
		setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onProgress(position);
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getChildCount() > 0 && getFirstVisiblePosition() == 0 && getSelectedItemPosition() <= 0) {
			int shift = getChildAt(0).getLeft() - getPaddingLeft();
			if (shift > 0) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.offsetLeftAndRight(-shift);
				}
			}
		}
	}
}
