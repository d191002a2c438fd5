/*
 * A compound row view that inflates a title, a cost line and an exit button into itself and lets
 * callers fill them through chainable setters. Constructing it inflates the layout and caches the
 * three child views, so the setters can be called right away. Click listeners set on the row go to
 * the exit button.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class BisItem extends LinearLayout {

	private TextView openBusNameTv;
	private TextView openBusCostTv;
	private Button openBusExitBtn;

	public BisItem(Context context) {
		super(context);
		initItem();
	}

	public BisItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItem();
	}

	private void initItem() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Attaching to this view makes the layout's children direct children of the row, so the
		// findViewById calls below resolve only after this line.
		inflater.inflate(R.layout.layout_bis, this, true);
		openBusNameTv = (TextView) findViewById(R.id.frg_open_bis_title_tv);
		openBusCostTv = (TextView) findViewById(R.id.frg_open_bis_cost_tv);
		openBusExitBtn = (Button) findViewById(R.id.frg_open_bis_exit_btn);
	}

	/**
	 * Returns this so calls can be chained, for example hideBisCostItem().setBisNameItem(name).
	 */
	public BisItem hideBisCostItem() {
		openBusCostTv.setVisibility(View.GONE);
		return this;
	}

	/**
	 * A null or empty string leaves the previous text in place instead of clearing it.
	 */
	public BisItem setBisCostItem(String item) {
		if (!TextUtils.isEmpty(item)) {
			openBusCostTv.setText(item);
		}
		return this;
	}

	public BisItem setBisNameItem(String item) {
		if (!TextUtils.isEmpty(item)) {
			openBusNameTv.setText(item);
		}
		return this;
	}

	/**
	 * The listener is handed to the exit button, so taps on the rest of the row do not reach it.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		openBusExitBtn.setOnClickListener(l);
	}

}
