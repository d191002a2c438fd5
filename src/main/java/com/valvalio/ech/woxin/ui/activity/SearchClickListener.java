/*
 * Search button handler: a non-empty keyword runs loadSearchResult with the current searchType,
 * while a null or empty keyword loads the hot searches instead.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.text.TextUtils;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final HomeSearchActivity activity;

    SearchClickListener(HomeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.keyword)) {
            activity.loadSearchResult(activity.keyword, activity.searchType);
        } else {
            activity.loadHotSearch();
        }
    }
}
