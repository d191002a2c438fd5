package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.log.util.LogHttpManager;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

class ContactManager$1 extends Thread {
    Auth auth;
    ContactManager manager;

    @Override
    public void run() {
        manager.httpBusy = true;
        LogHttpManager.uploadLogs(manager.context, HttpUtils.getLogUrl(),
                null, auth);
        manager.httpBusy = false;
    }
}
