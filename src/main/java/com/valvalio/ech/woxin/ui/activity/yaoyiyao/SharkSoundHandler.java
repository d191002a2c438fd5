/*
 * Handles every message the same way, whatever its what code: it plays the shake sound, then asks
 * the activity for a shake result.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.os.Handler;
import android.os.Message;

/**
 * 摇动时播放音效并发起摇一摇请求.
 */
class SharkSoundHandler extends Handler
{
	final MarketSharkActivity activity;
	
	SharkSoundHandler(MarketSharkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Key 0 holds the shake sound; rate 1.2f plays it 20% faster, and loop 0 plays it once.
		activity.soundPool.play((Integer) activity.soundIds.get(0), 1f, 1f, 0, 0, 1.2f);
		activity.requestShakeResult();
	}
}
