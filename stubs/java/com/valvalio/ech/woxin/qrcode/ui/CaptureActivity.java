/*
 * Stand-in for the QR-code scanner screen, which drives the camera (a device that is not rebuilt here):
 * it opens, says that no camera can scan here, and closes on a tap.
 */
package com.valvalio.ech.woxin.qrcode.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("扫一扫：此设备没有可用的摄像头");
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(text);
	}
}
