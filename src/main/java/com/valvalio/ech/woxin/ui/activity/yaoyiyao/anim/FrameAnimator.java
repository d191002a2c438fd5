/*
 * Plays a looping frame animation on an ImageView's background. The constructor shows frame 0 at
 * once and schedules frame 1, and each FrameSwitcher then shows its frame and schedules the next,
 * wrapping to 0 after the last.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao.anim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * 利用多张图片循环播放帧动画
 */
@SuppressLint("NewApi")
public class FrameAnimator
{
	ImageView imageView;

	Bitmap[] frames;

	private int frameDelay;

	int lastIndex;
	
	Context context;

	/** 最后一帧播放停留的时间 */
	private long lastFrameDelay;

	public FrameAnimator(ImageView imageView, Bitmap[] frames, int frameDelay, Context context) {
		this.imageView = imageView;
		this.frames = frames;
		this.frameDelay = frameDelay;
		// frames needs at least two bitmaps: frame 1 is always scheduled, and an empty array fails
		// on frames[0].
		lastIndex = frames.length - 1;
		this.context = context;
		imageView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), frames[0]));
		showFrame(1);
	}

	/**
	 * The delay runs before frame index appears, so a positive lastFrameDelay sets how long the
	 * frame before the last one stays on screen.
	 */
	final void showFrame(int index) {
		imageView.postDelayed(new FrameSwitcher(this, index), index == lastIndex && lastFrameDelay > 0 ? lastFrameDelay : frameDelay);
	}
}
