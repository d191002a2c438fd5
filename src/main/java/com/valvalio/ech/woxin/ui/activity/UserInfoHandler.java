/*
 * Handles the user info result: codes 99999, 88888 and 1 show the error state, with code 1 also
 * toasting a non-empty String; code 2 shows the data and starts the real-name query; other codes
 * do nothing.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.ui.response.RealNameResolver;
import com.valvalio.ech.woxin.ui.widget.LoadingState;

class UserInfoHandler extends Handler{
	
	final UserInfoActivity activity;
	
	UserInfoHandler(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		int errorType = msg.what;
		if (errorType == 99999) {
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
		} else if (errorType == 88888) {	
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
		
		} else if (errorType == 1){
			// The instanceof test already rules out null, and the empty-string test stops a blank
			// toast.
			if(msg.obj!=null&&!"".equals(msg.obj)&&msg.obj instanceof String){
				activity.showToast((String)msg.obj);
			}
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
		}else if (errorType == 2) {
			// Display data
			activity.loadingLayout.setLoadingState(LoadingState.FINISH);
			// Because the data is shown first, the real-name request starts only after a
			// successful load, and its result goes to RealNameResolver along with the retry
			// handler.
			activity.showUserInfo(msg.obj);
			// 查询用户是否实名登记
			HttpRequestClient.requestJson(activity, "jsonParam=[{\"dynamicURI\":\"/realNameRegistration\",\"dynamicParameter\":{\"method\":\"queryRealName\"},\"dynamicDataNodeName\":\"realname_node\"}]", new RealNameResolver(activity.retryHandler, activity));
		}
		
	}
}
