/*
 * Receives the reply to a push on/off request from PushSwitchManager. Every message first
 * dismisses the progress dialog. On 819 the requested state is saved. On 3276, 88888 or 99999 a
 * toast is shown, and the caller gets 6552 carrying the opposite of the requested state.
 */
package com.valvalio.ech.woxin.update;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.R;

class PushSwitchHandler extends Handler
{

    final PushSwitchManager manager;

    PushSwitchHandler(PushSwitchManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        DialogUtils.dismissDialog(manager.progressDialog);
        Object obj = msg.obj;
        switch (msg.what)
        {
        case 819:
            // Success saves manager.pushEnabled, the value togglePush recorded before sending; the
            // caller gets no message on this path.
            manager.setPushEnabled(manager.pushEnabled);
            break;
        /** 接收推送失败 */
        case 3276:
            // The server text is shown only when obj is a String; the 6552 message is sent either
            // way.
            if (obj != null && obj instanceof String)
            {
                String msgStr = (String) obj;
                MainApplication.getInstance().showShortToast(msgStr);
            }
            // obj is the autoboxed !pushEnabled, so a failed attempt to enable sends Boolean
            // false.
            manager.callbackHandler.sendMessage(manager.callbackHandler.obtainMessage(6552,
                    (!manager.pushEnabled)));
            break;
        case 88888:
            // 88888 and 99999 differ only in which string resource the toast shows.
            MainApplication.getInstance().showShortToast(manager.context.getResources().getString(R.string.net_unavailable));
            manager.callbackHandler.sendMessage(manager.callbackHandler.obtainMessage(6552,
                    (!manager.pushEnabled)));
            break;
        case 99999:
            MainApplication.getInstance().showShortToast(manager.context.getResources().getString(R.string.net_no_reply));
            manager.callbackHandler.sendMessage(manager.callbackHandler.obtainMessage(6552,
                    (!manager.pushEnabled)));
            break;
        }
    }

}
