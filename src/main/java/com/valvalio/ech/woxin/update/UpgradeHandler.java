/*
 * Translates the version-check reply into messages for UpgradeManager's uiHandler. On 10003, a
 * TripleInfo payload is stored as manager.upgradeInfo and forwarded as 17 for a manual check or 34
 * for an automatic one. 10004 shows its String payload as a toast. 88888 and 99999 are passed on
 * only for automatic checks.
 */
package com.valvalio.ech.woxin.update;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.model.TripleInfo;

class UpgradeHandler extends Handler
{

    final UpgradeManager manager;

    UpgradeHandler(UpgradeManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        Object obj = msg.obj;
        switch (msg.what)
        {
        case 10003:
            if (obj != null)
            {
                // Payloads on 10003 that are not TripleInfo are dropped without telling the UI.
                if (obj instanceof TripleInfo)
                {
                    manager.upgradeInfo = (TripleInfo) obj;
                    if (manager.manualCheck)
                    {
                        manager.uiHandler
                                .sendMessage(manager.uiHandler.obtainMessage(17,
                                        manager.upgradeInfo));
                        // This break keeps a manual check from also receiving 34.
                        break;
                    }
                    manager.uiHandler.sendMessage(manager.uiHandler.obtainMessage(34,
                            manager.upgradeInfo));
                }
            }
            break;
        case 10004:
            if (obj != null && obj instanceof String)
                manager.showToast((String) obj);
            break;
        case 88888:
            // A manual check ends silently on this error and on 99999.
            if(!manager.manualCheck){
                manager.uiHandler.sendMessage(manager.uiHandler.obtainMessage(88888));
            }
            break;
        case 99999:
            if (!manager.manualCheck)
            {
                manager.uiHandler.sendMessage(manager.uiHandler.obtainMessage(99999));
            }
            break;
        }
    }

}
