/*
 * Sets the real-name button from the lookup result: code 2 with the string "true" disables it and
 * marks it verified, and any other code shows msg.obj as a toast and re-enables it.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class RealNameStatusHandler extends Handler{
	final UserInfoActivity activity;
	RealNameStatusHandler(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// Under code 2, msg.obj must be a non-null String, because equals is called on it.
		if(msg.what == 2){
			// 根据status，显示实名登记按钮
			
			if(((String)msg.obj).equals("true")){
				// 禁用实名登记按钮
				activity.hiddenButton.setEnabled(false);
				activity.hiddenButton.setText("已实名认证");
				activity.hiddenButton.setTextColor(Color.parseColor("#999999"));
			}else{
				// 启用实名登记按钮
				activity.hiddenButton.setEnabled(true);
				activity.hiddenButton.setText("实名登记");
			}
		}else{
			Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();	
			activity.hiddenButton.setEnabled(true);
			activity.hiddenButton.setText("实名登记");
		}
		
		// This runs for every code, so the button ends up hidden whatever text and enabled state
		// were set above.
		activity.hiddenButton.setVisibility(View.GONE);
	}
}
