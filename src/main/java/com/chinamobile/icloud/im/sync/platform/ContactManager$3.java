package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.model.Auth;

import java.util.List;

class ContactManager$3 extends Thread {
    ContactManager manager;
    Auth auth;
    String token;
    String from;
    String key;
    String value;
    List contacts;
    AbAsyncTask callback;

    @Override
    public void run() {
        if (callback != null)
            callback.notifyStatus(callback.getTaskName());
        String result = manager.postContacts(auth,
                token, from, key, value, contacts);
        if (callback != null)
            callback.notifyProgress(callback.getTaskName(), result);
    }
}
