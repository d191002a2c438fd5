/*
 * Loads two sound assets into ActShake2Activity's SoundPool on a background thread and stores the
 * returned IDs under keys 0 and 1, which the shake and result handlers later play.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;

class SoundLoaderThread extends Thread {
    final ActShake2Activity activity;

    SoundLoaderThread(ActShake2Activity paramShakeSoundActivity) {
        activity = paramShakeSoundActivity;
    }

    @Override
    public void run() {
        try {
            AssetFileDescriptor fd = activity.getAssets().openFd("sound/shake_sound_male.mp3");
            activity.soundIds.put(0, activity.soundPool.load(fd, 1));
            fd.close();
            fd = activity.getAssets().openFd("sound/shake_match.mp3");
            activity.soundIds.put(1, activity.soundPool.load(fd, 1));
            fd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
