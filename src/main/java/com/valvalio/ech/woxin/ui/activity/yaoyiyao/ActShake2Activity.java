package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.LotteryInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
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
public class ActShake2Activity extends ShakeBaseActivity {

	static final String DRAW_QUERY = "jsonParam=[{\"dynamicURI\":\"/liveShake\",\"dynamicParameter\":{\"method\":\"shake\",\"code\":\"@1\"},\"dynamicDataNodeName\":\"find_node\"}]";

	static ShakeListener shakeListener;

	Map resultMap = new HashMap();
	View errorLayout;
	TextView errorText;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_shake);
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		String name = intent.getStringExtra("name");
		String backGround = intent.getStringExtra("backGround");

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

		shakeListener = listen("liveShake" + code, new ActShakeSoundHandler(this));
		new SoundLoaderThread(this).start();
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
		showPopup(text, new ShakeDismissListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_share) {
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("shareType", "15");
			startActivity(intent);
		} else {
			super.onClick(v);
		}
	}
}