/*
 * Mirrors scrolling onto one MyHScrollView. Each reported x and y is passed to its smoothScrollTo,
 * so the target follows the view whose scroll events reach this listener.
 */
package com.valvalio.ech.woxin.ui.adapter;

import com.valvalio.ech.woxin.ui.widget.commondetail.MyHScrollView;
import com.valvalio.ech.woxin.ui.widget.commondetail.ScrollListener;

class ScrollSyncListener implements ScrollListener {
	final AdapterCommonDetail adapter;

	MyHScrollView scrollView;
	
	public ScrollSyncListener(AdapterCommonDetail adapter, MyHScrollView scrollView) {
		this.adapter = adapter;
		this.scrollView = scrollView;
	}
	
	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {
       
		scrollView.smoothScrollTo(x, y);
		
	}
}
