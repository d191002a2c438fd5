/*
 * Runs a password-reset form that collects a mobile number, an ID number, an SMS code and a new
 * password typed twice. The code button validates the number, sends a sendSmsCode request and
 * starts a 30-second countdown. Submit validates every field, encrypts and Base64-encodes the new
 * password, sends a resetPwd request and swaps the submit button for the result layout. Both
 * requests, and an SMS broadcast receiver registered in onCreate, report through one shared
 * Handler; onDestroy cancels the countdown and unregisters that receiver.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.broadcast.AutoMessageReceiver;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.SmsLoginResultHandler;
import com.valvalio.ech.woxin.ui.response.SmsPwdLoginHandler;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CipherUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;

import java.io.UnsupportedEncodingException;

@SuppressLint("HandlerLeak")
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, TitleButtonListener {

	public static final String TAG = ForgetPwdActivity.class.getSimpleName();

	/**
	 * One Handler built around this activity and given to the SMS-code response handler, the reset
	 * response handler and the SMS receiver, so all three deliver their results through it.
	 */
	private Handler handler = new ForgetPwdResultHandler(this);

	private TitleWidget titleWidget;
	private EditText phoneEditText;
	private EditText certNumberEditText;
	/**
	 * Package-private rather than private, so same-package helpers constructed with this activity,
	 * such as the watchers and the countdown timer, can reach these views directly.
	 */
	EditText smsCodeEditText;
	private EditText newPwdEditText;
	private EditText confirmPwdEditText;
	Button submitButton;
	Button getSmsCodeButton;
	ImageView clearPhoneIcon;
	ImageView clearCertIcon;
	ImageView clearSmsIcon;
	ImageView clearNewPwdIcon;
	ImageView clearConfirmPwdIcon;
	RelativeLayout resultLayout;

	private AutoMessageReceiver smsReceiver;

	/**
	 * Null whenever no countdown is running; cancelCountDown clears it and re-enables the code
	 * button.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xfb_activity_forget_pwd);

		titleWidget = (TitleWidget) findViewById(R.id.titleWidget);
		submitButton = (Button) findViewById(R.id.submit);
		getSmsCodeButton = (Button) findViewById(R.id.sms_code);
		phoneEditText = (EditText) findViewById(R.id.forget_pwd_phone);
		certNumberEditText = (EditText) findViewById(R.id.forget_pwd_cert);
		smsCodeEditText = (EditText) findViewById(R.id.forget_pwd_sms_code);
		newPwdEditText = (EditText) findViewById(R.id.forget_pwd_new_pwd);
		confirmPwdEditText = (EditText) findViewById(R.id.forget_pwd_confirm);
		resultLayout = (RelativeLayout) findViewById(R.id.forget_pwd_result);
		clearPhoneIcon = (ImageView) findViewById(R.id.clear_phone);
		clearCertIcon = (ImageView) findViewById(R.id.clear_cert);
		clearSmsIcon = (ImageView) findViewById(R.id.clear_sms);
		clearNewPwdIcon = (ImageView) findViewById(R.id.clear_new_pwd);
		clearConfirmPwdIcon = (ImageView) findViewById(R.id.clear_confirm_pwd);

		clearPhoneIcon.setOnClickListener(this);
		clearCertIcon.setOnClickListener(this);
		clearSmsIcon.setOnClickListener(this);
		clearNewPwdIcon.setOnClickListener(this);
		clearConfirmPwdIcon.setOnClickListener(this);

		titleWidget.setTitleButtonEvents(this);
		submitButton.setOnClickListener(this);
		getSmsCodeButton.setOnClickListener(this);

		phoneEditText.addTextChangedListener(new PhoneTextWatcher(this));
		certNumberEditText.addTextChangedListener(new CertTextWatcher(this));
		smsCodeEditText.addTextChangedListener(new SmsTextWatcher(this));
		newPwdEditText.addTextChangedListener(new NewPwdTextWatcher(this));
		confirmPwdEditText
				.addTextChangedListener(new ConfirmPwdTextWatcher(this));
		phoneEditText.setOnFocusChangeListener(this);
		certNumberEditText.setOnFocusChangeListener(this);
		smsCodeEditText.setOnFocusChangeListener(this);
		newPwdEditText.setOnFocusChangeListener(this);
		confirmPwdEditText.setOnFocusChangeListener(this);

		// 注册短信接收广播
		registerSmsReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer ticks against a finished screen, and unregisters the
		// receiver registered in onCreate; Android reports a receiver still registered when its
		// activity is destroyed as leaked.
		cancelCountDown();
		unregisterSmsReceiver();
	}

	@Override
	public void doTitleBtnEvent(View v) {
		// Only the back button is handled; any other title button id falls through and does
		// nothing.
		switch (v.getId()) {
		case R.id.back_button: // 返回
			finish();
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms_code: // 获取验证码
			requestSmsCode();
			break;
		case R.id.submit: // 提交
			submitForm();
			break;
		case R.id.clear_phone: // 清空用户名
			phoneEditText.setText("");
			break;
		case R.id.clear_cert: // 清空证件号码
			certNumberEditText.setText("");
			break;
		case R.id.clear_sms: // 清空短信验证码
			smsCodeEditText.setText("");
			break;
		case R.id.clear_new_pwd: // 清空新服务密码
			newPwdEditText.setText("");
			break;
		case R.id.clear_confirm_pwd: // 清空确认密码
			confirmPwdEditText.setText("");
			break;
		}
	}

	// 获取验证码
	private void requestSmsCode() {
		// The number is trimmed, then rejected if empty or shorter than 11 characters; longer
		// input and non-digit characters pass, so a 10-character entry is refused while a
		// 12-character one is sent.
		String userName = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			showToast("手机号码为空，请重新输入！");
			return;
		}
		if (userName.length() < 11) {
			showToast("您输入的手机号码不足11位，请重新输入！");
			return;
		}
		sendSmsCode(userName);
		// 进入倒计时
		countDownTimer = new ResendCodeCountDownTimer(this, 30 * 1000, 1000);
		countDownTimer.start();
	}

	/**
	 * Checks run in a fixed order: number, SMS code, ID number, new password, confirmation, then
	 * equality; the first failure shows a toast and returns, so only one problem is reported per
	 * tap.
	 */
	private void submitForm() {
		String userName = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			showToast("手机号码为空，请重新输入！");
			return;
		}
		if (userName.length() < 11) {
			showToast("您输入的手机号码不足11位，请重新输入！");
			return;
		}
		String smsCode = smsCodeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(smsCode)) {
			showToast("短信验证码为空，请重新输入！");
			return;
		}
		String cert = certNumberEditText.getText().toString().trim();
		if (TextUtils.isEmpty(cert)) {
			showToast("证件号码为空，请重新输入！");
			return;
		}
		String pwd = newPwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			showToast("新的服务密码为空，请重新输入！");
			return;
		}
		// Length is counted after trimming, so a five-character password such as 12345 is refused
		// even if typed with spaces around it.
		if (pwd.length() < 6) {
			showToast("您输入的新的服务密码不足6位，请重新输入！");
			return;
		}
		String confirm = confirmPwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(confirm)) {
			showToast("再次输入的新的服务密码为空，请重新输入！");
			return;
		}
		if (confirm.length() < 6) {
			showToast("您再次输入的新的服务密码不足6位，请重新输入！");
			return;
		}
		// The comparison is case-sensitive and uses the trimmed values, so entries that differ
		// only in surrounding spaces count as equal.
		if (!pwd.equals(confirm)) {
			showToast("两次输入的密码不一致，请重新输入！");
			return;
		}
		resetPassword(userName, cert, smsCode, pwd);
		// The submit button is hidden and the result layout shown as soon as the request is sent,
		// without waiting for its response.
		submitButton.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.forget_pwd_phone:// 用户名
			setViewVisibility(hasFocus, clearPhoneIcon, phoneEditText);
			break;
		case R.id.forget_pwd_cert: // 证件号码
			setViewVisibility(hasFocus, clearCertIcon, certNumberEditText);
			break;
		case R.id.forget_pwd_sms_code: // 验证码
			setViewVisibility(hasFocus, clearSmsIcon, smsCodeEditText);
			break;
		case R.id.forget_pwd_new_pwd: // 新密码
			setViewVisibility(hasFocus, clearNewPwdIcon, newPwdEditText);
			break;
		case R.id.forget_pwd_confirm: // 确认密码
			setViewVisibility(hasFocus, clearConfirmPwdIcon, confirmPwdEditText);
			break;
		}
	}

	/**
	 * Does nothing when no countdown exists; otherwise cancels it, drops the reference and
	 * re-enables the code button.
	 */
	private void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
			getSmsCodeButton.setEnabled(true);
		}
	}

	// 获取验证码请求
	private void sendSmsCode(String mobileNumber) {
		// The @1 placeholder in the mobile field is the slot for mobileNumber; the two empty
		// arguments that follow have no matching placeholder in this template.
		String requestUrl = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"sendSmsCode\",\"mobile\":\"@1\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
		requestUrl = NetworkUtils.formatPlaceholders(requestUrl, mobileNumber,
				"", "");
		HttpRequestClient.requestJson(this, requestUrl, new SmsLoginResultHandler(
				handler));

	}

	// 重置密码
	private void resetPassword(String mobileNumber, String cert,
			String sms_code, String resetPwd) {
		// Repeats the emptiness checks from submitForm; if any value is empty it returns without
		// sending anything or telling the user.
		if (TextUtils.isEmpty(mobileNumber) || TextUtils.isEmpty(cert)
				|| TextUtils.isEmpty(sms_code) || TextUtils.isEmpty(resetPwd)) {
			return;
		}
		try {
			// The new password's UTF-8 bytes are encrypted with CipherUtils and then
			// Base64-encoded, giving text that can sit inside the JSON string.
			String newPsd = Base64Codec.encode(CipherUtils.encrypt("YOUR_CIPHER_KEY",
					resetPwd.getBytes("UTF-8")));
			String url = "jsonParam=[{\"dynamicURI\":\"/pwdModify\",\"dynamicParameter\":{\"method\":\"resetPwd\",\"mobile\":\"@1\",\"busiNum\":\"@2\",\"newPwd\":\"@3\",\"psptTypeCode\":\"@4\",\"psptId\":\"@5\",\"smsCode\":\"@6\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
			// Arguments follow placeholders @1 to @6 in order: mobile, empty busiNum, encoded
			// password, empty psptTypeCode, ID number as psptId, SMS code.
			url = NetworkUtils.formatPlaceholders(url, mobileNumber, "", newPsd,
					"", cert, sms_code);
			HttpRequestClient.requestJson(this,url,
		            new SmsPwdLoginHandler(handler));
		} catch (UnsupportedEncodingException e) {
			// Reached only if UTF-8 is reported unsupported, a charset Java platforms are required
			// to support; the request is then skipped with only this log line.
			LogUtils2.error(TAG, "手机密码加密失败!");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly and returns true so the event stops here; other keys
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void registerSmsReceiver() {
		IntentFilter smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Listens for the system SMS_RECEIVED broadcast at the highest priority value, so this
		// receiver is ordered ahead of lower-priority ones.
		smsFilter.setPriority(Integer.MAX_VALUE);
		// The receiver is created once with the shared handler and reused if this method is called
		// again.
		if (smsReceiver == null) {
			smsReceiver = new AutoMessageReceiver(handler);
		}
		registerReceiver(smsReceiver, smsFilter);
	}

	public void unregisterSmsReceiver() {
		// The null check makes a second call a no-op; clearing the field lets a later
		// registerSmsReceiver build a fresh receiver.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}

}
