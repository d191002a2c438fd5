/*
 * Item click listener that looks up the clicked row in the activity's mealList and passes that
 * BusinessInfo to navigateToBusiness.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;
import android.widget.AdapterView;

import com.valvalio.ech.woxin.db.dao.BusinessInfo;

class MealChangeItemClickListener implements AdapterView.OnItemClickListener {

	final MealChangeActivity activity;

	MealChangeItemClickListener(final MealChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are ignored while mealList is null or empty; the row position indexes mealList
		// directly.
		if (activity.mealList != null && !activity.mealList.isEmpty()) {
			BusinessInfo fs = (BusinessInfo) activity.mealList.get(position);
			activity.navigateToBusiness(fs);
		}
	}
}
