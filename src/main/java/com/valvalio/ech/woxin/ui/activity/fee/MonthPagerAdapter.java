/*
 * Serves the activity's month fragments to the ViewPager, taking each tab label from
 * FeeBillActivity.titles at the same position.
 */
package com.valvalio.ech.woxin.ui.activity.fee;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

class MonthPagerAdapter extends FragmentPagerAdapter {

	final FeeBillActivity activity;
	private ArrayList fragments;

	public MonthPagerAdapter(FeeBillActivity activity, FragmentManager fm,
			ArrayList fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments == null ? null : (Fragment) fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// An empty titles list gives blank labels; otherwise titles needs an entry for every
		// fragment position, or get throws.
		return (this.activity.titles == null || this.activity.titles.isEmpty()) ? ""
				: (CharSequence) this.activity.titles.get(position);
	}
}
