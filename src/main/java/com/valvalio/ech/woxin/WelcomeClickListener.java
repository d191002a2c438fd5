/*
 * Click handler for a downloaded splash image: when a welcome link URL is stored, it copies that
 * URL and its title onto LoadingActivity, and startHome later passes both to HomeActivity as
 * extras.
 */
package com.valvalio.ech.woxin;

import android.text.TextUtils;
import android.view.View;

import com.valvalio.ech.woxin.utils.AppPrefs;

class WelcomeClickListener implements View.OnClickListener {
    final LoadingActivity activity;

    WelcomeClickListener(LoadingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!TextUtils.isEmpty(AppPrefs.getInstance().getWelcomeLinkUrl())) {
            this.activity.welcomeUrl = AppPrefs.getInstance().getWelcomeLinkUrl();
            this.activity.welcomeTitle = AppPrefs.getInstance().getWelcomeTitle();
        }
    }
}
