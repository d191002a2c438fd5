/*
 * Receives the share results that ShareListener posts as what 111 messages and forwards each one
 * to the caller's handler stored on ShareHelper. arg1 picks the outcome: 1 becomes message 1000, 3
 * becomes 1002, and 2 (an error carrying the Throwable in obj) becomes 1001 unless a toast handles
 * it here. Nothing is forwarded while ShareHelper.handler is null.
 */
package com.valvalio.ech.woxin.ui.share;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.LogUtils2;

class ShareCallback implements Handler.Callback {
    final ShareHelper helper;
    ShareCallback(ShareHelper shareHelper) {
         helper = shareHelper;
    }
    @Override
    public boolean handleMessage(Message paramMessage) {
        if (paramMessage.what == 111) {
            if (paramMessage.arg1 == 1) {
                if (helper.handler != null) {
                    helper.handler.sendMessage(helper.handler.obtainMessage(1000));
                }
            } else if (paramMessage.arg1 == 2) {
                // The error is recognised by the exception's simple class name, so missing or
                // unsupported WeChat features show the not-installed toast instead of forwarding
                // 1001.
                String str = paramMessage.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(str) || "WechatTimelineNotSupportedException".equals(str) 
                        || "WechatFavoriteNotSupportedException".equals(str)) {
                   
                    MainApplication.getInstance().showToastById(R.string.ec_str_share_not_installed_wechat);
                }else{
                	if (helper.handler != null) {
                		if(paramMessage.obj != null && paramMessage.obj instanceof Throwable) {
                			Throwable t = (Throwable)paramMessage.obj;
                			String throwStr = t.getMessage();
                    		LogUtils2.debug(ShareHelper.TAG, "throwStr =" + throwStr);
                    		// An error message containing both "repeat content!" and "20019" gets
                    		// a rate-limit toast and is not forwarded; any other message, or an
                    		// obj that is not a Throwable, yields 1001.
                    		if(!TextUtils.isEmpty(throwStr) && throwStr.contains("repeat content!") && throwStr.contains("20019")) {
                    			MainApplication.getInstance().showShortToast("亲,分享频率太快,休息休息一会!");
                    		}else{
                    			helper.handler.sendMessage(helper.handler.obtainMessage(1001));
                    		}
                		}else{
		                    helper.handler.sendMessage(helper.handler.obtainMessage(1001));
                		}
		            }
                }
            } else if (paramMessage.arg1 == 3) {
                if (helper.handler != null)
                    helper.handler.sendMessage(helper.handler.obtainMessage(1002));
            }
        }

        // Under the Handler.Callback contract, returning false tells the dispatching handler that
        // the message was not consumed here.
        return false;
    }
}
