/*
 * Routes results to FragmentMain by message code. 10022 and 80176 both stop the flow animation:
 * 10022 passes its data on, and 80176 shows a toast only when obj is a String. 11078 and 88624 do
 * the same for the bill animation and its error display. Codes 2 to 6 hand obj to the banner,
 * widget, notice, session and icon updaters, and other codes are ignored.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.os.Handler;
import android.os.Message;

class FragmentMainHandler extends Handler {


	final FragmentMain fragment;
	
	FragmentMainHandler(FragmentMain fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10022:
			fragment.stopFlowAnimation();
			fragment.updateFlowData(msg.obj);
			break;
		case 80176:
			fragment.stopFlowAnimation();
			if (msg.obj != null && msg.obj instanceof String) {
				fragment.showToast((String) msg.obj);
			}
			break;
			
		case 11078:
			fragment.stopBillAnimation();
			fragment.updateBillData(msg.obj);
			break;
		case 88624:
			fragment.stopBillAnimation();
			fragment.showBillError(msg.obj);
			break;
		case 2:
			fragment.updateBannerList(msg.obj);
			break;
		case 3:
			fragment.updateWidgets(msg.obj);
			break;
		case 4:
			fragment.handleNoticeData(msg.obj);
			break;
		case 5:
			fragment.handleSessionResult(msg.obj);
			break;
		case 6:
			fragment.updateBisIcons(msg.obj);
			break;
		}
	}
}
