/*
 * Handler for the real-name registration result: what 2 shows a success toast and closes the
 * screen, and any other what shows msg.obj as the toast text.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RealNameResultHandler extends Handler{

    final RealNameTransActivity activity;

    RealNameResultHandler(RealNameTransActivity activity) {

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what==2){//实名登记办理成功
            Toast.makeText(activity, "实名登记办理成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        }else{//实名登记失败
            // msg.obj must be a String here or the cast throws.
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
}
