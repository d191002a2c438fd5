/*
 * Handler, bound to the looper of the thread that creates it, for replies to MyMobileFragment's
 * refresh. Each message updates the refresh icon and, for a logged-in user, stores the current
 * time under the mobile number plus "myCenter". It then completes the pull-to-refresh with a state
 * chosen by msg.what, and for two codes hands the payload to the fragment.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.utils.ShareDataUtil;

class MyMobileHandler extends Handler {
    final MyMobileFragment fragment;

    MyMobileHandler(MyMobileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs for every message, before the result is checked: the reply ends the spin.
        fragment.postViewUpdate(fragment.refreshIcon);
        if (MainApplication.getInstance().isLoggedIn()) {
            String mobile = MainApplication.getInstance()
                    .getMobile2();
            // The timestamp is written before msg.what is inspected, so every reply, whatever its
            // code, updates it.
            ShareDataUtil.putShareData(fragment.getActivity(),
                    mobile + "myCenter",
                    System.currentTimeMillis() + "");
        }
        switch (msg.what) {
            // 88888 and 99999 only complete the refresh with state 2. The code that passes msg.obj
            // to handleResult uses state 1, and the one that shows a toast uses state 2.
            case 88888:
            case 99999:
                fragment.scrollViewHelper.onRefreshComplete(
                        2,
                        fragment.getLastUpdateTime());
                break;
            case 2004318071:
                fragment.scrollViewHelper.onRefreshComplete(
                        1,
                        fragment.getLastUpdateTime());
                fragment.handleResult(msg.obj);
                break;
            case 1002159035:
                fragment.scrollViewHelper.onRefreshComplete(
                        2,
                        fragment.getLastUpdateTime());
                // Only a String payload is shown as a toast; any other object is ignored.
                if (msg.obj != null && (msg.obj instanceof String)) {
                    String obj = (String) msg.obj;
                    fragment.showToast(obj);
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
