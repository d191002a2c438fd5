/*
 * Background thread that loads the shake and match sounds from the assets into
 * MarketSharkActivity's SoundPool. It stores their ids under keys 0 and 1 of soundIds, the keys
 * that SharkSoundHandler and SharkResultHandler play.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;

/**
 * 摇一摇声音加载.
 */
class SharkSoundLoader extends Thread
{
	final MarketSharkActivity activity;
	
	SharkSoundLoader(MarketSharkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AssetFileDescriptor fd;
		try
		{
			fd = activity.getAssets().openFd("sound/shake_sound_male.mp3");    //加载soud-source
			activity.soundIds.put(0, activity.soundPool.load(fd, 1));
			fd.close();
			fd = activity.getAssets().openFd("sound/shake_match.mp3");
			activity.soundIds.put(1, activity.soundPool.load(fd, 1));
			fd.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
