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
		// Only the type of the item at that position is checked; the business that is opened is
		// currentBusiness.
		if (activity.galleryAdapter.getItem(progress) instanceof BusinessInfo) {
			BusinessNavigator.getInstance(activity).openBusiness(
					activity.currentBusiness);
		}
	}
}
