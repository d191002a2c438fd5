/*
 * Screen where the user enters an SMS verification code for the stored mobile number and submits
 * it for checking. One Handler, SmsCodeHandler, is given to both JSON result handlers and to the
 * SMS broadcast receiver, so every asynchronous reply comes back through it. onCreate inflates the
 * layout, wires the views and registers the receiver; onDestroy cancels the resend timer and
 * unregisters the receiver, keeping those calls paired. Submitting swaps the submit button for a
 * wait panel until showSubmitButton(true) brings it back.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.broadcast.AutoMessageReceiver;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.CheckSmsCodeHandler;
import com.valvalio.ech.woxin.ui.response.SmsLoginResultHandler;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

/**
 * 短信检测码
 */
public class SMSChkCodeActivity extends BaseActivity implements OnClickListener {
	/**
	 * Shared target for SmsLoginResultHandler, CheckSmsCodeHandler and AutoMessageReceiver, so it
	 * must exist before any request is sent or the receiver is created.
	 */
	private final Handler handler = new SmsCodeHandler(this);
	private InputMethodManager inputMethodManager;
	private AutoMessageReceiver smsReceiver;
	String intentType;
	// 发送短信验证码请求
	protected void requestSmsCode(String m) {
		// The "@1" placeholder in the JSON template is replaced by the mobile number through
		// NetworkUtils.formatPlaceholders.
		HttpRequestClient.requestJson(this,
				NetworkUtils.formatPlaceholders("jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"sendSmsCode\",\"mobile\":\"@1\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]", m),
				new SmsLoginResultHandler(handler));
	}
	// 提交验证码请求，无网络时延迟一秒后交由任务处理
	private void submitSmsCode(String m, String p) {
			// Hidden before the network check, so the wait panel shows in both branches and the
			// button stays hidden until showSubmitButton(true) is called.
			showSubmitButton(false);
			if(NetworkUtils.isNetworkAvailable()) {
				HttpRequestClient.requestJson(this, NetworkUtils.formatPlaceholders("jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"ckeckSmsCode\",\"m\":\"@1\",\"p\":\"@2\",},\"dynamicDataNodeName\":\"ckeckSmsCode_node\"}]", m, p), new CheckSmsCodeHandler(handler));
			} else {
				// When offline, no request is sent; SmsCodeRetryTask runs on the shared handler
				// after 1000 ms instead.
				handler.postDelayed(new SmsCodeRetryTask(this), 1000L);
			}
	}

	void showSubmitButton(boolean show){
		if(show) {
			submitButton.setVisibility(View.VISIBLE);
			waitLayout.setVisibility(View.GONE);
		} else {
			submitButton.setVisibility(View.GONE);
			waitLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	public void registerSmsReceiver() {
		IntentFilter receiverFilter = new IntentFilter();
		receiverFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Asks for the largest priority an int allows, so this receiver is ordered ahead of
		// lower-priority receivers for SMS broadcasts.
		receiverFilter.setPriority(Integer.MAX_VALUE);
		// Reuses an existing receiver object and only builds one on the first call.
		if(this.smsReceiver == null) {
			this.smsReceiver = new AutoMessageReceiver(handler);
		}
		
		this.registerReceiver(this.smsReceiver, receiverFilter);
		
	}

	public void unregisterSmsReceiver() {
		if(this.smsReceiver != null) {
			this.unregisterReceiver(this.smsReceiver);
			// Clearing the field makes a second call a no-op, since unregisterReceiver throws for
			// a receiver that is not registered.
			smsReceiver = null;
		}
	}
	
	// ============================== 输入框  ===================================================
	private RelativeLayout waitLayout;
	EditText codeInput;              //输入框
	ImageView clearButton;           //删除按钮
	Button sendCodeButton;            //发送验证码
	private Button submitButton;      //提交验证码
	/** 初始化组件 */
	private void initViews() {
		waitLayout = (RelativeLayout) findViewById(R.id.lo_wait);
		codeInput = (EditText) findViewById(R.id.chkcode_input);
		sendCodeButton = (Button) findViewById(R.id.chkcode_sendsmscode);
		submitButton = (Button) findViewById(R.id.chkcode_submit);
		clearButton = (ImageView) findViewById(R.id.chkcode_clear);
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		TitleWidget mtitleWidget = (TitleWidget) findViewById(R.id.chkcode_title);   //标题部件
		mtitleWidget.setTitleButtonEvents(new SmsCodeTitleListener(this));
		// 给验证码输入框添加文本变化监听
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
		// 对清除按钮添加点击事件
		clearButton.setOnClickListener(this);
	}

	private CountDownTimer countDownTimer;
	private void startCountDown() {
		String mobile = MainApplication.getInstance().getMobile2();
		// With no stored mobile number the click does nothing and no countdown starts.
		if(!TextUtils.isEmpty(mobile)){
			// Cancels a running timer first, so repeated clicks never leave two countdowns ticking
			// at once.
			if(countDownTimer != null) {
				countDownTimer.cancel();
			}
			// 30000 ms total with a 1000 ms interval gives about 30 ticks.
			countDownTimer = new SmsResendTimer(this, 30000L, 1000L);
			countDownTimer.start();
		}
	}
	@Override
	public void onClick(View v) {
		if (v == sendCodeButton) {
			// 开始重发倒计时
			startCountDown();
		} else if (v == submitButton) {
			/** 提交验证码 */
			if (TextUtils.isEmpty(codeInput.getText())) {
				MainApplication.getInstance().showLongToast("验证码不能为空！");
			} else if ("点击获取".equals(sendCodeButton.getText())){
				MainApplication.getInstance().showLongToast("请先点击获取短信！");
			} else {
				submitSmsCode(MainApplication.getInstance().getMobile2(), codeInput.getText().toString());
			}
		} else if (v == clearButton) {
			// 清空验证码输入框
			codeInput.setText("");
		}
	}
	

	// ===================================== 生命周期  =============================================

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_code);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		initViews();
		Intent it = getIntent();
		intentType = it.getStringExtra("intentType");
		// Registered here and unregistered in onDestroy, so the receiver lives for the whole
		// activity.
		this.registerSmsReceiver();
	}

	protected void onPause() {
		super.onPause();
		// Hides the keyboard tied to the code field whenever the screen loses focus.
		inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep ticking against a destroyed activity.
		if(countDownTimer != null) {
			countDownTimer.cancel();
		}
		this.unregisterSmsReceiver();
	}

	@Override
	public void onBackPressed() {
		// The result is set before finishing, or the caller would not get it.
		this.setResult(10116);
		super.onBackPressed();
	}
}
