/*
 * Second step of a password change: the old and new passwords arrive as intent extras, the user
 * requests an SMS code for the stored mobile, and the submit button sends mobile, code and both
 * passwords in one changePwd request. The send button calls requestSmsCode and starts a 30-second
 * timer; submitting goes through verifySmsCode and then changePwd, which swaps the submit button
 * for a progress layout. Server replies and the SMS receiver registered in onCreate all deliver to
 * the one PwdModiSecHandler. onDestroy cancels the timer and unregisters the receiver.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.valvalio.ech.woxin.ui.response.SmsLoginResultHandler;
import com.valvalio.ech.woxin.ui.response.SmsPwdLoginTask;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

public class PwdModiSecActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, TitleButtonListener {

	Button sendButton;
	Button submitButton;
	RelativeLayout progressLayout;
	private TitleWidget titleWidget;
	EditText codeInput;
	private CountDownTimer countDownTimer;
	ImageView clearButton;
	/**
	 * Filled once in onCreate from the "oldPwd" and "newPwd" extras; null when an extra is absent,
	 * and then changePwd does nothing.
	 */
	private String oldPwd;
	private String newPwd;
	
    private AutoMessageReceiver smsReceiver;

	/**
	 * Shared by the SMS request, the change request and the SMS receiver, so every asynchronous
	 * result of this screen arrives on this one handler.
	 */
	private Handler handler = new PwdModiSecHandler(this);
	


	private void requestSmsCode(String mobile) {

		// The template has only the @1 placeholder, which is filled with the mobile; the reply
		// goes to SmsLoginResultHandler on the shared handler.
		HttpRequestClient.requestJson(
				this,
				NetworkUtils.formatPlaceholders("jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"sendSmsCode\",\"mobile\":\"@1\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]",
						mobile, "", ""),
				new SmsLoginResultHandler(handler));

	}

	private void changePwd(String mobile, String smsCode) {
		// Both passwords from the previous screen are required; if either is null or empty, the
		// tap sends nothing and the buttons stay as they were.
		if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd)) {
			// Hiding submit while the request runs keeps a second tap from sending a duplicate
			// change request.
			submitButton.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);

			// Arguments fill @1 to @6 in order: the mobile, an empty busiNum, the SMS code,
			// checkOld set to "1", then the old and new passwords.
			HttpRequestClient.requestJson(this, NetworkUtils.formatPlaceholders(
					"jsonParam=[{\"dynamicURI\":\"/pwdModify\",\"dynamicParameter\":{\"method\":\"changePwd\",\"mobile\":\"@1\",\"busiNum\":\"@2\",\"smsCode\":\"@3\",\"checkOld\":\"@4\",\"oldPwd\":\"@5\",\"newPwd\":\"@6\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]",
					mobile, "", smsCode, "1", oldPwd, newPwd),
					new SmsPwdLoginTask(handler));
		}
	}

	private void verifySmsCode() {

		// The input is trimmed, so a code of only spaces counts as empty.
		String codeString = codeInput.getText().toString().trim();

		if (TextUtils.isEmpty(codeString)) {
			showToast("短信验证码为空，请重新输入！");
		} else {

			String mobile = (MainApplication.getInstance().getMobile2());
			// With no stored mobile, nothing is sent and no message is shown.
			if (!TextUtils.isEmpty(mobile)) {
				changePwd(mobile, codeString);
			}
		}

	}

	private void startCodeCountDown() {

		String mobile = MainApplication.getInstance().getMobile2();
		// The request and the timer start together, and only when a mobile is stored; without one
		// the send tap does nothing.
		if (!TextUtils.isEmpty(mobile)) {
			requestSmsCode(mobile);
			// 30000 ms in total with a 1000 ms tick gives about 30 one-second ticks; the reference
			// is kept so that cancelCountDown can stop it.
			countDownTimer = new PwdSendCodeTimer(this, 30000L, 1000L).start();

		}

	}

	private void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			// The field is cleared so that a repeated call, such as the one from onDestroy after
			// the timer has already stopped, does nothing.
			countDownTimer = null;
		}
	}
	
    /**
     * 注册短信接收器
     */
    public void registerSmsReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Integer.MAX_VALUE is the largest int, so among ordered receivers of this broadcast this
        // one is asked before those with a lower priority.
        localIntentFilter.setPriority(Integer.MAX_VALUE);
        // The existing receiver object is reused; it is built around the shared handler, so a
        // received message reaches the same handler as the server replies.
        if (smsReceiver == null) {
            smsReceiver = new AutoMessageReceiver(handler);
        }
        registerReceiver(smsReceiver, localIntentFilter);
    }
    
    public void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            // Nulling the field makes a second unregister call a no-op.
            smsReceiver = null;
        }
    }

	/**
	 * 标题栏按钮监听回调方法
	 */
	@Override
	public void doTitleBtnEvent(View view) {
		switch (view.getId()) {
		case R.id.title_backBtn:
			finish();			
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modi_pwd_clear_text:
			codeInput.setText("");
			break;
		case R.id.modi_pwd_btn_send:
			startCodeCountDown();
			break;
		case R.id.modi_pwd_btn:
			verifySmsCode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_modi_sec_layout);
		
		if (getIntent() != null) {
			Intent intent = getIntent();
			oldPwd = intent.getStringExtra("oldPwd");
			newPwd = intent.getStringExtra("newPwd");		
		}

		sendButton = (Button) findViewById(R.id.modi_pwd_btn_send);
		submitButton = (Button) findViewById(R.id.modi_pwd_btn);
		progressLayout = (RelativeLayout) findViewById(R.id.modi_pwd_progress_layout);
		titleWidget = (TitleWidget) findViewById(R.id.title_bar);
		codeInput = (EditText) findViewById(R.id.modi_pwd_editText);
		clearButton = (ImageView) findViewById(R.id.modi_pwd_clear_text);

		codeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Submit is enabled once the code has at least 6 characters; for example, "12345"
				// leaves it disabled and "123456" enables it.
				if (s.length() >= 6) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
		});

		sendButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		titleWidget.setTitleButtonEvents(this);
		clearButton.setOnClickListener(this);
		codeInput.setOnFocusChangeListener(this);
		
		// Registered at creation and released in onDestroy, so the receiver lives as long as the
		// activity.
		registerSmsReceiver();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		cancelCountDown();
		// Re-enabled together with cancelling the timer, because a cancelled CountDownTimer never
		// reaches its onFinish.
		sendButton.setEnabled(true);
		unregisterSmsReceiver();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.modi_pwd_editText:
			// The clear button's visibility follows the focus state of the code field, through the
			// base class helper.
			setViewVisibility(hasFocus, clearButton, codeInput);
			break;
		default:
			break;
		}
	}

}
