/*
 * Treats the progress value as a gallery position and, when that entry is a BusinessInfo, opens it
 * through BusinessNavigator. Unlike AddFlowItemCallback, it has no special case for bid 10.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.utils.ProgressListener;

class OneBusinessItemCallback implements ProgressListener {

    final SimpleOneBusinessActivity activity;

    OneBusinessItemCallback(SimpleOneBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        Object galleryItem = activity.galleryAdapter.getItem(progress);
        if (galleryItem instanceof BusinessInfo) {
            BusinessNavigator.getInstance(activity).openBusiness((BusinessInfo) galleryItem);
        }
    }
}
