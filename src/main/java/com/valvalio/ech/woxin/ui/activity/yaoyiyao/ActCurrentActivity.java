/*
 * Lets the user type an activity code into a grid password view; a complete code is sent as a JSON
 * query, and the reply comes back through ActCurrentHandler. A found activity opens
 * ActShake2Activity with the switch, name and background values plus the typed code. An error
 * shows the error panel with the server message or a default text. Both outcomes clear the grid,
 * and a non-null reply also clears the stored code. The background bitmap is loaded while the
 * views are bound and recycled in onDestroy.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.response.PrecisionMarketingTask;
import com.valvalio.ech.woxin.ui.widget.gridpwdview.GridPasswordView;
import com.valvalio.ech.woxin.ui.widget.gridpwdview.PasswordChangeListener;
import com.valvalio.ech.woxin.utils.BitmapUtils;

import java.util.HashMap;

public class ActCurrentActivity extends BaseActivity implements
		View.OnClickListener, PasswordChangeListener {

	private Button closeButton, shareButton, confirmButton, cancelButton;
	/**
	 * Package-private so ActCurrentHandler can clear it after a network failure.
	 */
	GridPasswordView passwordView;
	private LinearLayout errorLayout, rootLayout;
	private TextView titleText, errorText;
	private Bitmap backgroundBitmap;
	/**
	 * Last complete code, set in onPasswordCompleted and read when the shake-screen intent is
	 * built; reset to "" after a non-null reply.
	 */
	private String code;
	
	private void bindViews() {
		// The layout is set here, so bindViews must run before bindListeners.
		setContentView(R.layout.ui_activity_current);
		closeButton = (Button) this.findViewById(R.id.btn_close);
		shareButton = (Button) this.findViewById(R.id.btn_share);
		passwordView = (GridPasswordView) this.findViewById(R.id.activity_code);
		titleText = (TextView) this.findViewById(R.id.activity_title_text);
		errorLayout = (LinearLayout) this.findViewById(R.id.activity_code_error_layout);
		errorText = (TextView) this.findViewById(R.id.activity_code_error_text);
		confirmButton = (Button) this.findViewById(R.id.bid_activity_error_confirm_button);
		cancelButton = (Button) this.findViewById(R.id.bid_activity_error_cancel_button);
		rootLayout = (LinearLayout) this.findViewById(R.id.shake_root_layout);
		// Kept in a field so onDestroy can recycle the same bitmap.
		backgroundBitmap = BitmapUtils.readBitmap(this, R.drawable.home_bg);
		rootLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
	}

	private void bindListeners() {
		closeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		passwordView.setOnPasswordChangedListener(this);
		// The error panel starts hidden; INVISIBLE keeps its space in the layout, unlike GONE.
		errorLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 打开摇一摇界面
	 */
	void openShakeActivity(Object object){
		errorLayout.setVisibility(View.INVISIBLE);
		Intent intent= null;
		// A null reply starts no screen, but the grid and the code are still cleared below.
		if(object != null){
			HashMap<String, Object> map = (HashMap<String, Object>) object;
			String bullentin = null; String backGround="";
			bullentin = (String) map.get("switch");
			String name = (String)map.get("name");
			backGround = (String)map.get("backGround");
			intent= new Intent(this,ActShake2Activity.class);
			intent.putExtra("switch", bullentin);
			// The code is read here before it is reset to "" at the end of the method.
			intent.putExtra("code", code);
			intent.putExtra("backGround", backGround);
			intent.putExtra("name", name);
			startActivity(intent);
		}
		passwordView.clearPassword();
		code = "";
	}
	
	private Handler messageHandler = new ActCurrentHandler(this);
		
	/**
	 * 显示活动错误信息
	 */
	void showActivityError(Object object){
		if(object != null){
			HashMap<String, Object> map = (HashMap<String, Object>) object;
			String bullentin = (String) map.get("errorMessage");
			// A missing or empty errorMessage falls back to the built-in not-found text, so the
			// panel always opens for a non-null reply.
			if(bullentin != null && !bullentin.equals("")){
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText(bullentin);
			} else {
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText("该活动不存在！");
			}
			code = "";
		} 
		// With a null reply only the grid is cleared; the panel and the stored code stay as they
		// were.
		passwordView.clearPassword();
	}

	private void openShare() {
		Intent intent = new Intent(this, ShareActivity.class);
		// ShareActivity receives share type 15 as a string extra.
		intent.putExtra("shareType", "15");
		startActivity(intent);
	}
	
	private void queryActivity(String code){
		// The template has a single placeholder, @1, in the code field, and formatPlaceholders is
		// given the typed code for it.
		String url ="jsonParam=[{\"dynamicURI\":\"/liveShake\",\"dynamicParameter\":{\"method\":\"queryActByCode\",\"code\":\"@1\"},\"dynamicDataNodeName\":\"precisionMarketing_node\"}]";
		String src = NetworkUtils.formatPlaceholders(url, code);
		// The task gets messageHandler, so its reply is routed to ActCurrentHandler.
		HttpRequestClient.requestJson(this, src,
				new PrecisionMarketingTask(messageHandler, this));
	}
	@Override
	public void onPasswordChanged(String psw) {
	}
	
	@Override
	public void onPasswordCompleted(String psw) {
		// Runs only when every cell is filled; partial edits reach onPasswordChanged, which
		// ignores them.
		code = psw;
		queryActivity(code);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		case R.id.btn_share:
			openShare();
			break;
		case R.id.bid_activity_error_confirm_button:
			finish();
			break;
		case R.id.bid_activity_error_cancel_button:
			// Closes the error panel so another code can be typed.
			errorLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapUtils.recycle(backgroundBitmap);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is consumed here and never reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
}
