/*
 * Handles the reply to one shake. A what of 2 stores the map in shakeResult, which
 * ShakeDismissListener2 reads later, then updates the count text, plays the match sound under
 * soundIds key 1 and opens the result through showShakeResult.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * 摇一摇结果处理, 成功时播放匹配音效.
 */
class ShakeSoundHandler2 extends Handler
{
	final ActShakeActivity activity;
	
	ShakeSoundHandler2(ActShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// 2: 成功, 99999: 网络超时, 88888: 网络错误
		if(msg.what == 2)
		{
			activity.shakeResult = (Map<String, Object>)msg.obj;;
			activity.countText.setText("今天你还可以摇"+activity.shakeResult.get("cnt")+"次");
			// The count left comes from this shake result; -1 or less replaces the text with the
			// unlimited message.
			if (((Integer) activity.shakeResult.get("cnt")).intValue() <= -1)
			{
				activity.countText.setText("可以无限摇一摇哦！");
			}
			activity.soundPool.play((Integer) activity.soundIds.get(1), 1f, 1f, 0, 0, 1f);
			activity.showShakeResult();
		}else if (msg.what == 99999) {
			activity.showMessage("网络超时！");
		}else if (msg.what == 88888) {
			activity.showMessage("网络错误！");
		}else
		{
			// For other codes, a null or empty string falls back to a generic error text. The
			// detector restarts here, while the timeout and network error branches leave it as it
			// is.
			if (msg.obj != null && !"".equals((String)msg.obj)) {
				activity.showMessage((String)msg.obj);
			} else {
				activity.showMessage("后台报错了!");
			}
			if(ActShakeActivity.shakeDetector != null)
			{
				ActShakeActivity.shakeDetector.start();
			}
		}
	}
}
