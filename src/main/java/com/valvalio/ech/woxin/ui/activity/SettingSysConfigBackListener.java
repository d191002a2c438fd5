/*
 * Click listener that reloads the settings screen's switch states through loadSettings on each
 * tap.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class SettingSysConfigBackListener implements View.OnClickListener
{
    final SettingSysConfigActivity activity;

    SettingSysConfigBackListener(SettingSysConfigActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // 重新获取数据
        activity.loadSettings();
    }
}
