/*
 * Turns payment result messages into user feedback and order broadcasts. Message what 1 carries
 * the raw result string, which PayResult parses into a status. Status 9000 sends type 1 on both
 * order actions; any other status shows a toast and sends type 2. What 2 shows a server error
 * alert, and other codes are ignored. The Context passed to the constructor is used for every
 * toast, broadcast and dialog.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.alipay.util.AlertDialogHelper;
import com.valvalio.ech.woxin.ui.activity.alipay.util.PayResult;

/**
 * <p> 支付结果回调.
 */
public class PayResultHandler extends Handler {

    private Context context;
    public PayResultHandler(Context context){
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
			    // msg.obj must be the raw result String; any other type throws ClassCastException
			    // here.
			    String rawResult = new PayResult((String) msg.obj).getResultStatus();
			    String resultStatus = rawResult;
			    if(TextUtils.equals(resultStatus, "9000")){
			        // Both actions get the same type extra, so receivers registered on either one
			        // learn the outcome.
			        Intent result = new Intent("com.alik.ech.woxin.WXORDER");
			        result.putExtra("type", 1);
                    context.sendBroadcast(result);

                    Intent result1 = new Intent("com.alik.ech.woxin.WXORDER_home");
                    result1.putExtra("type", 1);
                    context.sendBroadcast(result1);
			    }else{
			        // Status 8000 only changes the toast text; it is still broadcast as type 2,
			        // the same as a failure.
			        if(TextUtils.equals(resultStatus, "8000")){
			            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
			        }else{
			            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
			        }
                    Intent result = new Intent("com.alik.ech.woxin.WXORDER");
                    result.putExtra("type", 2);    //2为失败
                    context.sendBroadcast(result);

                    Intent result1 = new Intent("com.alik.ech.woxin.WXORDER_home");
                    result1.putExtra("type", 2);
                    context.sendBroadcast(result1);
			    }
    
			    break;
		    case 2:
				    AlertDialogHelper.showAlert(context, "提示", context.getResources().getString(R.string.app_charge_error_server), android.R.drawable.ic_dialog_alert);
			    break;
		    default:
		    	break;

        }
    }
}
