/*
 * Exposed to the fragment's WebView as a JavaScript interface. Methods marked @JavascriptInterface
 * can be called by page script to get the device model, the device name or an encrypted mobile
 * number, or to start work on the fragment's side. Contact loading runs as a ContactsLoadTask that
 * reports to the fragment's handler. Address picking opens VoucherContactActivity with a callback
 * that writes the choice back into the page. The two obtainOrderNum overloads send payment to
 * WeChat or Alipay, depending on the number of arguments. sendMessage has no annotation, so page
 * script cannot reach it.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.download.ContactsLoadTask;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CipherUtils;

import java.io.UnsupportedEncodingException;

public class WapJavascriptBridge {

    public WapJavascriptBridge(BaseWapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The address callbacks reach the WebView through this field.
     */
    final BaseWapFragment fragment;

    @JavascriptInterface
    public String getMobileModel() {
        return android.os.Build.MODEL;
    }

    @JavascriptInterface
    public String getMobileDevice() {
        return android.os.Build.DEVICE;
    }

    @JavascriptInterface
    public String encryptMobile() {
        String mobile2 = MainApplication.getInstance().getMobile2();
        String encryptMobile = "";
        // A null or empty mobile number returns the empty string without encrypting.
        if (mobile2 != null && !"".equals(mobile2)) {
            try {
                // The number is turned into UTF-8 bytes, encrypted and then Base64-encoded, so it
                // can be returned as a JavaScript string. If UTF-8 is unavailable, the empty
                // result is returned.
                byte[] srcBytes = mobile2.getBytes("UTF-8");
                byte[] encryptBytes = CipherUtils.encrypt("", srcBytes);
                encryptMobile = Base64Codec.encode(encryptBytes);

            } catch (UnsupportedEncodingException e) {
            }
        }
        return encryptMobile;
    }

    @JavascriptInterface
    public void getMyContact() {
        // This returns at once. The task runs asynchronously and is given the fragment's handler
        // to report its results to.
        new ContactsLoadTask(fragment.getActivity(), fragment.handler).execute(new String[0]);
    }

    @JavascriptInterface
    public void toShareByWebView(
        String shareType,
        String title,
        String shareLink,
        String smsMobile) {
        // All four page values are passed unchanged as extras to ShareActivity.
        Intent intent = new Intent(fragment.getActivity(), ShareActivity.class);
        intent.putExtra("shareType", shareType);
        intent.putExtra("title", title);
        intent.putExtra("shareLink", shareLink);
        intent.putExtra("smsMobile", smsMobile);
        fragment.startActivity(intent);
    }

    public void sendMessage(String number, String text) {
        // The smsto URI with ACTION_SENDTO opens a messaging app with the recipient and body
        // filled in.
        Uri uri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", text);
        fragment.startActivity(intent);
    }

    @JavascriptInterface
    public void getAdress() {
        {
            // The callback is stored on the fragment and also registered statically with
            // VoucherContactActivity before the activity starts, so the picker's selection can
            // reach it.
            fragment.refreshCallback = new WapAddressLoadCallback(this);
            com.valvalio.ech.woxin.ui.activity.alipay.VoucherContactActivity
                .setListener(fragment.refreshCallback);
            Intent intent = new Intent(
                fragment.getActivity(),
                com.valvalio.ech.woxin.ui.activity.alipay.VoucherContactActivity.class);
            fragment.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void getAdress2(String str) {
        {
            // This works like getAdress, but uses the search callback and passes the page's string
            // as the search extra.
            fragment.refreshCallback = new WapSearchAddressCallback(this);
            com.valvalio.ech.woxin.ui.activity.alipay.VoucherContactActivity
                .setListener(fragment.refreshCallback);
            Intent intent = new Intent(
                fragment.getActivity(),
                com.valvalio.ech.woxin.ui.activity.alipay.VoucherContactActivity.class);
            intent.putExtra("search", str);
            fragment.startActivity(intent);
        }

    }

    /**
     * The ten-argument overload pays with WeChat. It passes the first seven strings, then the
     * fragment's imageLoader, then str7 and str8, in that order.
     */
    @JavascriptInterface
    public void obtainOrderNum(
        String str0,
        String str1,
        String str2,
        String str3,
        String str4,
        String str5,
        String str6,
        String str7,
        String str8,
        String str9) {

        fragment.payWithWeChat(
            str0,
            str1,
            str2,
            str3,
            str4,
            str5,
            str6,
            fragment.imageLoader,
            str7,
            str8);
    }

    /**
     * The nine-argument overload passes all nine strings in order to payWithAlipay. The page
     * selects between the two overloads by how many arguments it supplies.
     */
    @JavascriptInterface
    public void obtainOrderNum(
        String str0,
        String str1,
        String str2,
        String str3,
        String str4,
        String str5,
        String str6,
        String str7,
        String str8) {
        fragment.payWithAlipay(
            str0,
            str1,
            str2,
            str3,
            str4,
            str5,
            str6,
            str7,
            str8);
    }

}
