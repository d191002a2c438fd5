/*
 * Runs one second after a local push-switch failure. It dismisses the loading dialog, shows the
 * network-unavailable toast and sends the caller 6552 with the opposite of the requested state.
 */
package com.valvalio.ech.woxin.update;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.R;

class PushSwitchTimeoutTask implements Runnable
{

    final PushSwitchManager manager;

    PushSwitchTimeoutTask(PushSwitchManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        DialogUtils.dismissDialog(manager.progressDialog);
        MainApplication.getInstance().showShortToast(manager.context.getResources().getString(R.string.net_unavailable));
        manager.callbackHandler.sendMessage(manager.callbackHandler.obtainMessage(6552,
                (!manager.pushEnabled)));
    }

}
