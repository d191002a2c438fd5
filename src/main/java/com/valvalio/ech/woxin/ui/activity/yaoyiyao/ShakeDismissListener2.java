/*
 * Restores full window alpha when the shake popup closes, then restarts the static shake detector
 * only if it exists, the activity is not paused, canShake is set and the last shakeResult does not
 * hold a "cnt" of 0; shakeResult must be non-null whenever those first three hold.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.widget.PopupWindow;

/**
 * 摇一摇返回事件类.
 */
class ShakeDismissListener2 implements PopupWindow.OnDismissListener
{
	final ActShakeActivity activity;
	
	ShakeDismissListener2(ActShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss()
	{
		// 返回时恢复窗口背景
		activity.setBackgroundAlpha(1.0f);
		if(ActShakeActivity.shakeDetector != null && !activity.isPaused && activity.canShake)
		{
		    if(activity.shakeResult.get("cnt") != null && ((Integer) activity.shakeResult.get("cnt")).intValue() == 0)
		    {
		        return;
		    }
			ActShakeActivity.shakeDetector.start();
		}
	}
}
