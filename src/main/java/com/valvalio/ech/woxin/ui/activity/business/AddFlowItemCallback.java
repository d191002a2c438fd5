/*
 * Opens the gallery entry chosen by index: the progress value is used as a position in the
 * activity's galleryAdapter, and only BusinessInfo entries react.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.content.Intent;

import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.utils.ProgressListener;

class AddFlowItemCallback implements ProgressListener {

    final AddFlowBusActivity activity;

    AddFlowItemCallback(AddFlowBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        Object galleryItem = activity.galleryAdapter.getItem(progress);
        // A null or non-BusinessInfo item fails instanceof, and the call then does nothing.
        if (galleryItem instanceof BusinessInfo) {
            // For bid 10, a fresh AddFlowBusActivity is started instead of going through
            // BusinessNavigator.
            if (((BusinessInfo) galleryItem).getBid() == 10) {
                Intent intent = new Intent();
                // The bid extra is stored as the String "10", not as an int.
                intent.putExtra("bid", "10");
                intent.setClass(activity, AddFlowBusActivity.class);
                activity.startActivity(intent);
            } else {
                BusinessNavigator.getInstance(activity).openBusiness
                        ((BusinessInfo) galleryItem);
            }
        }
    }
}
