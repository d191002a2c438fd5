/*
 * Reacts to each finished edit of the search box. Non-blank trimmed text becomes the keyword,
 * shows the category buttons, switches the icon to clear and searches with the current searchType.
 * Blank text resets keyword to null, restores the search icon, refreshes the history, clears the
 * tab selection and sets searchType back to 1.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import com.valvalio.ech.woxin.R;

class SearchTextWatcher implements TextWatcher {

    final HomeSearchActivity activity;

    SearchTextWatcher(HomeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input such as three spaces trims to length 0 and takes the reset branch.
        if (s.toString().trim().length() > 0) {
            activity.keyword = s.toString().trim();
            activity.showCategoryButtons();
            activity.clearButtonIcon.setImageResource(R.drawable.search_clear);
            activity.loadSearchResult(activity.keyword, activity.searchType);
            activity.setSelectedTab(activity.businessTypeButton, false);
        } else {
            activity.updateHotWordButtons();
            activity.keyword = null;
            activity.clearButtonIcon.setImageResource(R.drawable.search_icon);
            activity.refreshHistory();
            activity.setSelectedTab(null, true);
            // searchType is reset after the tab selection is cleared, so the next typed query
            // searches with type 1.
            activity.searchType = 1;
            activity.historyLayout.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
