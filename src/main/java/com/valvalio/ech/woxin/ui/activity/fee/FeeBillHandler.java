/*
 * Applies the month-list reply to FeeBillActivity on the main thread: the list case builds titles
 * and month pages, and the other handled codes switch the loading layout to ERROR.
 */
package com.valvalio.ech.woxin.ui.activity.fee;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FeeBillHandler extends Handler {

	final FeeBillActivity activity;

	FeeBillHandler(FeeBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2056:
			activity.loadingLayout.setLoadingState(LoadingState.FINISH);
			if (msg.obj != null && msg.obj instanceof List) {
				List monthList = (ArrayList) msg.obj;
				// The list is reversed in place before titles and fragments are built, so both
				// follow the same reversed order.
				Collections.reverse(monthList); // 逆转月份顺序
				for (int i = 0; i < monthList.size(); i++) {
					activity.titles.add(activity
							.formatMonthTitle((String) monthList.get(i)));
					System.out.println("msgtitleList=="
							+ activity.formatMonthTitle((String) monthList
									.get(i)));
				}
				activity.fragments = activity.createMonthFragments(monthList);
				// No pager adapter is set when there are no months, which leaves the pager empty.
				if (activity.fragments == null || activity.fragments.isEmpty()) {
					return;
				}
				MonthPagerAdapter tmpAdapter = new MonthPagerAdapter(activity,
						activity.getSupportFragmentManager(), activity.fragments);
				activity.viewPager.setAdapter(tmpAdapter);
				activity.tabIndicator.setViewPager(activity.viewPager);
				// With six months the highest index is 5, and ViewPager clamps 6 to the last page.
				activity.viewPager.setCurrentItem(6);
			}
			break;
		case 4112:
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
			break;
		case 88888:
		case 99999:
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
			break;
		}
	}

}
