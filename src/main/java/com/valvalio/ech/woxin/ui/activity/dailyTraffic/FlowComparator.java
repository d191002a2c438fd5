/*
 * Orders MenuItem2 entries by getOffsetX from largest to smallest, so sorting a list with it puts
 * the biggest value first.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

import com.valvalio.ech.woxin.model.MenuItem2;

import java.util.Comparator;

class FlowComparator implements Comparator {
    final FlowReportActivity activity;
    FlowComparator(FlowReportActivity _flowReportActivity) {
        activity = _flowReportActivity;
    }

    /**
     * Returns -1 when one has the larger offset, so larger values sort earlier; equal offsets give
     * 0.
     */
    public int compareByFlow(MenuItem2 one, MenuItem2 two) {
        if (one.getOffsetX() > two.getOffsetX()) {
            return -1;
        } else if (one.getOffsetX() < two.getOffsetX()) {
            return 1;
        }
        return 0;
    }
    /**
     * The raw Comparator takes Object, so an argument that is not a MenuItem2 throws
     * ClassCastException here.
     */
    public int compare(Object one, Object two)
    {
        return compareByFlow((MenuItem2) one,(MenuItem2)two);
    }
}
