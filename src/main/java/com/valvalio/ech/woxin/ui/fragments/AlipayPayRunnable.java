/*
 * Runs an Alipay PayTask for one order string on a worker thread. It hands the raw pay result to a
 * PayResultHandler built on the fragment's activity, as a message with what 1.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.os.Looper;
import android.os.Message;

import com.valvalio.ech.woxin.ui.activity.alipay.PayResultHandler;
import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {

    AlipayPayRunnable(BaseWapFragment fragment, String orderInfo) {
        this.fragment = fragment;
        this.orderInfo = orderInfo;
    }

    final BaseWapFragment fragment;

    final String orderInfo;

    @Override
    public void run() {
        // Looper.prepare gives this worker thread a message queue and must come before
        // Looper.loop. The loop then blocks, so this thread keeps running after the result is
        // sent.
        Looper.prepare();
        PayTask alipay = new PayTask(fragment.getActivity());
        // pay blocks until the payment flow ends, which is why this runs off the main thread.
        String result = alipay.pay(orderInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        new PayResultHandler(fragment.getActivity()).sendMessage(msg);
        Looper.loop();
    }
}
