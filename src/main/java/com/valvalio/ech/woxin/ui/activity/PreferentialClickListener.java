/*
 * Click listener that reloads preferential data for the type in the activity's selectedType field,
 * read at click time rather than at construction.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class PreferentialClickListener implements android.view.View.OnClickListener {
    final PreferentialActivity activity;

    PreferentialClickListener(PreferentialActivity preferentialactivity) {
        activity = preferentialactivity;
    }

    public void onClick(View view) {
        PreferentialActivity preferentialactivity = activity;
        preferentialactivity.loadPreferential(activity.selectedType);
    }
}
