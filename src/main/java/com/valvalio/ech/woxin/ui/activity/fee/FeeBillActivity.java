/*
 * Hosts the bill screen as a pager with one BaseMonthFragment per month. loadMonths asks the
 * server for the month list through ConsumeMonthsQuery. FeeBillHandler receives the reply, fills
 * titles through formatMonthTitle, builds fragments with createMonthFragments and attaches
 * MonthPagerAdapter, whose page titles read the titles list by the same index. Without a network,
 * FeeBillErrorRunnable shows the error state after a delay, and the retry click reruns loadMonths.
 */
package com.valvalio.ech.woxin.ui.activity.fee;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseFragmentActivity;
import com.valvalio.ech.woxin.ui.response.ConsumeMonthsQuery;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.ui.widget.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单查询
 * 
 */
@SuppressLint("HandlerLeak")
public class FeeBillActivity extends BaseFragmentActivity implements
		TitleButtonListener {

	ViewPager viewPager;
	TabPageIndicator tabIndicator;
	UiLoadingLayout loadingLayout;
	/**
	 * fragments and titles are package-private and filled by FeeBillHandler; titles must stay
	 * index-aligned with fragments for MonthPagerAdapter.getPageTitle.
	 */
	ArrayList fragments = new ArrayList<>();
	List titles = new ArrayList<>();
	private ConsumeMonthsQuery monthsQuery;
	Handler handler = new FeeBillHandler(this);
	private View.OnClickListener retryListener = new FeeBillRetryClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_bill);

		viewPager = (ViewPager) findViewById(R.id.month_pager);
		tabIndicator = (TabPageIndicator) findViewById(R.id.pager_sliding_tabs);
		loadingLayout = (UiLoadingLayout) findViewById(R.id.fee_loading_layout);
		loadingLayout.setOnClickListener(null, retryListener, null);

		// Keeps up to six pages on each side of the current one alive, so month fragments are not
		// torn down while paging; setCurrentItem runs again in FeeBillHandler once an adapter
		// exists.
		viewPager.setOffscreenPageLimit(6);
		viewPager.setCurrentItem(6);
		setupTitle();
		loadMonths();
	}

	/**
	 * 将“月份”转化成即需要 的文字提示
	 * 
	 * @param title
	 *            月份，具体如：201405
	 */
	String formatMonthTitle(String title) {
		String monthTxt = "";
		// Example: 201405 gives the last two characters 05, parsed to 5, so the title uses 5
		// without a leading zero; input shorter than six characters, or ending in non-digits,
		// yields an empty title.
		if (title.length() < 6) {
			return monthTxt;
		}
		String last2 = lastTwoChars(title);
		if (TextUtils.isDigitsOnly(last2)) {
			int month = Integer.parseInt(last2);
			monthTxt = String.format(
					getResources().getString(R.string.fee_month_title),
					String.valueOf(month));
		}
		return monthTxt;
	}

	/**
	 * Appends one fragment per month to the existing fragments list and returns that same list; a
	 * null list returns null.
	 */
	ArrayList createMonthFragments(List list) {
		if (list == null) {
			return null;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			BaseMonthFragment tmpFragment = BaseMonthFragment
					.newInstance((String) list.get(i));
			fragments.add(tmpFragment);
		}
		return fragments;
	}

	final void loadMonths() {
		loadingLayout.setLoadingState(LoadingState.LOADING);
		if (NetworkUtils.isNetworkAvailable()) {
			// The query object is created once and reused on retries.
			if (monthsQuery == null) {
				monthsQuery = new ConsumeMonthsQuery(handler);
			}
			HttpRequestClient.requestJsonCached(this,
					"jsonParam=[{\"dynamicURI\":\"/XFMXQuery\",\"dynamicParameter\":{\"method\":\"getLast6Month\"},\"dynamicDataNodeName\":\"XFMXQuery_node\"}]",
					900000L, false, monthsQuery);
		} else {
			handler.postDelayed(new FeeBillErrorRunnable(this), 1000);
		}
	}

	private String lastTwoChars(String title) {
		int length = title.length();
		int last = length - 2;
		return title.substring(last, length);
	}

	private void setupTitle() {
		TitleWidget tw = (TitleWidget) findViewById(R.id.layout_title_widget);
		tw.setTitleButtonEvents(this);
	}

	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;

		}
	}
}
