/*
 * An ImageView that plays a short grow animation when clicked: it scales from 80% to full size
 * over 100 ms, around a point at half its width and 70% of its height. Each constructor calls
 * initAnim, which builds the animation and installs ScaleClickListener and ClickAnimationListener
 * with this view. A listener passed to setCallBack is kept in preClickCallBack.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {
	public static final float PIVOTY = 0.7f;
	public static final float FROMY = 0.8f;

	public static final float PIVOTX = 0.5f;
	public static final float FROMX = 0.8f;
	public static final float TOX = 1f;
	public static final float TOY = 1f;
	OnClickListener preClickCallBack;
	private ScaleAnimation scaleAnim;

	public ScaleImageView(Context context) {
		super(context);
		initAnim();
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnim();
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnim();
	}

	final void exeScaleAnim() {
		this.setAnimation(scaleAnim);
		this.startAnimation(scaleAnim);
	}

	private void initAnim() {

		scaleAnim = new ScaleAnimation(FROMX, TOX, FROMY, TOY, Animation.RELATIVE_TO_SELF, PIVOTX,
				Animation.RELATIVE_TO_SELF, PIVOTY);
		scaleAnim.setDuration(100);
		scaleAnim.setAnimationListener(new ClickAnimationListener(this));
		// A view keeps only one OnClickListener, so calling setOnClickListener again on this view
		// replaces this one.
		this.setOnClickListener(new ScaleClickListener(this));
	}

	/**
	 * @param callBack the preClickCallBack to set
	 */
	public void setCallBack(OnClickListener callBack) {
		preClickCallBack = callBack;
	}
}
