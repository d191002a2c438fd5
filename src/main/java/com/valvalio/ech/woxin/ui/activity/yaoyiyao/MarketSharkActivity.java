package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.ComboItem;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.ui.activity.shake.ShakeListener;
import com.valvalio.ech.woxin.ui.response.ComboResolver;

import java.util.List;

/**
 * 摇优惠 from the bill screen: each shake plays the shake sound and asks for the offers
 * (SharkSoundHandler); SharkResultHandler keeps the offers, plays the match sound and shows them,
 * and SharkDismissListener restarts the detector.
 */
public class MarketSharkActivity extends ShakeBaseActivity {

	static final String SHAKE_QUERY = "jsonParam=[{\"dynamicURI\":\"/marketShake\",\"dynamicParameter\":{\"method\":\"shake\"},\"dynamicDataNodeName\":\"find_node\"}]";

	static ShakeListener shakeDetector;

	List productLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_shake);
		findViewById(R.id.shake_loading_layout).setVisibility(View.GONE);
		findViewById(R.id.shake_desc_layout).setVisibility(View.GONE);
		findViewById(R.id.btn_share).setVisibility(View.GONE);
		findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.shake_title_text)).setText(R.string.shake_market_title);
		((TextView) findViewById(R.id.shake_count_text)).setText(R.string.shake_hint_text);

		shakeDetector = listen("marketShake", new SharkSoundHandler(this));
		new SharkSoundLoader(this).start();
	}

	/** A shake: the detector pauses and the offers are asked for. */
	void requestShakeResult() {
		shakeDetector.stop();
		HttpRequestClient.requestJson(this, SHAKE_QUERY, new ComboResolver(new SharkResultHandler(this), this));
	}

	/** How many offers were found, then each offer's name on a line of its own. */
	void showShakeResult() {
		StringBuilder text = new StringBuilder(getString(R.string.shake_market_result, productLists.size()));
		for (Object offer : productLists) {
			text.append('\n').append(((ComboItem) offer).getName());
		}
		showPopup(text.toString(), new SharkDismissListener(this));
	}
}