/*
 * Worker thread that walks the activity's appFlowList, looks up an icon for each MenuItem2 by
 * scanning installed packages, stores it on the item, then posts message 100041 so AppFlowHandler
 * refreshes the list on the UI thread.
 */
package com.valvalio.ech.woxin.ui.activity.flow;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.valvalio.ech.woxin.model.MenuItem2;

import java.util.Iterator;

class FlowIconLoader extends Thread {

    final AppFlowSeqActivity activity;

    FlowIconLoader(AppFlowSeqActivity appFlowSeqActivity) {
        activity = appFlowSeqActivity;
    }

    @Override
    public void run() {
        super.run();
        Iterator imie = activity.appFlowList.iterator();
        do {
            if (!imie.hasNext())
                break;
            MenuItem2 item = (MenuItem2) imie.next();
            // The value from getBadgeCount is the uid that gets matched.
            int uid = item.getBadgeCount();
            Drawable icon = activity.getAppIconByUid(uid);
            item.setIcon(icon);
        } while (true);
        Message msg = new Message();
        msg.what = 100041;
        activity.handler.sendMessage(msg);
    }
}
