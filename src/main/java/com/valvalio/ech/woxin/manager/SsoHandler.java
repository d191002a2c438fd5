/*
 * Routes messages from the sign-on request's MailRegisterQuery callback to
 * MailSsoManager.handleSsoMessage; codes 0 and 1 are handled the same way, and any other code is
 * ignored.
 */
package com.valvalio.ech.woxin.manager;

import android.os.Handler;
import android.os.Message;

class SsoHandler extends Handler {

    final MailSsoManager owner;

    SsoHandler(MailSsoManager arg) {
        owner = arg;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 0:
            owner.handleSsoMessage(msg);
            break;
        case 1:
            owner.handleSsoMessage(msg);
            break;
        }

    }
}
