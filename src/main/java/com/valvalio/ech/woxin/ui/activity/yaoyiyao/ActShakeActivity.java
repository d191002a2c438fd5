package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.LotteryInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.ui.activity.shake.ShakeListener;
import com.valvalio.ech.woxin.ui.response.LotteryDrawTask;
import com.valvalio.ech.woxin.ui.response.ShakeCountQuery;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.utils.WebViewLauncher;

import java.util.HashMap;
import java.util.Map;

/**
 * 每日摇一摇: the count query says how many shakes are left today (ShakeResultHandler2); each
 * shake plays the shake sound and asks for a draw (ShakeSoundHandler), whose result plays the match
 * sound and shows a popup (ShakeSoundHandler2). Closing the popup restarts the detector while
 * shakes are left (ShakeDismissListener2).
 */
public class ActShakeActivity extends ShakeBaseActivity {

	static final String COUNT_QUERY = "jsonParam=[{\"dynamicURI\":\"/shake\",\"dynamicParameter\":{\"method\":\"queryShakeCnt\"},\"dynamicDataNodeName\":\"shakeCnt_node\"}]";
	static final String DRAW_QUERY = "jsonParam=[{\"dynamicURI\":\"/shake\",\"dynamicParameter\":{\"method\":\"shake\"},\"dynamicDataNodeName\":\"find_node\"}]";

	static ShakeListener shakeDetector;

	Map<String, Object> countInfo = new HashMap<String, Object>();
	Map<String, Object> shakeResult = new HashMap<String, Object>();
	TextView countText, descText;
	View contentLayout, descLayout, descLinkView;
	UiLoadingLayout loadingView;
	ImageView backgroundImage;
	boolean canShake, isPaused;
	String desc, descUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_shake);
		findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.shake_title_text)).setText(R.string.shake_daily_title);
		countText = (TextView) findViewById(R.id.shake_count_text);
		descText = (TextView) findViewById(R.id.shake_desc_text);
		contentLayout = findViewById(R.id.shake_content_layout);
		descLayout = findViewById(R.id.shake_desc_layout);
		descLinkView = findViewById(R.id.shake_desc_link);
		descLinkView.setOnClickListener(new ShakeClickListener(this));
		loadingView = (UiLoadingLayout) findViewById(R.id.shake_loading_layout);
		backgroundImage = (ImageView) findViewById(R.id.shake_background);

		shakeDetector = listen("actShake", new ShakeSoundHandler(this));
		new ShakeSoundLoader(this).start();

		contentLayout.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setLoadingState(LoadingState.LOADING);
		HttpRequestClient.requestJson(this, COUNT_QUERY, new ShakeCountQuery(new ShakeResultHandler2(this)));
	}

	/** A shake while shakes are left: the detector pauses and a draw is asked for. */
	void handleShake() {
		if (!canShake) {
			return;
		}
		shakeDetector.stop();
		HttpRequestClient.requestJson(this, DRAW_QUERY, new LotteryDrawTask(new ShakeSoundHandler2(this), this));
	}

	/** The draw result: the prize when isWin is "1", otherwise a try-again text. */
	void showShakeResult() {
		Object cnt = shakeResult.get("cnt");
		if (cnt instanceof Integer && ((Integer) cnt).intValue() == 0) {
			canShake = false;
		}
		String text;
		if ("1".equals(shakeResult.get("isWin")) && shakeResult.get("gift") != null) {
			text = getString(R.string.shake_win_text) + ((LotteryInfo) shakeResult.get("gift")).getGiftName();
		} else {
			text = getString(R.string.shake_lose_text);
		}
		showPopup(text, new ShakeDismissListener2(this));
	}

	/** The description link opens its page. */
	void onActionButtonClick() {
		if (descUrl != null && !"".equals(descUrl)) {
			WebViewLauncher.openWebView(this, desc, descUrl);
		}
	}

	/** The detector comes back with the screen only while shakes are left. */
	@Override
	boolean mayListen() {
		return canShake;
	}

	@Override
	protected void onResume() {
		isPaused = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}
}
