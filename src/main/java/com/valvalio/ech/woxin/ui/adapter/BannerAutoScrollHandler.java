/*
 * Drives banner rotation: each message moves banner.viewPager one page forward, wraps from the
 * last page to the first, then queues message 1 on banner.handler after 5000 ms.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

/**
 * 
 * title：banner自动轮播hander
 */
class BannerAutoScrollHandler extends Handler {
	final AdatperBanner banner;

	BannerAutoScrollHandler(AdatperBanner banner) {
		this.banner = banner;
	}

	@Override
	public void handleMessage(Message msg) {
		// A null pager skips paging, but the next message is still queued, so the loop keeps
		// running. With getCount() of 3, item 2 wraps to 0.
		if (banner.viewPager != null) {
			int currenItem = banner.viewPager.getCurrentItem();
			if (currenItem == banner.getCount() - 1) {
				// 切换到第一项
				banner.viewPager.setCurrentItem(0);
			} else {
				ViewPager pager = banner.viewPager;
				currenItem++;
				pager.setCurrentItem(currenItem);// 切换到下一项
			}
		}
		banner.stopAutoScroll();
		// 每隔5秒切换
		banner.handler.sendEmptyMessageDelayed(1, 5000);
	}
}
