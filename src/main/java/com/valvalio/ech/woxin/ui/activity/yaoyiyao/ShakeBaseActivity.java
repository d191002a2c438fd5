package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.shake.ShakeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * What the shake screens share: the sound pool, a shake listener that pauses with the screen,
 * the result popup that dims the window until it is closed, and the back and close buttons.
 */
abstract class ShakeBaseActivity extends BaseActivity implements View.OnClickListener {

	SoundPool soundPool;
	Map<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	private ShakeListener listener;
	private PopupWindow resultPopup;

	/** Makes the sound pool and a shake listener under tag whose shakes go to handler. */
	ShakeListener listen(String tag, Handler handler) {
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		listener = new ShakeListener(this);
		listener.setTag(tag);
		listener.setHandler(handler);
		return listener;
	}

	/** Whether the listener starts when the screen comes back. */
	boolean mayListen() {
		return true;
	}

	/** Shows text in the result popup; onDismiss runs when it is closed. */
	void showPopup(String text, PopupWindow.OnDismissListener onDismiss) {
		View view = LayoutInflater.from(this).inflate(R.layout.shake_result_popup, null);
		((TextView) view.findViewById(R.id.shake_popup_text)).setText(text);
		resultPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		resultPopup.setBackgroundDrawable(new ColorDrawable(0));
		resultPopup.setOnDismissListener(onDismiss);
		view.findViewById(R.id.shake_popup_close).setOnClickListener(this);
		setBackgroundAlpha(0.5f);
		if (!isFinishing()) {
			resultPopup.showAtLocation((View) findViewById(R.id.shake_content_layout), Gravity.CENTER, 0, 0);
		}
	}

	void showMessage(String msg) {
		showToast(msg);
	}

	void setBackgroundAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.shake_popup_close:
			resultPopup.dismiss();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mayListen()) {
			listener.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		listener.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}
}
