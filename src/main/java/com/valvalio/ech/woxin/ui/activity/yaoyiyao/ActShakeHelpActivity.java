/*
 * Help screen for the shake draw. It shows a fixed layout and closes when its back button is
 * tapped.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.os.Bundle;
import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;

/**
 * 显示参与摇奖帮助信息界面
 */
public class ActShakeHelpActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_help);
		// The activity is its own listener, and btn_back is the only id it handles.
		findViewById(R.id.btn_back).setOnClickListener(this);
	}
}
