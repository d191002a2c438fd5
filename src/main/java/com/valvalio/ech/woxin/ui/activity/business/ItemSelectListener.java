/*
 * Opens the business at a gallery position through BusinessNavigator when the list activity's
 * gallery reports a selection as a progress value.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.utils.ProgressListener;

class ItemSelectListener implements ProgressListener {

	final SimpleListBusinessActivity activity;

	ItemSelectListener(final SimpleListBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int progress) {
		// The tapped gallery item is opened.
		if (activity.galleryAdapter.getItem(progress) instanceof BusinessInfo) {
			// Entries that are not BusinessInfo are ignored, so picking them does nothing.
			BusinessNavigator.getInstance(activity).openBusiness(
					(BusinessInfo) activity.galleryAdapter.getItem(progress));
		}
	}
}
