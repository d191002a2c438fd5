/*
 * Callback that WebViewJsBridge.getAdress installs. On a selection change it calls the page's
 * getPhoneAdresst JavaScript function with WebViewAcitivty's static lastMessage and defaultText,
 * each escaped for a single-quoted literal.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.activity.alipay.RefreshCallback;

class AddressLoadedCallback implements RefreshCallback {
   final WebViewJsBridge owner;

   AddressLoadedCallback(WebViewJsBridge bridge) {
      owner = bridge;
   }

   @Override
   public void onSelectionChanged() {
      owner.activity.webView.loadUrl("javascript:getPhoneAdresst('" + WebViewJsBridge.escapeForJs(WebViewAcitivty.lastMessage) + "'," + "'" + WebViewJsBridge.escapeForJs(WebViewAcitivty.defaultText) + "')");
   }
}
