/*
 * A ViewPager whose swiping can be turned off with setCanScroll. When scrolling is off it neither
 * intercepts nor handles touches, so page swipes are ignored while child views still get their
 * touches.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HomeViewPager extends ViewPager{

	/**
	 * 是否可以Scroll(滑动)
	 */
	private boolean isCanScroll = true;
	
	public HomeViewPager(Context context) {
		super(context);
	}
	
	public HomeViewPager(Context context,AttributeSet attrs){
		super(context, attrs);
	}
	
	/**
	 * @return the isCanScroll
	 */
	public boolean isCanScroll() {
		return isCanScroll;
	}

	/**
	 * @param isCanScroll the isCanScroll to set
	 */
	public void setCanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}


	/**
	 * Not intercepting when disabled lets children receive every touch, and the pager never starts
	 * a drag.
	 */
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(isCanScroll){
	        return super.onInterceptTouchEvent(ev);
		}else{
			return false;
		}
    }
 
    /**
     * Returning false when disabled leaves the event unconsumed, so the pager does not move.
     */
    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
    	if(isCanScroll){
    		return super.onTouchEvent(ev);
    	}else{
    		return false;
    	}
    }
}
