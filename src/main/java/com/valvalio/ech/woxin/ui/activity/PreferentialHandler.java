/*
 * Handles results of the preferential type request. Code 153 passes the payload to showTypeList,
 * codes 612, 1224, 88888 and 99999 show the empty grid, and other codes do nothing.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

class PreferentialHandler extends Handler {
    final PreferentialActivity activity;

    PreferentialHandler(PreferentialActivity preferentialactivity) {
        super();
        activity = preferentialactivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        default:
            break;

        // Error codes and these result codes all end in the same empty-grid view.
        case 612:
        case 1224: 
        case 88888: 
        case 99999: 
            activity.showGridEmpty();
            break;
        case 153:
            PreferentialActivity preferentialactivity = activity;
            preferentialactivity.showTypeList(message.obj);
            break;
        }
    }
}
