/*
 * Restores full window alpha when the popup over MarketSharkActivity closes, and restarts the
 * class-wide static shake detector if one exists, with no other checks.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.widget.PopupWindow;

/**
 * 摇一摇返回事件类.
 */
class SharkDismissListener implements PopupWindow.OnDismissListener
{
	final MarketSharkActivity activity;
	
	SharkDismissListener(MarketSharkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss()
	{
		// 返回时恢复窗口背景
		activity.setBackgroundAlpha(1.0f);
		if(MarketSharkActivity.shakeDetector != null)
		{
			MarketSharkActivity.shakeDetector.start();
		}
	}
}
