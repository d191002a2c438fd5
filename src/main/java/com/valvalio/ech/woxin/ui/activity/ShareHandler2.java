/*
 * Fills the share screen's title and link from a Bundle sent as message code 2184, and passes them
 * to setShareContent when both are non-empty.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 分享的Handler类
 * 
 */
class ShareHandler2 extends Handler {
	final ShareActivity activity;
	
	ShareHandler2(ShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 收到分享内容和分享链接
		case 2184:
			if(msg.obj != null && msg.obj instanceof Bundle){
				  Bundle b= (Bundle) msg.obj;
				  Intent intent = activity.getIntent();
				  String shareType = intent.getStringExtra("shareType");
				  activity.shareTitle = b.getString("shareContent");
					 
				  // For shareType "5", every "@1" in the share text becomes the usedFlow extra, so
				  // "used @1 MB" with usedFlow "20" gives "used 20 MB".
				  if("5".equals(shareType) && activity.shareTitle != null){
					  String usedFlow = intent.getStringExtra("usedFlow");
					  if (usedFlow != null) {
						  activity.shareTitle = activity.shareTitle.replaceAll("@1", usedFlow);
					  }
				  }
				  activity.shareLink = b.getString("shareUrl");
				  // Both fields are stored even when one is empty, but the share content is only
				  // updated when both hold text.
				  if (!TextUtils.isEmpty(activity.shareTitle) && !TextUtils.isEmpty(activity.shareLink) ) {
					  activity.setShareContent(activity.shareTitle, activity.shareLink);
				  } 
			  }
			
			break; 
		default:
			break;
		}
	}
}
