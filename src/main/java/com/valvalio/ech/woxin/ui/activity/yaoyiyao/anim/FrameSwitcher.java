/*
 * One scheduled step of FrameAnimator: it sets its frame as the view background and schedules the
 * next index, so with three frames the order runs 0, 1, 2, 0, 1, and so on.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao.anim;

import android.graphics.drawable.BitmapDrawable;

/**
 * 切换图片
 */
class FrameSwitcher implements Runnable
{
	final FrameAnimator owner;
	final int index;
	FrameSwitcher(FrameAnimator owner, int index) {
		super();
		this.owner = owner;
		this.index = index;
	}
	@Override
	public void run() {
		owner.imageView.setBackgroundDrawable(new BitmapDrawable(owner.context.getResources(), owner.frames[index]));
		if (index == owner.lastIndex) {
			owner.showFrame(0);
		} else {
			owner.showFrame(index + 1);
		}
	}
}
