/*
 * When the contact picker reports a selection, calls the page's JavaScript getPhoneAdresst with
 * WebViewAcitivty.lastMessage and defaultText as two single-quoted string arguments.
 */
package com.valvalio.ech.woxin.ui.fragments;

import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.ui.activity.alipay.RefreshCallback;

class WapAddressLoadCallback implements RefreshCallback {

    WapAddressLoadCallback(WapJavascriptBridge bridge) {
        this.bridge = bridge;
    }

    final WapJavascriptBridge bridge;

    @Override
    public void onSelectionChanged() {
        // The static fields are read when the callback fires, so they must already hold the picked
        // values by then.
        bridge.fragment.webView.loadUrl("javascript:getPhoneAdresst('"
            + WebViewAcitivty.lastMessage
            + "','"
            + WebViewAcitivty.defaultText
            + "')");
    }

}
