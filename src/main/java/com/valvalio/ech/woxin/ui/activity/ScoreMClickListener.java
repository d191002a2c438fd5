/*
 * Click listener that reloads score data through loadScoreData each time the view is tapped.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

/**
 * 点击重新加载数据
 */
class ScoreMClickListener implements View.OnClickListener
{

    final ScoreMActivity activity;

    ScoreMClickListener(ScoreMActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {//加载积分数据
        activity.loadScoreData();
    }

}
