package com.valvalio.ech.woxin.ui.widget.gridpwdview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

/**
 * 分格输入框：一排 passwordLength 个格子（默认 6）各显示一位，输入由盖在上面的透明
 * EditText 接收；每次变化回调 onPasswordChanged，输满时回调 onPasswordCompleted。
 */
public class GridPasswordView extends FrameLayout {

	private static final int DEFAULT_LENGTH = 6;

	private final int passwordLength;
	private final TextView[] cells;
	private final EditText inputView;
	private PasswordChangeListener listener;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int length = DEFAULT_LENGTH;
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GridPasswordView);
			length = ta.getInt(R.styleable.GridPasswordView_passwordLength, DEFAULT_LENGTH);
			ta.recycle();
		}
		passwordLength = length;

		LayoutInflater.from(context).inflate(R.layout.grid_password_view, this);
		LinearLayout cellLayout = (LinearLayout) findViewById(R.id.grid_password_cells);
		cells = new TextView[passwordLength];
		for (int i = 0; i < passwordLength; i++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(20);
			cell.setTextColor(0xFF333333);
			cell.setBackgroundResource(R.drawable.grid_password_cell_bg);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1);
			cellLayout.addView(cell, lp);
			cells[i] = cell;
		}

		inputView = (EditText) findViewById(R.id.grid_password_input);
		inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(passwordLength) });
		inputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				onInputChanged(s.toString());
			}
		});
	}

	private void onInputChanged(String text) {
		for (int i = 0; i < passwordLength; i++) {
			cells[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
		}
		if (listener != null) {
			listener.onPasswordChanged(text);
			if (text.length() == passwordLength) {
				listener.onPasswordCompleted(text);
			}
		}
	}

	public void setOnPasswordChangedListener(PasswordChangeListener listener) {
		this.listener = listener;
	}

	/** 当前输入 */
	public String getPassWord() {
		return inputView.getText().toString();
	}

	/** 清空全部格子 */
	public void clearPassword() {
		inputView.setText("");
	}
}
