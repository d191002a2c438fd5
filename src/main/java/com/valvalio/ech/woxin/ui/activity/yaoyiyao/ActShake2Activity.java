package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.LotteryInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.shake.ShakeListener;
import com.valvalio.ech.woxin.ui.response.LotteryDrawTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动摇一摇: opened from ActCurrentActivity with the activity's code, name, background and share
 * switch. Each shake plays the shake sound and asks for a draw under the code (ActShakeSoundHandler);
 * ShakeResultHandler shows the result popup or the error text, and ShakeDismissListener restarts
 * the listener while draws are left.
 */
public class ActShake2Activity extends BaseActivity implements View.OnClickListener {

	static final String DRAW_QUERY = "jsonParam=[{\"dynamicURI\":\"/liveShake\",\"dynamicParameter\":{\"method\":\"shake\",\"code\":\"@1\"},\"dynamicDataNodeName\":\"find_node\"}]";

	static ShakeListener shakeListener;

	Map resultMap = new HashMap();
	SoundPool soundPool;
	Map<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	View errorLayout;
	TextView errorText;
	private View rootView;
	private String code;
	private PopupWindow resultPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_shake);
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		String name = intent.getStringExtra("name");
		String backGround = intent.getStringExtra("backGround");

		rootView = findViewById(R.id.shake_content_layout);
		findViewById(R.id.shake_loading_layout).setVisibility(View.GONE);
		findViewById(R.id.shake_desc_layout).setVisibility(View.GONE);
		findViewById(R.id.btn_back).setOnClickListener(this);
		View shareButton = findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		// The activity's switch "1" offers sharing.
		shareButton.setVisibility("1".equals(intent.getStringExtra("switch")) ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.shake_title_text)).setText(TextUtils.isEmpty(name) ? getString(R.string.shake_live_title) : name);
		((TextView) findViewById(R.id.shake_count_text)).setText(R.string.shake_hint_text);
		errorLayout = findViewById(R.id.shake_error_layout);
		errorText = (TextView) findViewById(R.id.shake_error_text);
		errorLayout.setVisibility(View.INVISIBLE);
		if (!TextUtils.isEmpty(backGround)) {
			ImageLoader.getInstance().displayImage(backGround, (ImageView) findViewById(R.id.shake_background));
		}

		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		new SoundLoaderThread(this).start();
		shakeListener = new ShakeListener(this);
		shakeListener.setTag("liveShake" + code);
		shakeListener.setHandler(new ActShakeSoundHandler(this));
	}

	/** A shake: the listener pauses and a draw under the code is asked for. */
	void handleShake() {
		shakeListener.stop();
		HttpRequestClient.requestJson(this, NetworkUtils.formatPlaceholders(DRAW_QUERY, code),
				new LotteryDrawTask(new ShakeResultHandler(this), this));
	}

	/** The prize when isWin is "1", otherwise a try-again text; the number of draws left below. */
	void showResultPopup() {
		String text;
		if ("1".equals(resultMap.get("isWin")) && resultMap.get("gift") != null) {
			text = getString(R.string.shake_win_text) + ((LotteryInfo) resultMap.get("gift")).getGiftName();
		} else {
			text = getString(R.string.shake_lose_text);
		}
		if (resultMap.get("cnt") != null) {
			text = text + "\n" + getString(R.string.shake_left_text, resultMap.get("cnt"));
		}
		View view = LayoutInflater.from(this).inflate(R.layout.shake_result_popup, null);
		((TextView) view.findViewById(R.id.shake_popup_text)).setText(text);
		resultPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		resultPopup.setBackgroundDrawable(new ColorDrawable(0));
		resultPopup.setOnDismissListener(new ShakeDismissListener(this));
		view.findViewById(R.id.shake_popup_close).setOnClickListener(this);
		setBackgroundAlpha(0.5f);
		if (!isFinishing()) {
			resultPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		}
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
		case R.id.btn_share:
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("shareType", "15");
			startActivity(intent);
			break;
		case R.id.shake_popup_close:
			resultPopup.dismiss();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		shakeListener.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		shakeListener.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}
}
