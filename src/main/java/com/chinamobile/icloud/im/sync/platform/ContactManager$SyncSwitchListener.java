package com.chinamobile.icloud.im.sync.platform;

public abstract interface ContactManager$SyncSwitchListener {
    public abstract void onSwitchStart();

    public abstract void onSwitchResult(String paramString, boolean paramBoolean);
}
