/*
 * Applies hot-word results to HomeSearchActivity according to msg.what. Code 22 ends loading and,
 * for a List payload, shows the hot-word area and rebuilds its buttons. Code 44 ends loading and
 * hides that area. Codes 33, 88888 and 99999 set the error state and toast a String payload.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

import java.util.List;

class SearchResultHandler extends Handler {

    final HomeSearchActivity activity;

    SearchResultHandler(HomeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 22:
                activity.loadingLayout.setLoadingState(LoadingState.FINISH);
                // A non-List payload still ends loading but leaves hotWords and the buttons
                // unchanged.
                if (null != msg.obj && msg.obj instanceof List<?>) {
                    activity.hotWordLayout.setVisibility(View.VISIBLE);
                    // This cast is unchecked, so the elements are whatever type the sender put in
                    // the list.
                    activity.hotWords = (List) msg.obj;
                    activity.updateHotWordButtons();
                }
                break;
            case 44:
                activity.loadingLayout.setLoadingState(LoadingState.FINISH);
                activity.hotWordLayout.setVisibility(View.GONE);
                break;
            case 33:
            case 88888:
            case 99999:
                activity.loadingLayout.setLoadingState(LoadingState.ERROR);
                if (null != msg.obj && msg.obj instanceof String) {
                    activity.showToast((String) msg.obj);
                }
                break;
        }
    }
}
