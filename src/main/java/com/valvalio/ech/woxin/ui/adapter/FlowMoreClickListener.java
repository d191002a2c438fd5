/*
 * When clicked, opens the link at its position in the adapter's parallel link and name arrays. It
 * then records a StatService event whose id is "M3T" followed by mLogBusids at that position,
 * labelled with the name and counted once.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;

import com.baidu.mobstat.StatService;

class FlowMoreClickListener implements View.OnClickListener {
    private final int position;
    final HomeFlowMoreAdapter adapter;

    FlowMoreClickListener(HomeFlowMoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.mLogic.openUrl(adapter.mLinkArray[position], adapter.mNameStrArray[position],
                null, true);
        StatService.onEvent(adapter.mContext, "M3T" + adapter.mLogBusids[position], adapter.mNameStrArray[position], 1);

    }
}
