/*
 * Settings screen that shows the login state, opens the password, sharing, feedback, help, contact
 * and configuration screens, runs an update check and handles logout. onCreate binds the views,
 * then builds the notification manager, UpgradeManager and LogoutManager, then wires the click
 * listeners and starts the first check, so the views and managers exist before anything uses them.
 * Check results return through SettingActivityHandler, which stores a TripleInfo in userInfo and
 * sets the badge; logout results return through LogoutHandler. onResume reads the login state from
 * MainApplication again each time the screen is shown.
 */
package com.valvalio.ech.woxin.ui.activity.setting;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.manager.LoginPromptDialog;
import com.valvalio.ech.woxin.sso.LogoutManager;
import com.valvalio.ech.woxin.update.UpgradeManager;
import com.valvalio.ech.woxin.model.TripleInfo;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.AddressBookActivity;
import com.valvalio.ech.woxin.ui.activity.CreateGesturePasswordActivity;
import com.valvalio.ech.woxin.ui.activity.CustomServiceAssistanceActivity;
import com.valvalio.ech.woxin.ui.activity.EmailOrderEnactActivity;
import com.valvalio.ech.woxin.ui.activity.FeedBackActivity;
import com.valvalio.ech.woxin.ui.activity.ForgetPwdActivity;
import com.valvalio.ech.woxin.ui.activity.PwdModiAcitvity;
import com.valvalio.ech.woxin.ui.activity.SettingSysConfigActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.WebViewLauncher;
import com.c.a.a.ac;

