/*
 * Feeds a ViewPager with banner entries and pads the list with one extra page at each end so that
 * swiping wraps around. setData replaces the entries, inserts a blank placeholder entity when the
 * source is empty, refreshes, jumps to page 1 and starts auto-scroll. Page positions are turned
 * into list indices by getDataIndex, both when pages are built and when a page is selected.
 * onPageSelected jumps without animation from an end page to its matching real page and reports
 * the data index to the optional listener. Auto-scroll is a delayed message 1 sent to a handler
 * that is built around this adapter.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.manager.UrlRouter;
import com.valvalio.ech.woxin.model.BannerEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AdatperBanner extends PagerAdapter implements OnPageChangeListener, ImageLoadingListener {

	private PageSelectListener listener;

	ViewPager viewPager;
	Context context;
	UrlRouter helper;
	private List<BannerEntity> items = new ArrayList<BannerEntity>();
	private BannerEntity defaultItem;
	/**
	 * The handler is given this adapter; startAutoScroll sends it message 1 after 5000 ms and
	 * stopAutoScroll removes every pending message.
	 */
	Handler handler = new BannerAutoScrollHandler(this);

	public AdatperBanner(ViewPager vp, Context c) {
		this.viewPager = vp;
		this.context = c;
		helper = new UrlRouter(context);
		// Registering here means onPageSelected below runs for every page change of this pager; it
		// replaces any listener set on the pager before.
		viewPager.setOnPageChangeListener(this);
		// A blank entity kept for reuse, so an empty data set still yields one page instead of an
		// empty list.
		defaultItem = new BannerEntity();
	}

	public AdatperBanner(ViewPager vp, Context c, PageSelectListener listener) {
		this(vp, c);
		this.listener = listener;
	}

	public void setData(List<BannerEntity> data) {

		items.clear();

		if (data != null && !data.isEmpty()) {
			items.addAll(data);
		}
		addDefaultItemIfEmpty();
		notifyDataSetChanged();
		// Page 1 is the first real entry, because page 0 shows a copy of the last one.
		viewPager.setCurrentItem(1);
		startAutoScroll();
	}

	/**
	 * <pre>
	 * 当数据源为空时
	 * 添加一个默认项,坚决不能让ViewPager出现空指针异常和数组越界异常
	 * </pre>
	 */
	private void addDefaultItemIfEmpty() {
		if (items.isEmpty()) {
			items.add(defaultItem);
		}
	}

	/**
	 * Example with 3 items: getCount is 5, so position 0 maps to 2 (the last item), positions 1 to
	 * 3 map to 0 to 2, and position 4 maps back to 0.
	 */
	public int getDataIndex(int position) {
		int index = position - 1;
		if (position == 0) {
			index = items.size() - 1;
		} else if (position == getCount() - 1) {
			index = 0;
		}
		return index;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object instanceof ImageView) {
			container.removeView((ImageView) object);
		}

	}

	@Override
	public int getCount() {
		// An empty list still counts as one page, so the pager always has at least 3 pages.
		int size = ((items == null || items.isEmpty()) ? 1 : items.size());
		return size + 2;

	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so new data
		// replaces the images already shown.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(container.getContext()).inflate(R.layout.t_img, null);
		ImageView iv = (ImageView) view;
		container.addView(iv);
		if (items != null && !items.isEmpty()) {
			// position 包含首尾两个循环用的页面,需换算成数据下标
			BannerEntity data = items.get(getDataIndex(position));
			if (data == null) {
				return iv;
			}
			String url = data.getImg();
			if (TextUtils.isEmpty(url)) {
				return iv;
			}
			ImageLoader.getInstance().displayImage(url, iv);

			// Only pages whose entry has an image URL get a click listener; the listener receives
			// this adapter and the entry.
			iv.setOnClickListener(new BannerClickListener(this, data));
		}
		return iv;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason reason) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Guards the wrap-around logic, which needs both padding pages plus at least one real
		// page.
		if (getCount() >= 3) {
			if (position == 0) {
				// An end page holds a copy, so the pager jumps to the real page: with 3 items,
				// position 0 jumps to 3 and position 4 jumps to 1.
				viewPager.setCurrentItem(getCount() - 2, false);
			} else if (position == getCount() - 1) {
				viewPager.setCurrentItem(1, false);
			}
			if (listener != null) {
				// The end page and its real counterpart give the same data index, e.g. positions 0
				// and 3 both give 2 with 3 items.
				listener.onPageSelected(getDataIndex(position));
			}
		}
	}

	public void startAutoScroll() {

		// With fewer than two entries, including the single placeholder, there is nothing to
		// rotate through.
		if (items == null || items.size() < 2) {
			return;
		}
		// Clears any pending message first, so repeated calls never stack several timers.
		stopAutoScroll();
		handler.sendEmptyMessageDelayed(1, 5000);
	}

	public void stopAutoScroll() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 获得真实数据条数(不包含头和尾)
	 */
	public int getDataCount() {
		// With an empty source this returns 1, counting the placeholder entry.
		return getCount() - 2;
	}

}
