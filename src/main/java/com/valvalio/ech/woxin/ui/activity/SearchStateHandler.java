/*
 * Applies keyword search results to HomeSearchActivity according to msg.what. Codes 1012, 88888
 * and 99999 post LoadingErrorRunnable and toast a String payload. Code 1011 posts
 * LoadingFinishDelayedRunnable and swaps historyLayout for emptyLayout. It then stores the List
 * payload in the field that matches searchType, feeds it to the adapter, saves history and hides
 * the keyboard. Code 1013 finishes loading and shows the history layout.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class SearchStateHandler extends Handler {

    final HomeSearchActivity activity;

    SearchStateHandler(HomeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1012:
            case 88888:
            case 99999:
                // Loading-state changes go through uiHandler with a 1 ms delay, so they run after
                // this message has been handled.
                activity.uiHandler.postDelayed(new LoadingErrorRunnable(this), 1);
                if (null != msg.obj && msg.obj instanceof String) {
                    activity.showToast((String) msg.obj);
                }
                break;
            case 1011:
                activity.uiHandler.postDelayed(new LoadingFinishDelayedRunnable(this), 1);
                activity.historyLayout.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
                // searchType picks the field: 1 uses searchResults, 2 uses categoryList and 3 uses
                // recordList. Any other value leaves the adapter unchanged and saves no history.
                if (activity.searchType == 1) {
                    // msg.obj is cast unchecked, so a null payload reaches setDataSource as null.
                    activity.searchResults = (List) msg.obj;
                    activity.searchAdapter.setDataSource(activity.searchResults);
                    activity.saveSearchHistory();
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
                } else if (activity.searchType == 2) {
                    activity.categoryList = (List) msg.obj;
                    activity.searchAdapter.setDataSource(activity.categoryList);
                    activity.saveSearchHistory();
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
                } else if (activity.searchType == 3) {
                    activity.recordList = (List) msg.obj;
                    activity.searchAdapter.setDataSource(activity.recordList);
                    activity.saveSearchHistory();
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
                }
                break;
            case 1013:
                activity.uiHandler.postDelayed(new LoadingFinishRunnable(this), 1);
                activity.historyLayout.setVisibility(View.VISIBLE);
                activity.emptyLayout.setVisibility(View.GONE);
                break;
        }
    }
}
