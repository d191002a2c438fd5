/*
 * When clicked, opens the LinkItem at a fixed list position by passing its link and name to the
 * adapter's judgeUrlLogic, together with null and true.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;

import com.valvalio.ech.woxin.model.LinkItem;

class ExtremeQueryClickListener implements View.OnClickListener {
    private final int position;
    final ExtremeQueryAdapter adapter;

    ExtremeQueryClickListener(ExtremeQueryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.judgeUrlLogic.openUrl(((LinkItem) adapter.mDataList.get(position)).getLink(),
                ((LinkItem) adapter.mDataList.get(position)).getName(), null, true);
    }
}
