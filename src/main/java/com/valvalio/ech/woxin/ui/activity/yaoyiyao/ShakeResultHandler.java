/*
 * Handles replies to a shake request in ActShake2Activity. Code 2 stores the result map, plays the
 * sound under key 1, stops the static shake listener and shows the result popup. 99999 and 88888
 * show a timeout or network-error toast and restart listening. Any other code shows its string
 * payload in the error panel, or a generic toast when the payload is null or empty, and restarts
 * listening.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Map;

class ShakeResultHandler extends Handler {
    final ActShake2Activity activity;

    ShakeResultHandler(ActShake2Activity paramShakeSoundActivity) {
        activity = paramShakeSoundActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        if (paramMessage.what == 2) {
            // ShakeDismissListener later reads the cnt entry from this map, so it is set before
            // the popup is shown.
            activity.resultMap = (Map) paramMessage.obj;

            activity.soundPool.play((Integer) activity.soundIds.get(1), 1.0F, 1.0F, 0, 0, 1.0F);

            if (ActShake2Activity.shakeListener != null) {
                // Listening stays stopped while the popup is open; the dismiss listener decides
                // whether to resume.
                ActShake2Activity.shakeListener.stop();
            }
            activity.showResultPopup();
            activity.errorLayout.setVisibility(View.INVISIBLE);
        }
        else if (paramMessage.what == 99999) {
            activity.showToast("网络超时！");
            
            if (ActShake2Activity.shakeListener != null) {
                ActShake2Activity.shakeListener.start();
            }

            activity.errorLayout.setVisibility(View.INVISIBLE);
        } else if (paramMessage.what == 88888) {
            activity.showToast("网络错误！");
            
            if (ActShake2Activity.shakeListener != null) {
                ActShake2Activity.shakeListener.start();
            }
            activity.errorLayout.setVisibility(View.INVISIBLE);
        }
        else {
            // The payload is cast to String, so any other payload type throws ClassCastException.
            if ((paramMessage.obj == null) || ("".equals((String) paramMessage.obj))) {
                activity.showToast("后台报错了!");
            } else {
                activity.errorLayout.setVisibility(View.VISIBLE);
                activity.errorText.setText((String) paramMessage.obj);
            }

            if (ActShake2Activity.shakeListener != null)
                ActShake2Activity.shakeListener.start();
        }
    }
}
