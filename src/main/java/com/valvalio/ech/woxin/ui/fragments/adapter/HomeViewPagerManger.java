/*
 * Supplies pages to a ViewPager from an internal list of views; the page count is the list size
 * and each page object is the View itself, so isViewFromObject matches pages by identity.
 */
package com.valvalio.ech.woxin.ui.fragments.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerManger extends PagerAdapter {
	private List pages = new ArrayList();

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is added to the container and also returned as the page key, which is what lets
		// isViewFromObject recognise it later.
		container.addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
