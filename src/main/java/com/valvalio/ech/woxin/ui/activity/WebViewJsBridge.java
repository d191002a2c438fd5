/*
 * Exposes methods to the JavaScript in WebViewAcitivty's page through @JavascriptInterface.
 * Getters return device, network, version, location and cell data as plain strings or JSON text.
 * Other methods start screens, payments, sharing, contact loading or a photo save. Later results
 * reach the page through callbacks that call JavaScript with loadUrl, through handlers, or through
 * activity fields. escapeForJs prepares values for the single-quoted literals those calls build.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.download.ContactsLoadTask;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherContactActivity;
import com.valvalio.ech.woxin.ui.activity.gis.LocationSourceActivity;
import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CipherUtils;
import com.valvalio.ech.woxin.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;

public class WebViewJsBridge {
   final WebViewAcitivty activity;

   public WebViewJsBridge(WebViewAcitivty acitivty) {
      this.activity = acitivty;
   }

   /** Escapes a value so it can be placed inside a single-quoted JavaScript string literal. */
   static String escapeForJs(Object value) {
      // Backslashes are escaped first so the backslashes added for quotes and line breaks are not
      // doubled. For example, it's becomes it\'s, and a null value becomes the text null.
      return String.valueOf(value)
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r");
   }

   /**
    * Returns the Base64 form of the mobile number's UTF-8 bytes, encrypted by CipherUtils under a
    * fixed key string. A null or empty number returns "".
    */
   @JavascriptInterface
   public String encryptMobile() {
      String mobile = MainApplication.getInstance().getMobile2();
      String result = "";
      if(mobile != null && !"".equals(mobile)) {
         String encrypted;
         try {
            encrypted = Base64Codec.encode(CipherUtils.encrypt("YOUR_KEY", mobile.getBytes("UTF-8")));
         } catch (UnsupportedEncodingException e) {
            encrypted = result;
         }

         result = encrypted;
      }

      return result;
   }

   @JavascriptInterface
   public void getAdress() {
      activity.payHelper = new AddressLoadedCallback(this);
      VoucherContactActivity.setListener(activity.payHelper);
      Intent intent = new Intent(activity, VoucherContactActivity.class);
      activity.startActivity(intent);
   }

   /**
    * Same as getAdress, but uses SearchAddressLoadedCallback and passes the search text as the
    * "search" extra.
    */
   @JavascriptInterface
   public void getAdress2(String search) {
      activity.payHelper = new SearchAddressLoadedCallback(this);
      VoucherContactActivity.setListener(activity.payHelper);
      Intent intent = new Intent(activity, VoucherContactActivity.class);
      intent.putExtra("search", search);
      activity.startActivity(intent);
   }

   @JavascriptInterface
   public void getAdressPoint() {
      Intent intent = new Intent(activity, LocationSourceActivity.class);
      activity.startActivity(intent);
   }

   @JavascriptInterface
   public String getAppVersion() {
      return MainApplication.getInstance().getVersionName();
   }

   /**
    * Turns currentLocation in the form "lon,lat" into JSON; for example, "116.3,39.9" gives
    * {"longitude":116.3,"latitude":39.9}. The parts are inserted unquoted, and anything without
    * exactly two parts gives "".
    */
   @JavascriptInterface
   public String getLocation() {
      String location = MainApplication.getInstance().currentLocation;
      String result;
      if(location != null && !"".equals(location) && location.split(",").length == 2) {
         result = "{\"longitude\":" + location.split(",")[0] + ",\"latitude\":" + location.split(",")[1] + "}";
      } else {
         result = "";
      }

      return result;
   }

   @JavascriptInterface
   public String getMobileDevice() {
      return Build.DEVICE;
   }

   @JavascriptInterface
   public String getMobileModel() {
      return Build.MODEL;
   }

   /**
    * Starts ContactsLoadTask with no arguments. Its result goes to the activity's resultHandler,
    * not back as a return value.
    */
   @JavascriptInterface
   public void getMyContact() {
      (new ContactsLoadTask(activity, activity.resultHandler)).execute(new String[0]);
   }

   @JavascriptInterface
   public String getNetType() {
      return NetworkUtils.getNetworkTypeName(activity.getApplicationContext());
   }

   /**
    * Returns the activity's name for the TelephonyManager network type; "phone" is
    * Context.TELEPHONY_SERVICE.
    */
   @JavascriptInterface
   public String getRadioAccess() {
      return activity.getNetworkTypeName(((TelephonyManager)activity.getSystemService("phone")).getNetworkType());
   }

   /**
    * Builds JSON from the values CellInfoListener last stored, for example
    * {"cid":1234,"lac":56,"strength":20}, and also prints it with a prefix to standard output.
    */
   @JavascriptInterface
   public String getStrengthAndCid() {
      System.out.println("\u6570\u636e\u683c\u5f0f={\"cid\":" + activity.cellId + ",\"lac\":" + activity.lac + ",\"strength\":" + activity.latitude + "}");
      return "{\"cid\":" + activity.cellId + ",\"lac\":" + activity.lac + ",\"strength\":" + activity.latitude + "}";
   }

   @JavascriptInterface
   public void initPageForApp(String title) {
      activity.title = title;
   }

   /**
    * Ten-argument overload that forwards to startWechatPay, inserting the activity's shareCallback
    * before amount and flag.
    */
   @JavascriptInterface
   public void obtainOrderNum(String subject, String notifyTo, String tradeContent, String tradeCode, String subjectCode, String tradeBody, String tradeState, String amount, String flag, String ticket) {
      activity.startWechatPay(subject, notifyTo, tradeContent, tradeCode, subjectCode, tradeBody, tradeState, activity.shareCallback, amount, flag);
   }

   /**
    * Nine-argument overload that forwards every argument, in order, to startAlipayPay.
    */
   @JavascriptInterface
   public void obtainOrderNum(String title, String subject, String desc, String tradeCode, String subjectCode, String tradeBody, String price, String sourceFrom, String notifyTo) {
      activity.startAlipayPay(title, subject, desc, tradeCode, subjectCode, tradeBody, price, sourceFrom, notifyTo);
   }

   /**
    * The download runs on a new PhotoSaveThread, and the outcome arrives later as message 1 or 0
    * on networkHandler.
    */
   @JavascriptInterface
   public void savePoto(String imageUrl, String fileName) {
      (new PhotoSaveThread(activity, imageUrl, fileName)).start();
   }

   public void sendMessage(String mobile, String body) {
      Uri uri = Uri.parse("smsto:" + mobile);
      Intent intent = new Intent("android.intent.action.SENDTO", uri);
      intent.putExtra("sms_body", body);
      activity.startActivity(intent);
   }

   /**
    * shareType must parse as an int, where 0 to 3 select shareContent, shareText, showShareDialog
    * or shareWithCover. Any other number does nothing, and a value that is not numeric is caught
    * and logged.
    */
   @JavascriptInterface
   public void shareByType(String title, String content, String shareType, String extra) {
      System.out.println("test==1234 1");

      try {
         int type = Integer.parseInt(shareType);
         System.out.println("ssss==1234" + title + "," + content + "," + type);
         switch(type) {
         case 0:
            activity.shareContent(title, content);
            return;
         case 1:
            activity.shareText(title, content);
            return;
         case 2:
            activity.showShareDialog(title, content);
            return;
         case 3:
            activity.shareWithCover(title, content);
            return;
         default:
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Passes the four values to ShareActivity as string extras, so the page picks the share type,
    * title, link and SMS number there.
    */
   @JavascriptInterface
   public void toShareByWebView(String shareType, String title, String shareLink, String smsMobile) {
      Intent intent = new Intent(this.activity, ShareActivity.class);
      intent.putExtra("shareType", shareType);
      intent.putExtra("title", title);
      intent.putExtra("shareLink", shareLink);
      intent.putExtra("smsMobile", smsMobile);
      this.activity.startActivity(intent);
   }
}
