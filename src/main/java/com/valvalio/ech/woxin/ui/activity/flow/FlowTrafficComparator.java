/*
 * Orders MenuItem2 entries by getOffsetX, largest first; loadFlowRange sorts appFlowList with it.
 */
package com.valvalio.ech.woxin.ui.activity.flow;

import com.valvalio.ech.woxin.model.MenuItem2;

import java.util.Comparator;

class FlowTrafficComparator implements Comparator {
    final AppFlowSeqActivity activity;

    FlowTrafficComparator(AppFlowSeqActivity appflowseqactivity) {
        super();
        activity = appflowseqactivity;
    }

    // 按流量从大到小排序
    public int compareByTraffic(MenuItem2 item, MenuItem2 item1) {
        // Returns -1 when item's value is larger, 1 when it is smaller and 0 when equal; values 9
        // and 4 give -1, so 9 sorts first.
        return item.getOffsetX() <= item1.getOffsetX() ? item.getOffsetX() >= item1
                .getOffsetX() ? 0 : 1 : -1;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        MenuItem2 item = (MenuItem2) obj;
        MenuItem2 item1 = (MenuItem2) obj1;
        return compareByTraffic(item, item1);
    }
}
