/*
 * Reloads recent search keywords from HistoryManager into HomeSearchActivity.historyList and gives
 * that list to the search adapter. It then shows the clear-history control only when the list is
 * non-empty and hides the soft keyboard.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.db.dao.localdb.LocalHistoryRecord;
import com.valvalio.ech.woxin.db.history.HistoryManager;

import java.util.List;

class LoadHistoryRunnable implements Runnable {

    final HomeSearchActivity activity;

    LoadHistoryRunnable(HomeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<LocalHistoryRecord> localRecords = HistoryManager.getInstance().getRecentHistory();
        activity.historyList.clear();
        synchronized (activity.historyList) {
            for (LocalHistoryRecord record : localRecords) {
                String key = record.getKeyword();
                activity.historyList.add(key);
            }
            activity.searchAdapter.setDataSource(activity.historyList);
            // Zero records gives a size of 0, which passes false and hides the clear-history
            // control.
            activity.setClearHistoryVisible(activity.historyList.size() == 0 ? false : true);

            activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
        }
    }
}
