/*
 * Decodes the "pdus" extra of an incoming SMS broadcast into SmsMessage objects and tests each
 * message's sender and body.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

class FlowSmsReceiver extends BroadcastReceiver
{
    final FlowReportActivity activity;
    FlowSmsReceiver(FlowReportActivity f)
    {
        super();
        activity =f;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = null;
        Bundle bundle = intent.getExtras();

        // A broadcast with no extras skips all work.
        if (bundle != null)
        {
            // Each element is one raw PDU byte array, turned into a message by createFromPdu
            // below.
            Object[] pdus = (Object[]) bundle.get("pdus");
            messages = new SmsMessage[pdus.length];

            for (int i = 0; i < pdus.length; i++)
            {
                byte[] pdu = (byte[]) pdus[i];
                messages[i] = SmsMessage.createFromPdu(pdu);
            }

            for (SmsMessage message : messages)
            {
                String phone = message.getDisplayOriginatingAddress();
                String smsDetail = message.getDisplayMessageBody();

                // The pattern needs one or more ASCII digits at the start, then the full-width 。,
                // then anything; "123。abc" matches and "123.abc" does not. Since . does not match
                // line breaks by default, a newline after 。 fails it.
                if ("10086".equals(phone) && smsDetail.matches("^[0-9]+[。].*$"))
                {
                    smsDetail.split("。");
                }
            }
        }
    }
}
