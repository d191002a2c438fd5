/*
 * Pager adapter for the recharge-records months: pages come from a caller-supplied list of
 * Fragments and titles from the activity's monthTitles, both looked up by the same position.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

class RechargeRecordsPagerAdapter extends FragmentPagerAdapter
{

    final RechargeRecordsActivity activity;

    private ArrayList fragments;

    public RechargeRecordsPagerAdapter(RechargeRecordsActivity activity, FragmentManager fragmentManager, ArrayList fragments)
    {
        super(fragmentManager);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public int getCount()
    {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        // Each list element is cast to Fragment, so the list may hold only Fragments.
        return fragments == null ? null : (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // monthTitles must hold at least as many entries as there are fragments or the lookup goes
        // out of range; a null or empty list gives empty titles.
        return activity.monthTitles == null || activity.monthTitles.isEmpty() ? "" : (CharSequence) activity.monthTitles.get(position);
    }

}
