/*
 * Background sampler for MyView that runs each second. It measures how much the app's total flow
 * grew and, unless drawing is stopped, appends that growth to the view's data list and asks the
 * view's handler to redraw.
 */
package com.valvalio.ech.woxin.ui.widget;

import com.valvalio.ech.woxin.manager.NetworkStatus;

/****************************************************
 * 数据采样类
 */
class DataSampler implements Runnable {
	
	private final MyView myView;

	DataSampler(MyView myView) {
		this.myView = myView;
	}

	@Override
	public void run() {
		// Samples once a second until the thread is interrupted.
		while (true) {
			myView.isGrpsState = NetworkStatus.getInstance(myView.mContext).isMobileConnected();
			myView.appTotalFlow = myView.getAppTotalFlow();
			myView.nowTime = myView.getTime();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			// The growth over one second is divided by 1024, and values above 10 are stored as 10.
			// For example, a rise of 20480 gives 20, which is recorded as 10.
			myView.appFlowTotalIncream = (myView.getAppTotalFlow() - myView.appTotalFlow)/1024;
			myView.appTotalFlow = myView.getAppTotalFlow();

			if (!myView.isStopDraw) {
				if ((myView.data.size() - 1) >= myView.maxDataSize) {
					myView.data.remove(0);
				}
				if(myView.appFlowTotalIncream <=  10){
				myView.data.add(myView.appFlowTotalIncream);
				}else{
					myView.data.add(10);
				}
				myView.nowTime = myView.getTime();
				myView.handler.sendEmptyMessage(0x1234);
			}
		}
	}

}
