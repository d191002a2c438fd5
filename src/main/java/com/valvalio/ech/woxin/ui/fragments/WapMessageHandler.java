/*
 * Relays contact-load messages to the fragment. What code 256 passes msg.obj to sendContactsToWeb,
 * 257 calls it with null, and other codes are ignored.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.os.Handler;
import android.os.Message;

class WapMessageHandler extends Handler {

    WapMessageHandler(BaseWapFragment fragment) {
        this.fragment = fragment;
    }

    final BaseWapFragment fragment;

    @Override
    public void handleMessage(Message msg) {
        // The 256 or 257 code is forwarded along with the payload, so sendContactsToWeb can tell
        // the two cases apart.
        switch (msg.what) {
        case 256:
            fragment.sendContactsToWeb(256, msg.obj);
            break;
        case 257:
            fragment.sendContactsToWeb(257, null);
            break;
        default:
            break;
        }

    }

}
