/*
 * Two-step click handler for HomeActivity's guide overlay. While firstIn is true, a click loads
 * the guide bitmap as the overlay background and clears firstIn. The next click hides the overlay,
 * detaches and recycles the bitmap, and saves firstIn under first_in_home.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.valvalio.ech.woxin.utils.BitmapUtils;
import com.valvalio.ech.woxin.R;

class GuideOverlayClickListener implements View.OnClickListener {

    final HomeActivity activity;

    GuideOverlayClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.firstIn) {
            activity.guideBitmap = BitmapUtils.readBitmap(
                    activity.activityContext,
                    R.drawable.guide_overlay);

            activity.guideView
                    .setBackgroundDrawable(new BitmapDrawable(activity.guideBitmap));

            activity.firstIn = false;
        } else {
            activity.guideView.setVisibility(View.GONE);
            // The background is detached before recycling so that the view no longer draws the
            // recycled bitmap.
            activity.guideView.setBackgroundDrawable(null);
            BitmapUtils.recycle(activity.guideBitmap);

            SharedPreferences.Editor editor = activity.prefs.edit();
            // firstIn was set to false on the earlier click, so this stores false.
            editor.putBoolean("first_in_home", activity.firstIn);
            editor.commit();
        }
    }
}
