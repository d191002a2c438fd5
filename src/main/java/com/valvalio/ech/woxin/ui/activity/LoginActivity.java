/*
 * Shows a login screen that signs a user in with a mobile number and either a service password or
 * an SMS code, then finishes with result code 100. onCreate builds the views, wires the listeners
 * and registers an SMS broadcast receiver. Clicks go through onClick to the validation in
 * submitLogin or requestSmsCodeWithCountdown, which send JSON requests whose resolvers report back
 * through the shared handler. Recently used numbers are stored in activity preferences as a Base64
 * string of a serialized list, and that list feeds the phone field's autocomplete. The smsMode
 * flag, the two saved password strings and focusState are shared between the mode toggle and the
 * focus callbacks.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.broadcast.AutoMessageReceiver;
import com.valvalio.ech.woxin.manager.NetworkStatus;
import com.valvalio.ech.woxin.sso.LoginInfoStore;
import com.valvalio.ech.woxin.sso.SsoLoginManager;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.services.FlowNotityService;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.SmsLoginCodeHandler;
import com.valvalio.ech.woxin.ui.response.SmsLoginResultHandler;
import com.valvalio.ech.woxin.ui.response.SsoLoginResolver;
import com.valvalio.ech.woxin.ui.widget.KeyboardLayout;
import com.valvalio.ech.woxin.ui.widget.OnIndexChangedListener;
import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CipherUtils;
import com.valvalio.ech.woxin.utils.FileCache;
import com.valvalio.ech.woxin.utils.AppPrefs;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.lanvovia.bdpush.BindInfo;
import com.lanvovia.bdpush.PushUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * 登录页面
 */
