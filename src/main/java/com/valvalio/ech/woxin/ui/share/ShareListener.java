/*
 * Receives ShareSDK's outcome for each share that ShareHelper starts and reposts it through
 * UIHandler as a what 111 message to ShareHelper's callback. arg1 marks the outcome (1 complete, 2
 * error, 3 cancel), arg2 carries the platform's action code, and obj holds the Platform or, for
 * errors, the Throwable. Results from the SMS platform are dropped, so SMS shares never reach the
 * caller's handler.
 */
package com.valvalio.ech.woxin.ui.share;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.system.text.ShortMessage;

import java.util.HashMap;

class ShareListener implements PlatformActionListener{
	final ShareHelper helper;

    ShareListener(ShareHelper shareHelper) {
         helper = shareHelper;
    }

    /**
     * A cancellation is posted with arg1 3, which ShareCallback turns into message 1002.
     */
    @Override
    public void onCancel(Platform paramPlatform, int paramInt) {
      String str = paramPlatform.getName();
      // Only non-SMS platforms are reported; the same name check guards all three callbacks.
      if (!(str.equals(ShareSDK.getPlatform(ShortMessage.NAME).getName()))) {
        
        Message localMessage = new Message();
        localMessage.what = 111;
        localMessage.arg1 =  3;
        localMessage.arg2 = paramInt;
        localMessage.obj = paramPlatform;
        UIHandler.sendMessage(localMessage, helper.callback);
    }
    }
    
    /**
     * The result map is not forwarded; only the platform and action code travel in the message,
     * which ShareCallback turns into 1000.
     */
    @Override
    public void onComplete(Platform paramPlatform, int paramInt, HashMap paramHashMap) {
        String str = paramPlatform.getName();
        if (!(str.equals(ShareSDK.getPlatform(ShortMessage.NAME).getName()))) {
        
        Message localMessage = new Message();
        localMessage.what = 111;
        localMessage.arg1 = 1;
        localMessage.arg2 = paramInt;
        localMessage.obj = paramPlatform;
        UIHandler.sendMessage(localMessage, helper.callback);
    }
    }

    /**
     * The Throwable goes in obj so ShareCallback can inspect its class name and message before
     * choosing a toast or message 1001.
     */
    @Override
    public void onError(Platform paramPlatform, int paramInt, Throwable paramThrowable) {
        String str = paramPlatform.getName();
        if (!(str.equals(ShareSDK.getPlatform(ShortMessage.NAME).getName()))) {
        
        Message localMessage = new Message();
        localMessage.what = 111;
        localMessage.arg1 =  2;
        localMessage.arg2 = paramInt;
        localMessage.obj = paramThrowable;
        UIHandler.sendMessage(localMessage, helper.callback);
    }
    }

}
