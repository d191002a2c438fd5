/*
 * Thread that downloads an image, decodes it into WebViewAcitivty.bitmap and saves it as a PNG. It
 * reports the outcome to networkHandler: message 1 on success, 0 on any exception.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.graphics.BitmapFactory;

import com.valvalio.ech.woxin.utils.PicStorageUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;

class PhotoSaveThread extends Thread {
   final WebViewAcitivty activity;
   private String url;
   private String fileName;

   public PhotoSaveThread(WebViewAcitivty activity, String url, String fileName) {
      this.activity = activity;
      this.url = url;
      this.fileName = fileName;
   }

   @Override
   public void run() {
      try {
         InputStream in = PicStorageUtil.openUrlStream(this.url);
         try {
            this.activity.bitmap = BitmapFactory.decodeStream(in);
         } finally {
            if (in != null) {
               in.close();
            }
         }
         // The name is URL-decoded as UTF-8 and reduced to its last path segment, so "a%2Fb"
         // decodes to "a/b" and is saved as "b.png".
         String decodedName = new File(URLDecoder.decode(this.fileName, "utf-8")).getName();
         PicStorageUtil.saveBitmap(this.activity.bitmap, decodedName + ".png");
         this.activity.networkHandler.sendEmptyMessage(1);
      } catch (Exception e) {
         e.printStackTrace();
         this.activity.networkHandler.sendEmptyMessage(0);
      }
   }
}