@SuppressLint("ClickableViewAccessibility")
public class LoginActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener,
		View.OnTouchListener, OnIndexChangedListener {

	private static final String logTag = LoginActivity.class.getSimpleName();

	EditText pwdEdit;

	Dialog dialog;

	private CountDownTimer countDownTimer;

	private InputMethodManager inputManager;// 輸入法管理器

	private SharedPreferences prefs;

	private SharedPreferences.Editor prefsEditor;

	AutoCompleteTextView phoneEdit;

	ImageView ivClearPhone;

	ImageView ivClearPwd;

	ImageView ivDropdown;

	ImageView ivSeeClear;

	RelativeLayout rootLayout;

	Button getSmsButton;

	Button loginButton;

	String cachedText;

	/**
	 * 切换到服务密码登录时,保存用户输入的短信密码
	 */
	private String savedPwd;

	/**
	 * 切换到短信密码登录时,保存用户输入的服务密码
	 */
	String savedSmsPwd;

	/**
	 * 是否设置为自动登录
	 */
	boolean autoLogin = true;

	/**
	 * 是否设置为保存兑换码
	 */
	boolean rememberPwd = true;

	/**
	 * 加载数据布局
	 */
	RelativeLayout loadingLayout3;

	/**
	 * 记录手机号码
	 */
	private List recentPhones = new ArrayList();

	/**
	 * 跳转到修改服务密码页面
	 */
	private TextView forgetPwdLink;

	/**
	 * 自动登录自
	 */
	private LinearLayout autoLoginLayout;

	/**
	 * 记住兑换码
	 */
	private LinearLayout rememberLayout;

	/**
	 * 服务密码找回
	 */
	private LinearLayout forgetLayout;

	/**
	 * 帮助
	 */
	private LinearLayout helpLayout;

	/**
	 * 切换登录模式正文
	 */
	private TextView switchModeText;

	/**
	 * 服务密码登录布局
	 */
	private RelativeLayout pwdModeLayout;

	/**
	 * 记录当前登录模式，true表示为短信验证码登录,false表示为服务密码登录
	 */
	boolean smsMode;

	/**
	 * 点击关闭登录页面
	 */
	private ImageView clearPhoneHistoryIcon;

	/**
	 * 自动登录选中按钮
	 */
	private ImageView ivAutoLoginCheck;

	/**
	 * 记住兑换码选中按钮
	 */
	private ImageView ivRememberCheck;

	/**
	 * 键盘事件监听
	 */
	private KeyboardLayout keyboardLayout;

	/**
	 * 软键盘状态，true表示打开软键盘，false表示没有打开软键盘
	 */
	boolean keyboardShown;

	/**
	 * 密码输入框是否获得焦点
	 */
	boolean focusOnPwd;

	/**
	 * 记录焦点所在输入框，0为手机号码，1为密码，-1为未记录
	 */
	private int focusState = -1;

	ScrollView scrollView;

	LoginInfoStore sessionManager;

	SsoLoginManager accountHelper;

	/**
	 * 密文
	 */
	String secretPwd;

	/**
	 * 手机号码
	 */
	String phone;

	/**
	 * 监听手机发来的广播
	 */
	private AutoMessageReceiver smsReceiver;

	/**
	 * Passed to every response resolver and to the SMS receiver, so their results come back
	 * through this activity's LoginHandler.
	 */
	private Handler handler = new LoginHandler(this);

	/**
	 * 将Base64编码的数据解码成对象流
	 */
	public static ObjectInputStream toObjectStream(String str) {
		// Decodes Base64 text to bytes and wraps them in an object stream. If the stream header
		// cannot be read, the error is logged and null is returned; loadRecentPhones catches the
		// exception that follows from using it.
		ObjectInputStream oi = null;
		byte[] data = Base64.decodeBase64(str.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		try {
			oi = new ObjectInputStream(bais);
		} catch (Exception ex) {
			LogUtils2.error("LoginActivity", ex.toString());
		}
		return oi;
	}

	private void login(boolean isSmsMode, final String username,
			final String password) {
		// 当不为短信登陆时，传入的值为服务密码
		if (!isSmsMode) {
			try {
				byte[] secretPwd = CipherUtils.encrypt("KEY_HERE", password.getBytes("UTF-8"));
				String serSecretPwd = Base64Codec.encode(secretPwd);

				// 推送绑定信息
				BindInfo bindInfo = PushUtil.getBindInfo(this);

				HttpRequestClient.requestJson(this, NetworkUtils.formatPlaceholders(
						"jsonParam=[{\"dynamicURI\":\"/login\"," + "\"dynamicParameter\":{"
								+ "\"method\":\"ln\"," + "\"m\":\"@1\"," + "\"p\":\"@2\","
								+ "\"deviceCode\":\"@3\"},"
								+ "\"dynamicDataNodeName\":\"pwdLogin_node\"" + "}]", username,
						serSecretPwd, bindInfo == null ? "" : bindInfo.getChannelId() + "_"
								+ bindInfo.getUserId()), new SsoLoginResolver(handler));
				// The encoded password and the number are stored only after the request call
				// returns. An encoding exception skips both the request and these fields.
				this.secretPwd = serSecretPwd;
				phone = username;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// SMS login uses method smsLn, node smsPwdLogin and a different resolver,
			// SmsLoginCodeHandler.
			BindInfo bindInfo = PushUtil.getBindInfo(this);

			HttpRequestClient.requestJson(this, NetworkUtils.formatPlaceholders(
					"jsonParam=[{\"dynamicURI\":\"/login\"," + "\"dynamicParameter\":{"
							+ "\"method\":\"smsLn\"," + "\"m\":\"@1\"," + "\"p\":\"@2\","
							+ "\"deviceCode\":\"@3\"},"
							+ "\"dynamicDataNodeName\":\"smsPwdLogin\"" + "}]", username,
							password, bindInfo == null ? "" : bindInfo.getChannelId() + "_"
									+ bindInfo.getUserId()), new SmsLoginCodeHandler(handler));
			phone = username;
		}
	}

	/**
	 * Hides the keyboard while the window still exists. The result code is 100 in both branches,
	 * so callers tell success from cancel only by whether the "loginUserBean" extra is present.
	 */
	void finishWithResult(UserInfo userInfo) {
		hideKeyboard();
		if (userInfo != null) {
			Intent intent = new Intent();
			intent.putExtra("loginUserBean", userInfo);
			setResult(100, intent);
		} else {
			setResult(100);
		}
		finish();
		overridePendingTransition(R.anim.activity_close_enter,
				R.anim.activity_close_exit);
	}

	/**
	 * 需要流量提醒且服务未运行时启动流量提醒服务
	 */
	void startFlowServiceIfNeeded(String mobile) {
		// Starts the service only when notification is enabled for this number and no service with
		// this exact class-name string is running. The string has to match FlowNotityService's
		// full name for the running check to work.
		if (AppPrefs.getInstance().isNotityEnabled(mobile)
				&& !NetworkStatus.getInstance(this).isServiceRunning(
						"com.valvalio.ech.woxin.services.FlowNotityService")) {
			startService(new Intent(this, FlowNotityService.class));
		}
	}

	@SuppressLint("InlinedApi")
	private void initViews() {

		keyboardLayout = (KeyboardLayout) findViewById(R.id.activity_login);

		scrollView = (ScrollView) findViewById(R.id.sv);
		scrollView.setOnTouchListener(this);

		rootLayout = (RelativeLayout) findViewById(R.id.rl_2);// 登录正文布局
		ivDropdown = (ImageView) findViewById(R.id.iv_login_dropdown);// 下拉按钮
		ivSeeClear = (ImageView) findViewById(R.id.iv_login_see_clear);// 显示或清空密码
		clearPhoneHistoryIcon = (ImageView) findViewById(R.id.del);// 关闭按钮
		forgetPwdLink = (TextView) findViewById(R.id.forget_pwd);// 忘记服务密码
		autoLoginLayout = (LinearLayout) findViewById(R.id.ll_login_auto_login);// 自动登录
		rememberLayout = (LinearLayout) findViewById(R.id.ll_login_remember);// 记住密码
		forgetLayout = (LinearLayout) findViewById(R.id.ll_login_forget_pwd);// 服务密码找回
		helpLayout = (LinearLayout) findViewById(R.id.ll_login_help);// 帮助
		ivAutoLoginCheck = (ImageView) findViewById(R.id.iv_auto_login);// 自动登录按钮
		ivRememberCheck = (ImageView) findViewById(R.id.iv_login_remember);// 记住兑换码按钮
		switchModeText = (TextView) findViewById(R.id.tv_login_get_sms_code);// 验证码登录
		getSmsButton = (Button) findViewById(R.id.btn_login_get_sms_code);// 获取短信
		ivClearPhone = (ImageView) findViewById(R.id.iv_clear_phone);// 清空手机号
		ivClearPwd = (ImageView) findViewById(R.id.et_login_pwd_clear);// 清空密码或验证码
		ivClearPhone.setOnClickListener(this);
		ivClearPwd.setOnClickListener(this);
		pwdEdit = (EditText) findViewById(R.id.et_login_pwd);// 服务密码或验证码编辑框
		phoneEdit = (AutoCompleteTextView) findViewById(R.id.et_login_phone);// 手机号码编辑框
		pwdModeLayout = (RelativeLayout) findViewById(R.id.rl_registe_phone_num);// 服务密码正文布局
		loginButton = (Button) findViewById(R.id.btn_login);// 登录
		loadingLayout3 = (RelativeLayout) findViewById(R.id.login_loading_layout);// 显示正在加载布局

		// Masked by default because smsMode starts false, which is password mode.
		pwdEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		// 自动登录设置保存密码
		ivAutoLoginCheck.setSelected(true);
		// Both boxes start selected to match the initial true values of autoLogin and rememberPwd.
		ivRememberCheck.setSelected(true);

		// Mode 0 opens preferences private to this activity. loadRecentPhones has to run before
		// the adapter is built because it replaces the recentPhones list object. The adapter then
		// keeps that same list, which saveRecentPhone later edits in place.
		prefs = getPreferences(0);
		prefsEditor = prefs.edit();
		loadRecentPhones();
		ArrayAdapter adapter = new ArrayAdapter(this,
				R.layout.login_autocomplete_text_view, recentPhones);
		phoneEdit.setAdapter(adapter);

		pwdEdit.addTextChangedListener(new PwdWatcher(this));
		phoneEdit.addTextChangedListener(new PasswordTextWatcher(this));
	}

	private void requestSmsCode(String phoneNum) {
		// Asks the server to send a login code to the number; SmsLoginResultHandler handles the
		// reply.
		HttpRequestClient.requestJson(this, NetworkUtils.formatPlaceholders(
				"jsonParam=[{\"dynamicURI\":\"/sms\"," + "\"dynamicParameter\":{"
						+ "\"method\":\"sendSmsLoginCode\"," + "\"mobile\":\"@1\"},"
						+ "\"dynamicDataNodeName\":\"smsPwdLogin\"" + "}]", phoneNum),
				new SmsLoginResultHandler(handler));
	}

	/**
	 * 保存最近登录的手机号码，最多保留5个
	 */
	void saveRecentPhone(String mobile) {
		// Keeps at most five numbers, newest first. For example, saving f on [a,b,c,d,e] drops e
		// and gives [f,a,b,c,d], and saving c on [a,b,c] moves c to the front to give [c,a,b].
		if (recentPhones.size() >= 5 && !recentPhones.contains(mobile)) {
			recentPhones.remove(recentPhones.size() - 1);
		}
		if (!recentPhones.contains(mobile)) {
			recentPhones.add(0, mobile);
		} else {
			for (int i = 0; i < recentPhones.size(); i++) {
				if (mobile.equals(recentPhones.get(i))) {
					recentPhones.remove(i);
				}
			}
			recentPhones.add(0, mobile);
		}
		// The whole list is serialized, Base64-encoded and written under "phone". commit writes
		// synchronously.
		prefsEditor.putString("phone", serializeToString(recentPhones).toString());
		prefsEditor.commit();
	}

	private void loadRecentPhones() {
		// "-1" is the default that means nothing has been saved. On any read failure the empty
		// list from the field initializer stays in place.
		String savedPhone = prefs.getString("phone", "-1");
		if (!"-1".equals(savedPhone)) {
			try {
				// 取出存放的手机号码到集合中
				recentPhones = (ArrayList) LoginActivity.toObjectStream(
						savedPhone).readObject();
			} catch (Exception e) {
				LogUtils2.error(logTag, e.toString());
			}
		}
	}

	private void bindListeners() {
		clearPhoneHistoryIcon.setOnClickListener(this);
		forgetPwdLink.setOnClickListener(this);
		autoLoginLayout.setOnClickListener(this);
		rememberLayout.setOnClickListener(this);
		switchModeText.setOnClickListener(this);
		getSmsButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		pwdEdit.setOnFocusChangeListener(this);
		forgetLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		// Keyboard state changes arrive through onIndexChanged.
		keyboardLayout.setOnkbdStateListener(this);
	}

	private void clearPhoneInput() {
		phoneEdit.setText("");

		// Closes the suggestion dropdown so it does not stay open over the emptied field.
		if (phoneEdit.isPopupShowing())
			phoneEdit.dismissDropDown();
	}

	private void submitLogin() {
		// The checks run in this order: SMS mode with no code requested yet, then a number that is
		// empty or shorter than 11, then an empty password, then a password-mode password shorter
		// than 6. For example, "1380013800" has 10 characters and is rejected. SMS codes get no
		// length check. The first check reads the button and switch labels, not smsMode.
		final String phone = phoneEdit.getText().toString().trim();
		// 如果验证码登录模式没有点击获取验证码
		if ("点击获取".equals(getSmsButton.getText().toString())
				&& switchModeText.getText().toString()
						.equals("切换为服务密码登录")) {
			showToast("请点击获取短信！");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			showToast("手机号码为空，请重新输入！");
			return;
		} else if (phone.length() < 11) {
			showToast("您输入的手机号码不足11位，请重新输入！");
			return;
		}

		// 获取输入的短信密码或兑换码
		final String pwd = pwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			if (smsMode) {
				showToast("短信密码为空，请重新输入！");
			} else {
				showToast("服务密码为空，请重新输入！");
			}
			return;
		} else if (pwd.length() < 6 && !smsMode) {// 当是服务密码登录模式时，密码小于6位有效，否则不通过
			showToast("您输入的服务密码不足6位，请重新输入！");
			return;
		}

		// The login button is swapped for the loading layout only after every check has passed.
		loginButton.setVisibility(View.GONE);
		loadingLayout3.setVisibility(View.VISIBLE);
		login(smsMode, phone, pwd);
	}

	private void requestSmsCodeWithCountdown() {

		final String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast("手机号码为空，请重新输入！");
			return;
		} else if (phone.length() < 11) {
			showToast("您输入的手机号码不足11位，请重新输入！");
			return;
		}
		// The request is sent before the timer starts. The timer runs for 30 s with 1 s ticks and
		// is kept in a field so onDestroy can cancel it.
		requestSmsCode(phone);
		countDownTimer = new ResendCountDownTimer(this, 30000, 1000);
		countDownTimer.start();
	}

	@SuppressLint("InlinedApi")
	private void toggleLoginMode() {
		// Each mode keeps its own typed text: the current text is saved before the field is
		// overwritten with the other mode's saved text. Leaving password mode stores the text in
		// savedSmsPwd, and entering SMS mode restores savedPwd. SMS text is shown in clear, while
		// password text is masked.
		if (!smsMode) {
			pwdEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			smsMode = true;
			switchModeText.setText("切换为服务密码登录");
			getSmsButton.setVisibility(View.VISIBLE);
			pwdModeLayout.setVisibility(View.INVISIBLE);
			savedSmsPwd = pwdEdit.getText().toString();
			// 重新请求密码输入框焦点
			restoreFocus();
			if (!TextUtils.isEmpty(savedPwd)) {
				pwdEdit.setHint("请输入短信密码");
				pwdEdit.setText(savedPwd);
				pwdEdit.setSelection(savedPwd.length());// 以保证切换输入时,光标在文本最后面。
			} else {
				pwdEdit.setText("");
				pwdEdit.setHint("请输入短信密码");
			}
			saveFocusState();
		} else {
			pwdEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			smsMode = false;
			switchModeText.setText("切换为短信密码登录");
			getSmsButton.setVisibility(View.GONE);
			pwdModeLayout.setVisibility(View.VISIBLE);
			savedPwd = pwdEdit.getText().toString();
			restoreFocus();
			if (!TextUtils.isEmpty(savedSmsPwd)) {
				pwdEdit.setHint("请输入6位数字服务密码");
				pwdEdit.setText(savedSmsPwd);
				pwdEdit.setSelection(savedSmsPwd.length());
			} else {
				pwdEdit.setText("");
				pwdEdit.setHint("请输入6位数字服务密码");
			}
			saveFocusState();
		}
	}

	/**
	 * 存储焦点状态
	 */
	private void saveFocusState() {
		// focusState is left unchanged when neither field has focus.
		if (phoneEdit.hasFocus()) {
			focusState = 0;
		} else if (pwdEdit.hasFocus()) {
			focusState = 1;
		}
	}

	/**
	 * 重新获得焦点
	 */
	private void restoreFocus() {
		// -1 means no focus has been recorded yet, so a mode switch before any focus change leaves
		// focus alone.
		if (focusState == -1)
			return;
		if (focusState == 0) {
			phoneEdit.requestFocus();
			pwdEdit.clearFocus();
			// The scroll is posted so it runs after the focus change has been processed.
			handler.post(new ScrollToInputRunnable(this));
		} else if (focusState == 1) {
			pwdEdit.requestFocus();
			phoneEdit.clearFocus();
			ivClearPhone.setVisibility(View.GONE);
		}
	}

	private void toggleRememberPwd() {
		// The two boxes are linked: turning remember on also turns auto-login on, and
		// toggleAutoLogin turns remember off when auto-login goes off. So remember is never
		// selected while auto-login is off.
		if (!rememberPwd) {
			rememberPwd = true;
			if (!autoLogin) {
				autoLogin = true;
				ivAutoLoginCheck.setSelected(autoLogin);
			}
		} else {
			rememberPwd = false;
		}

		ivRememberCheck.setSelected(rememberPwd);
	}

	private void toggleAutoLogin() {
		if (!autoLogin) {
			autoLogin = true;
		} else {
			autoLogin = false;
			if (rememberPwd) {
				rememberPwd = false;
				ivRememberCheck.setSelected(rememberPwd);
			}
		}
		ivAutoLoginCheck.setSelected(autoLogin);
	}

	final void openForgetPwd() {
		Intent intent = new Intent();
		intent.setClass(this, ForgetPwdActivity.class);
		startActivity(intent);
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// cancel keyboard
		View view = LoginActivity.this.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public String serializeToString(Object o) {
		// The buffer starts at 1024 bytes and grows as needed. If an IOException occurs, whatever
		// bytes were written are still encoded and returned.
		ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
		try {
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			oo.writeObject(o);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(Base64.encodeBase64(bo.toByteArray()));

	}

	// 注册receiver
	public void registerSmsReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// The highest priority places this receiver first among ordered receivers for incoming
		// SMS. An existing receiver object is reused.
		intentFilter.setPriority(Integer.MAX_VALUE);
		if (smsReceiver == null) {
			smsReceiver = new AutoMessageReceiver(handler);
		}
		registerReceiver(smsReceiver, intentFilter);
	}

	@Override
	public void onIndexChanged(int i) {
		// -3 posts HidePanelRunnable only while keyboardShown is false, -2 posts
		// ShowPanelRunnable, and other values are ignored. Posting runs the work after this
		// callback returns.
		switch (i) {
		case -3:
			if (!keyboardShown) {
				handler.post(new HidePanelRunnable(this));
			}
			break;
		case -2:
			handler.post(new ShowPanelRunnable(this));
			break;
		default:
			break;
		}
	}

	// 解注册
	public void unregisterSmsReceiver() {
		if (smsReceiver != null) {
			// The null check stops a second unregister call, and clearing the field lets
			// registerSmsReceiver create a new receiver.
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear_phone:
			clearPhoneInput();
			break;
		case R.id.et_login_pwd_clear:
			pwdEdit.setText("");
			break;
		case R.id.btn_login_get_sms_code:
			requestSmsCodeWithCountdown();
			break;
		case R.id.ll_login_auto_login:// 设置自动登录
			toggleAutoLogin();
			break;
		case R.id.ll_login_remember:// 设置记住兑换码
			toggleRememberPwd();
			break;
		case R.id.btn_login:
			submitLogin();
			break;
		case R.id.tv_login_get_sms_code:// 点击此文字切换验证码登录与兑换码登录模式
			toggleLoginMode();
			break;
		// The close icon and the back key both finish with a null user.
		case R.id.del:// 关闭登录页面
			finishWithResult((UserInfo) null);
			break;
		case R.id.forget_pwd:// 【兑换码找回】
			openForgetPwd();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews has to run before bindListeners because it assigns the views that
		// bindListeners uses. The receiver registered last is unregistered in onDestroy.
		sessionManager = new LoginInfoStore(this);
		accountHelper = new SsoLoginManager(this);

		setContentView(R.layout.activity_login);

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		initViews();
		bindListeners();

		// 开启短信接收监听
		registerSmsReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from reaching this activity's button after it is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		unregisterSmsReceiver();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_login_phone:
			setViewVisibility(hasFocus, ivClearPhone, phoneEdit);
			setViewVisibility(!hasFocus, ivClearPwd, pwdEdit);
			break;
		// Gaining password focus shows its clear icon and hides the phone one; losing focus does
		// the reverse. focusState becomes 1 on gain and 0 on loss.
		case R.id.et_login_pwd:
			setViewVisibility(hasFocus, ivClearPwd, pwdEdit);
			setViewVisibility(!hasFocus, ivClearPhone, phoneEdit);
			if (hasFocus) {
				focusOnPwd = true;
				focusState = 1;
			} else {
				focusOnPwd = false;
				focusState = 0;
			}
			break;
		default:
			break;
		}

	}

	// 点击返回键退出登录界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// finishWithResult has already called finish, and the back key is then still passed to
			// super.
			finishWithResult((UserInfo) null);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so returning from the forgot-password screen resets the field
		// to the cached "remLoginMobile" number when one exists.
		phoneEdit.requestFocus();
		FileCache mCache = FileCache.getDefault(this);
		String mobile = mCache.getAsString("remLoginMobile");
		if (!TextUtils.isEmpty(mobile)) {
			phoneEdit.setText(mobile);
			phoneEdit.setSelection(mobile.length());
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		// Lifting a finger on the scroll area toggles the keyboard off while keyboardShown is
		// true.
		if (view == scrollView) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				if (keyboardShown) {
					inputManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				break;
			}
		} else if (view == phoneEdit) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				inputManager.showSoftInput(phoneEdit,
						InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			}
		}
		// Returns false so the scroll view and fields still handle the touch themselves.
		return false;
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}

}
