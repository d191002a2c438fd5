package com.valvalio.ech.woxin.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per fragment in the given list. The list is kept as passed, and a null list gives zero
 * pages.
 */
class BusinessHistoryPagerAdapter extends FragmentPagerAdapter {
    private ArrayList fragments;

    final DoBusinessHistoryActivity activity;

    public BusinessHistoryPagerAdapter(DoBusinessHistoryActivity dobusinesshistoryactivity, FragmentManager fragmentmanager, ArrayList arraylist) {
        super(fragmentmanager);
        activity = dobusinesshistoryactivity;

        fragments = arraylist;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments != null ? (Fragment) fragments.get(i) : null;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Titles are indexed like fragments, so monthTitles must be at least as long. A null or
        // empty list gives blank titles.
        return activity.monthTitles != null && !activity.monthTitles.isEmpty() ? (CharSequence) activity.monthTitles.get(i) : "";
    }
}
