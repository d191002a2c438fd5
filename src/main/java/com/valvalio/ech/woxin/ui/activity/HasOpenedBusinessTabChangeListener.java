/*
 * On a tab change in the opened-business screen, records the new tab in currentTab, resets its
 * load state and empties the shared adapter. It then either starts that tab's load or shows its
 * cached list again. dataList0 to dataList3 act as per-tab caches: null means the tab has no data
 * yet, so its load method runs; otherwise onTabData gets the stored list.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.widget.RadioGroup;

import com.valvalio.ech.woxin.R;

import java.util.ArrayList;

/**
 * [已开通业务] tab切换监听
 */
class HasOpenedBusinessTabChangeListener implements RadioGroup.OnCheckedChangeListener {

	final HasOpenedBusinessActivity activity;

	HasOpenedBusinessTabChangeListener(HasOpenedBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.tab_radio0:
				activity.currentTab = 0;

				activity.refreshLoadState(0);
				// The adapter is emptied with a fresh list first, so the previous tab's rows are
				// not shown under the new tab.
				activity.adapter.setDataSource(new ArrayList());

				// For example, returning to tab 0 after its list was stored skips loadMyCombo and
				// passes dataList0 straight to onTabData.
				if (activity.dataList0 == null) {
					activity.loadMyCombo();
				} else {
					activity.onTabData(activity.currentTab, activity.dataList0);
				}
				break;
			case R.id.tab_radio1:
				activity.currentTab = 1;

				activity.refreshLoadState(1);
				activity.adapter.setDataSource(new ArrayList());

				if (activity.dataList1 == null) {
					activity.loadZzmwService();
				} else {
					activity.onTabData(activity.currentTab, activity.dataList1);
				}
				break;
			case R.id.tab_radio2:
				activity.currentTab = 2;

				activity.refreshLoadState(2);
				activity.adapter.setDataSource(new ArrayList());

				if (activity.dataList2 == null) {
					activity.loadBasicService();
				} else {
					activity.onTabData(activity.currentTab, activity.dataList2);
				}
				break;
			case R.id.tab_radio3:
				activity.currentTab = 3;

				activity.refreshLoadState(3);
				activity.adapter.setDataSource(new ArrayList());

				if (activity.dataList3 == null) {
					activity.loadUserActivity();
				} else {
					activity.onTabData(activity.currentTab, activity.dataList3);
				}
				break;
		}
	}
}
