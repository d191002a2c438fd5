package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 跟踪软键盘的根布局：窗口因键盘弹出变矮时报告 KEYBOARD_SHOWN，恢复高度时报告 KEYBOARD_HIDDEN
 */
public class KeyboardLayout extends RelativeLayout {

	/** 软键盘弹出 */
	public static final int KEYBOARD_SHOWN = -3;
	/** 软键盘收起 */
	public static final int KEYBOARD_HIDDEN = -2;

	private OnIndexChangedListener kbdStateListener;

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnkbdStateListener(OnIndexChangedListener listener) {
		this.kbdStateListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 首次布局（oldh 为 0）不算键盘变化
		if (kbdStateListener == null || oldh == 0 || h == oldh) {
			return;
		}
		kbdStateListener.onIndexChanged(h < oldh ? KEYBOARD_SHOWN : KEYBOARD_HIDDEN);
	}
}
