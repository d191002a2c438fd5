package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.shake.ShakeListener;
import com.valvalio.ech.woxin.ui.response.ComboResolver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 摇优惠 from the bill screen: each shake plays the shake sound and asks for the offers
 * (SharkSoundHandler); SharkResultHandler keeps the offers, plays the match sound and shows them,
 * and SharkDismissListener restarts the detector.
 */
public class MarketSharkActivity extends BaseActivity implements View.OnClickListener {

	static final String SHAKE_QUERY = "jsonParam=[{\"dynamicURI\":\"/marketShake\",\"dynamicParameter\":{\"method\":\"shake\"},\"dynamicDataNodeName\":\"find_node\"}]";

	static ShakeListener shakeDetector;

	List productLists;
	SoundPool soundPool;
	Map<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	private View rootView;
	private PopupWindow resultPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_shake);
		rootView = findViewById(R.id.shake_content_layout);
		findViewById(R.id.shake_loading_layout).setVisibility(View.GONE);
		findViewById(R.id.shake_desc_layout).setVisibility(View.GONE);
		findViewById(R.id.btn_share).setVisibility(View.GONE);
		findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.shake_title_text)).setText(R.string.shake_market_title);
		((TextView) findViewById(R.id.shake_count_text)).setText(R.string.shake_hint_text);

		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		new SharkSoundLoader(this).start();
		shakeDetector = new ShakeListener(this);
		shakeDetector.setTag("marketShake");
		shakeDetector.setHandler(new SharkSoundHandler(this));
	}

	/** A shake: the detector pauses and the offers are asked for. */
	void requestShakeResult() {
		shakeDetector.stop();
		HttpRequestClient.requestJson(this, SHAKE_QUERY, new ComboResolver(new SharkResultHandler(this), this));
	}

	/** How many offers were found. */
	void showShakeResult() {
		View view = LayoutInflater.from(this).inflate(R.layout.shake_result_popup, null);
		((TextView) view.findViewById(R.id.shake_popup_text)).setText(getString(R.string.shake_market_result, productLists.size()));
		resultPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		resultPopup.setBackgroundDrawable(new ColorDrawable(0));
		resultPopup.setOnDismissListener(new SharkDismissListener(this));
		view.findViewById(R.id.shake_popup_close).setOnClickListener(this);
		setBackgroundAlpha(0.5f);
		if (!isFinishing()) {
			resultPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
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
		shakeDetector.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		shakeDetector.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}
}
