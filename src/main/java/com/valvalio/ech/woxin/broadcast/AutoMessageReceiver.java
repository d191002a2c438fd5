/*
 * Watches incoming SMS broadcasts, rebuilds each message from its PDUs, and acts only on messages
 * whose sender address is exactly "10086". For such a message the first run of digits in its body
 * is sent to the Handler given at construction, as a Message with what 17 and obj holding the
 * digit string, and reception stops at that first hit. A matching message with an empty body or no
 * digits has its broadcast aborted instead. Messages from any other sender are left untouched.
 */
package com.valvalio.ech.woxin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.valvalio.ech.woxin.utils.NetworkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听接收器
 *
 */
public class AutoMessageReceiver extends BroadcastReceiver {

    /**
     * Receives the extracted code. It is used without a null check, so the constructor must get a
     * non-null Handler before a matching SMS arrives.
     */
    private Handler handler;

    public AutoMessageReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            SmsMessage[] messages = null;
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // 取出当前手机收到的短信；其中pdus是Android短信中的关键字
                Object[] pdus = (Object[]) bundle.get("pdus");
                // A multipart SMS arrives as several PDUs. Each part is decoded and checked on its
                // own, so the parts of one long text are never joined.
                if (pdus != null && pdus.length > 0) {
                    messages = new SmsMessage[pdus.length];
                    for (int i = 0; i < messages.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    // 遍历短信数组，从10086发来的短信中提取验证码
                    for (SmsMessage message : messages) {
                        String msg = message.getMessageBody();
                        String sourceNumber = message.getOriginatingAddress();
                        if ("10086".equals(sourceNumber)) {
                            if(TextUtils.isEmpty(msg)) {
                                // abortBroadcast only has an effect when the SMS broadcast is
                                // delivered as an ordered broadcast.
                                abortBroadcast();
                            }else{
                                String pwd = extractNumber(msg);
                                if(TextUtils.isEmpty(pwd) || !NetworkUtils.isNumeric(pwd)) {
                                    abortBroadcast();
                                }else{
                                    // 更新短信验证码
                                    Message m = new Message();
                                    m.what = 17;
                                    m.obj = pwd;
                                    handler.sendMessage(m);
                                    // Returning here means later PDUs are not examined, so only
                                    // the first code found is sent.
                                    return;
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 提取密码
     *
     * @param str 目标字符串
     * @return 提取到的第一段数字，否则返回空字符串
     */
    public String extractNumber(String str) {
        // find() returns the first digit run, so "code 4821, valid 5 min" gives "4821", not "5".
        String regEx="\\d+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if(m.find()) {
            return m.group(0);
        }
        // An empty result means no digits were found, and the caller then treats the message like
        // one with an empty body.
        return "";
    }

}
