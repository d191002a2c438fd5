package com.chinamobile.icloud.im.sync.platform;

import android.content.Context;

import com.chinamobile.icloud.im.sync.model.Auth;

class ContactManager$2 extends Thread {
    boolean enable;
    Context context;
    ContactManager$SyncSwitchListener switchListener;
    Auth auth;

    @Override
    public void run() {
        if (this.switchListener != null)
            this.switchListener.onSwitchStart();
        String result = ContactManager.sendAutoSyncSwitch(
                this.context, this.auth, this.enable);
        if (this.switchListener != null)
            this.switchListener.onSwitchResult(result, enable);
    }
}
