/*
 * Compound row inflated from two_horizontal_layout, with two text views and a divider line. XML
 * attributes can preset the first text and the line's visibility.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class TwoHorizontalText extends LinearLayout {

	private View layout_first_line;
	private TextView layout_first_tv;
	private TextView layout_second_tv;

	public TwoHorizontalText(Context context) {
		super(context);
		// Without attributes, the line keeps the visibility set in the layout.
		initView(context);
	}

	public TwoHorizontalText(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		// initParams writes into the views, so initView must run first.
		initView(mContext);
		initParams(mContext, attrs);
	}

	private void initParams(Context mContext, AttributeSet attrs) {
		TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TwoTextHorizontal);

		// Indexes follow the TwoTextHorizontal styleable order: 0 is a string resource for the
		// first text and 1 is the line flag. A value of -1 means no text was given.
		int res = mTypedArray.getResourceId(0, -1);
		boolean isShow = mTypedArray.getBoolean(1, false);
		if (res != -1) {
			layout_first_tv.setText(res);
		}
		if (isShow) {
			layout_first_line.setVisibility(View.VISIBLE);
		} else {
			// The flag defaults to false, so the line is hidden unless the attribute says true.
			layout_first_line.setVisibility(View.GONE);
		}
		mTypedArray.recycle();
	}

	private void initView(Context mContext) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.two_horizontal_layout, this);
		layout_first_line = this.findViewById(R.id.layout_first_line);
		layout_first_tv = (TextView) this.findViewById(R.id.layout_first_tv);
		layout_second_tv = (TextView) this.findViewById(R.id.layout_second_tv);
	}

	public void setFirstText(String txt) {
		layout_first_tv.setText(txt);
	}

	public void setLineVisible() {
		layout_first_line.setVisibility(View.VISIBLE);
	}

	public void setSecondText(String txt) {
		layout_second_tv.setText(txt);
	}

}
