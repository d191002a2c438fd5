/*
 * Handles the three shortcut views. The first opens a web page titled with its label, the second
 * starts ActShakeActivity through the fragment's login-requiring launcher, and the third starts
 * CaptureActivity directly. Each case then reports a StatService event with its own code, label
 * and count 1; any other id does nothing.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.qrcode.ui.CaptureActivity;
import com.valvalio.ech.woxin.ui.activity.yaoyiyao.ActShakeActivity;
import com.valvalio.ech.woxin.utils.WebViewLauncher;
import com.baidu.mobstat.StatService;

class FindShortcutClickListener implements View.OnClickListener {


	final FindFragment fragment;
	
	FindShortcutClickListener(FindFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shortcut_layout1:
			String shaixuan="附近营业厅";
			WebViewLauncher.openWebView(fragment.getActivity(), shaixuan, "http://wap.carrier.example/near.thtml");
			StatService.onEvent(fragment.getActivity(), "M1F101", "附近营业厅", 1);	
			break;
		case R.id.shortcut_layout2:
			fragment.startActivityNeedLogin(fragment.getActivity(), ActShakeActivity.class);
			StatService.onEvent(fragment.getActivity(), "M1F102", "摇一摇", 1);
			break;
		case R.id.shortcut_layout3:
			// Unlike shortcut 2, this starts without the login-requiring launcher.
			Intent intent=new Intent(fragment.getActivity(),CaptureActivity.class);
			fragment.getActivity().startActivity(intent);
			StatService.onEvent(fragment.getActivity(), "M1F103", "扫一扫", 1);
			break;
		}
	}
}