@SuppressLint("HandlerLeak")
public class SettingActivity extends BaseActivity implements View.OnClickListener,
		TitleButtonListener {

	public static final String CLASS_NAME = SettingActivity.class
			.getSimpleName();
	private RelativeLayout faqSyglLayout;
	private RelativeLayout refreshLayout;
	private RelativeLayout changePwdLayout, forgetPwdLayout, gesturePwdLayout;
	/**
	 * Package-private so LogoutHandler can set the not-logged-in text.
	 */
	TextView loginStatusText;
	private RelativeLayout shareLayout, feedbackLayout, addressBookLayout,
			faqCjwtLayout, customServiceLayout, sysConfigLayout;
	private Button loginButton, logoutButton;
	private ImageView newBadgeImage;
	private TitleWidget titleWidget;
	/**
	 * flowManager, notificationManager and userInfo are package-private because
	 * SettingActivityHandler reads and writes them.
	 */
	UpgradeManager flowManager;
	/**
	 * Task returned by the latest checkUpdate call, kept so cancelFlowQuery can act on it before a
	 * new query and in onDestroy.
	 */
	private ac flowTask;
	NotificationManager notificationManager;
	/**
	 * Stays null until SettingActivityHandler receives a TripleInfo; refreshFlow uses that null to
	 * choose between a new query and the stored result.
	 */
	TripleInfo userInfo;
	private LogoutManager logoutManager;
	private LoginPromptDialog smsLoginChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_setting);

		bindViews();
		initManagers();
		bindListeners();
		// The first check passes true, while a tap on the refresh row passes false through
		// refreshFlow.
		startFlowQuery(true);

		smsLoginChecker = new LoginPromptDialog(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances registerReceiver from initManagers, then cancels the pending query and the
		// logout request, both of which report through handlers that hold this activity.
		if (flowManager != null) {
			flowManager.unregisterReceiver();
		}
		cancelFlowQuery();
		if (logoutManager != null) {
			logoutManager.cancelRequest();
		}
	}

	/**
	 * 把绑定的各种监听器放到这个方法里面集中声明
	 */
	private void bindListeners() {
		faqSyglLayout.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		changePwdLayout.setOnClickListener(this);
		forgetPwdLayout.setOnClickListener(this);
		gesturePwdLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		addressBookLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		faqCjwtLayout.setOnClickListener(this);
		customServiceLayout.setOnClickListener(this);
		titleWidget.setTitleButtonEvents(this);
		sysConfigLayout.setOnClickListener(this);
		// This row is bound here by id, and no field keeps it.
		findViewById(R.id.rl_setting_email).setOnClickListener(this);
	}

	private void initManagers() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// messageHandler and logoutHandler2 are field initializers, so they already exist when
		// they are handed to the managers here.
		flowManager = new UpgradeManager(this, messageHandler,
				notificationManager);
		// Must be undone by unregisterReceiver in onDestroy.
		flowManager.registerReceiver();
		logoutManager = new LogoutManager(logoutHandler2, this);
	}

	/**
	 * 把绑定的各种View的东西全部放到这个方法里面
	 */
	private void bindViews() {
		faqSyglLayout = (RelativeLayout) findViewById(R.id.setting_faq_sygl);
		refreshLayout = (RelativeLayout) findViewById(R.id.setting_refresh);
		changePwdLayout = (RelativeLayout) findViewById(R.id.set_change_pwd);
		forgetPwdLayout = (RelativeLayout) findViewById(R.id.set_forget_pwd);
		gesturePwdLayout = (RelativeLayout) findViewById(R.id.set_gesture_pwd);
		loginStatusText = (TextView) findViewById(R.id.login_status);
		shareLayout = (RelativeLayout) findViewById(R.id.setting_share);
		feedbackLayout = (RelativeLayout) findViewById(R.id.setting_feedback);
		addressBookLayout = (RelativeLayout) findViewById(R.id.setting_addressBook);
		faqCjwtLayout = (RelativeLayout) this
				.findViewById(R.id.setting_faq_cjwt);
		customServiceLayout = (RelativeLayout) findViewById(R.id.setting_custom_service);
		newBadgeImage = (ImageView) findViewById(R.id.version_new);
		loginButton = (Button) this.findViewById(R.id.btnSettingLogin);
		logoutButton = (Button) this.findViewById(R.id.setting_login_out);
		sysConfigLayout = (RelativeLayout) findViewById(R.id.rl_sysConfig);
		titleWidget = (TitleWidget) findViewById(R.id.tit_setting_wid);
	}

	private void startFlowQuery(boolean silent) {
		// Cancels the previous task first, because the field is then overwritten and would lose
		// the old one.
		cancelFlowQuery();
		flowTask = flowManager.checkUpdate(silent);
	}

	private void refreshFlow() {
		// Without a stored TripleInfo a new non-silent query starts; otherwise UpgradeManager
		// handles the result it already has.
		if (userInfo == null) {
			startFlowQuery(false);
		} else {
			flowManager.handleUpdateResult(notificationManager);
		}
	}

	private void cancelFlowQuery() {
		// Null when checkUpdate returned null.
		if (flowTask != null) {
			flowTask.a(true);
		}
	}

	public Handler messageHandler = new SettingActivityHandler(SettingActivity.this);

	private Handler logoutHandler2 = new LogoutHandler(SettingActivity.this);

	void updateBadge(TripleInfo info) {
		String label = info.getLabel();
		// TextUtils.isEmpty covers null. Example: label "2" shows the badge, while "1", "" or null
		// hide it.
		if (!TextUtils.isEmpty(label) && label.equals("2")) {
			newBadgeImage.setVisibility(View.VISIBLE);
		} else {
			newBadgeImage.setVisibility(View.GONE);
		}
	}

	final void showLoggedOut() {
		loginButton.setVisibility(View.VISIBLE);
		logoutButton.setVisibility(View.GONE);
	}

	private void showLoggedIn(UserInfo info, int type) {
		// A null info changes nothing, so the buttons keep their current state.
		if (info != null) {
			loginButton.setVisibility(View.GONE);
			logoutButton.setVisibility(View.VISIBLE);
			info.getMobile();
		}
	}

	@Override
	protected void handleLoginResult(UserInfo userInfo, int resultCode,
			int loginType) {
		super.handleLoginResult(userInfo, resultCode, loginType);
		// The result code is passed on as the type argument.
		if (userInfo != null) {
			showLoggedIn(userInfo, resultCode);
		}
	}

	@Override
	public void doTitleBtnEvent(View btnView) {
		switch (btnView.getId()) {
		case R.id.back_btn:
			// Result code 200 goes back to the caller, just as on the back key.
			setResult(200);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 14080 is the request code given to the gesture-password screen below, and 0 is the value
		// of RESULT_CANCELED. The status text then shows business or family phone, according to
		// whether business is enabled for getMobile2.
		if (requestCode == 14080
				&& resultCode == 0) {
			if (MainApplication.getInstance().getAppHelper().isBusinessEnabled(MainApplication.getInstance().getMobile2()))
				loginStatusText.setText(getResources().getString(
						R.string.myself_business_phone));
			else
				loginStatusText.setText(getResources().getString(
						R.string.myself_family_phone));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSettingLogin:
			requireLoginDefault();
			break;
		case R.id.setting_faq_sygl:
			WebViewLauncher.openWebView(this, "常见问题",
					"http://wap.mobile-portal.example/SYGL.thtml");
			break;
		case R.id.setting_custom_service:
			startDeferred(new Intent(this, CustomServiceAssistanceActivity.class), false);
			break;
		case R.id.setting_refresh:
			refreshFlow();
			break;
		case R.id.set_change_pwd:
			// The password-change screen opens only when showIfNotLoggedIn returns false; a true
			// result keeps the user here with the given message.
			if (!smsLoginChecker.showIfNotLoggedIn("您当前使用的是短信密码登录，为保证您的信息安全，请使用服务密码登录进行密码修改.")) {
				startDeferred(new Intent(this, PwdModiAcitvity.class), false);
			}
			break;
		case R.id.set_forget_pwd:
			openActivity(this, ForgetPwdActivity.class);
			break;
		case R.id.set_gesture_pwd:
			Intent intent = new Intent();
			intent.setClass(this, CreateGesturePasswordActivity.class);
			// Request code 14080 lets onActivityResult recognise this screen's return.
			startWithLoginCheck(intent, 14080);
			break;
		case R.id.setting_share:
			openActivity(this, ShareActivity.class);
			break;
		case R.id.setting_feedback:
			// 意见反馈
			openActivity(this, FeedBackActivity.class);
			break;
		case R.id.setting_addressBook:
			startDeferred(new Intent(this, AddressBookActivity.class), false);
			break;
		case R.id.setting_login_out:
			// The outcome is delivered later to LogoutHandler through logoutHandler2.
			logoutManager.confirmLogout();
			break;
		case R.id.setting_faq_cjwt:
			WebViewLauncher.openWebView(this, "常见问题",
					"http://wap.mobile-portal.example/CJWT.thtml");
			break;
		case R.id.rl_sysConfig:
			startDeferred(new Intent(this, SettingSysConfigActivity.class), false);
			break;
		case R.id.rl_setting_email:
			startDeferred(new Intent(this, EmailOrderEnactActivity.class), false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The logged-out branch always shows the family-phone text; only a logged-in user can get
		// the business-phone text.
		if (MainApplication.getInstance().isLoggedIn()) {
			showLoggedIn(MainApplication.getInstance().getUserInfo(), 0);
			if (MainApplication.getInstance().getAppHelper().isBusinessEnabled(MainApplication.getInstance().getMobile2()))
				loginStatusText.setText(getResources().getString(
						R.string.myself_business_phone));
			else
				loginStatusText.setText(getResources().getString(
						R.string.myself_family_phone));
		} else {
			showLoggedOut();
			loginStatusText.setText(getResources().getString(
					R.string.myself_family_phone));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with result 200 and is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(200);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
