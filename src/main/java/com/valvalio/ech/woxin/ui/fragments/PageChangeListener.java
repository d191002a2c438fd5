/*
 * Loads pager data lazily. On the first two page selections it requests bill data for page 1, or
 * flow data for any other page, and logs a matching StatService event. Once switchCount reaches 2,
 * selections do nothing here.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.support.v4.view.ViewPager;

import com.valvalio.ech.woxin.utils.LogUtils2;
import com.baidu.mobstat.StatService;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final FragmentMain fragment;

    PageChangeListener(FragmentMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // switchCount lives on FragmentMain, so lowering it there re-enables these requests.
        if (fragment.switchCount < 2) {
            fragment.switchCount++;
            if (position == 1) {
                fragment.requestBillData(false);
                LogUtils2.debug("baidu",
                        ("eventId : M3T2" + "    lable : " + "首页下拉-话费"));
                StatService.onEvent(fragment.context, "M3T2",
                        "话费", 1);
            } else {
                fragment.requestFlowData(false);
                LogUtils2.debug("baidu",
                        ("eventId : M3T1" + "    lable : " + "首页下拉-流量"));
                StatService.onEvent(fragment.context, "M3T1",
                        "流量", 1);
            }
        }
    }
}
