/*
 * Handles package-remainder load results. Every message first dismisses the activity's dialog.
 * Codes 22222, 88888 and 99999 show the ERROR state, and 111111 shows FINISH and then hands the
 * payload to handleResult.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.utils.DialogUtils;

class PkgRemainHandler extends Handler {
    final PkgRemainActivity activity;

    PkgRemainHandler(PkgRemainActivity pkgremainactivity) {
        super();
        activity = pkgremainactivity;
    }

    public void handleMessage(Message message) {
        // Done for every code, unknown ones included, so no result leaves the dialog open.
        DialogUtils.dismiss(activity.dialog);
        switch (message.what) {
        case 22222:
        case 88888:
        case 99999:
            activity.loadingLayout4.setLoadingState(LoadingState.ERROR);
            break;
        case 111111:
            activity.loadingLayout4.setLoadingState(LoadingState.FINISH);
            PkgRemainActivity pkgremainactivity = activity;
            pkgremainactivity.handleResult(message.obj);
            break;
        default:
            break;
        }
        super.handleMessage(message);
    }
}
