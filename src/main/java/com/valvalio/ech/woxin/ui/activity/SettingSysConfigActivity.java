/*
 * System settings screen with three switches: flow reminder, sound push and login SMS. onCreate
 * runs initViews, then loadSettings, which shows the loading panel, creates the PushSwitchManager
 * and queries the login SMS state, then binds the clicks. The flow reminder flag is stored per
 * mobile number in AppPrefs, and FlowNotityService is started or stopped to match it both on
 * toggle and in applyUserSettings. onResume reapplies the user's settings when logged in and
 * starts the push service when no bind info exists. onResume relies on settingsManager having been
 * created by loadSettings in onCreate.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.manager.NetworkStatus;
import com.valvalio.ech.woxin.update.PushSwitchManager;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.services.FlowNotityService;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.FlowReminderResolver;
import com.valvalio.ech.woxin.ui.response.TrafficRemindHandler;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.AppPrefs;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.baidu.android.pushservice.PushManager;
import com.lanvovia.bdpush.BindInfo;
import com.lanvovia.bdpush.PushUtil;

/**
 * 系统设置页面
 */
public class SettingSysConfigActivity extends BaseActivity implements OnClickListener {
	private TitleWidget titleWidget;             // 标题部件
	private ImageView flowNotifySwitch;    // 流量提醒开关
	ImageView soundSwitch, // 声音推送开关
			loginSmsSwitch;
	private boolean flowNotifyEnabled;      // 流量提醒开启标识
	boolean loginSmsEnabled = false;          // 登录短信推送开启标识
	boolean soundEnabled;                  // 声音推送开启标识
	private PushSwitchManager settingsManager;// 声音推送管理类
	private NotificationManager notificationManager; // 通知管理器
	
	/**
	 * Receives the login SMS state query result.
	 */
	private Handler loginSmsHandler = new SettingSysConfigHandler(this);
	/**
	 * Receives the result of saving the login SMS state.
	 */
	private Handler saveSmsHandler = new SettingSysConfigToggleHandler(this);

	/** 绑定点击事件监听器 */
	private void bindClickListeners() {
		flowNotifySwitch.setOnClickListener(this);
		soundSwitch.setOnClickListener(this);
		loginSmsSwitch.setOnClickListener(this);
	}
	
	private void applyUserSettings(UserInfo user, int loginFlag) {
		if (user != null) {
			String mobile = user.getMobile();
			if(!TextUtils.isEmpty(mobile)){
				// 初始化流量提醒开关
				flowNotifyEnabled = AppPrefs.getInstance().isNotityEnabled(mobile);
			}
			// 初始化声音推送开关
			soundEnabled = settingsManager.isPushEnabled();
			// 更新流量提醒的状态
			soundSwitch.setSelected(soundEnabled);
			flowNotifySwitch.setSelected(flowNotifyEnabled);
			if (flowNotifyEnabled) {
				// The service is looked up by its class name and only started when it is not
				// already running.
				if (!NetworkStatus.getInstance(this).isServiceRunning("com.valvalio.ech.woxin.services.FlowNotityService")) {
					startService(new Intent(this, FlowNotityService.class));
				}
			} else {
				// When the reminder is off, the service is stopped.
				stopService(new Intent(this, FlowNotityService.class));
			}
		}
	}
	
	/** 初始化声音推送开关并查询登录短信状态 */
	final void loadSettings() {
		contentScrollView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		// The content stays hidden behind the loading layout until the query result is handled.
		loadingLayout.setLoadingState(LoadingState.LOADING);
		
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The manager is created with notifyHandler, and onResume later calls getMetaData on it,
		// so this must run before onResume.
		settingsManager = new PushSwitchManager(this, notifyHandler);
		soundEnabled = settingsManager.isPushEnabled();
		soundSwitch.setSelected(soundEnabled);
		
		if(NetworkUtils.isNetworkAvailable()) {
			HttpRequestClient.requestJson(this, "jsonParam=[{\"dynamicURI\":\"/setting\",\"dynamicParameter\":{\"method\":\"queryLoginSmsState\"},\"dynamicDataNodeName\":\"setting_node\"}]", new FlowReminderResolver(loginSmsHandler));
		} else {
			// When offline, no request is sent and the loading layout shows its error state, where
			// retryListener is attached.
			loadingLayout.setLoadingState(LoadingState.ERROR);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler notifyHandler = new SettingSysConfigSwitchHandler(this);
	ScrollView contentScrollView;       // 内容滚动视图
	UiLoadingLayout loadingLayout;
	
	/** 初始化组件 */
	private void initViews() {
		flowNotifySwitch = (ImageView) findViewById(R.id.sysconfig_flow_switch);
		soundSwitch = (ImageView) findViewById(R.id.sysconfig_sound_switch);
		loginSmsSwitch = (ImageView) findViewById(R.id.sysconfig_login_sms_switch);
		contentScrollView = (ScrollView) findViewById(R.id.sysconfig_content_scrollview);
		initTitle();
		loadingLayout = (UiLoadingLayout) findViewById(R.id.sysconfig_loading_indicator);
		loadingLayout.setOnClickListener(null, retryListener, retryListener);
	}
	
	OnClickListener retryListener = new SettingSysConfigBackListener(this);
	
	private void initTitle() {
		titleWidget = (TitleWidget)findViewById(R.id.sysconfig_title);
		titleWidget.setTitleButtonEvents(new SettingSysConfigTitleListener(this));
	}
	
	private void saveLoginSmsState() {
		HttpRequestClient.requestJson(this, NetworkUtils.formatPlaceholders("jsonParam=[{\"dynamicURI\":\"/setting\",\"dynamicParameter\":{\"method\":\"saveLoginSmsState\",\"state\":\"@1\"},\"dynamicDataNodeName\":\"setting_node\"}]",
				loginSmsEnabled ? "1" : "0"), new TrafficRemindHandler(saveSmsHandler, this));
	}
	
	/**
	 * 设置流量提醒开关状态
	 */
	private void toggleFlowNotify() {
		if (MainApplication.getInstance().isLoggedIn()) {
			// Flips the flag, updates the switch, then saves it under the current mobile number,
			// so the next applyUserSettings reads it back.
			flowNotifyEnabled = !flowNotifyEnabled;
			flowNotifySwitch.setSelected(flowNotifyEnabled);
			AppPrefs.getInstance().setNotityEnabled(MainApplication.getInstance().getMobile2(), flowNotifyEnabled);
			
			if (flowNotifyEnabled) {
				if (!NetworkStatus.getInstance(this).isServiceRunning("com.valvalio.ech.woxin.services.FlowNotityService")) {
					startService(new Intent(this, FlowNotityService.class));
				}	
			} else {
				stopService(new Intent(this, FlowNotityService.class));
			}
		} else {
			// When logged out, the toggle does nothing but show a login prompt.
			showLoginRequiredDialog();
		}
	}

	// 切换声音推送开关
	private void toggleSound() {
		soundEnabled = !soundEnabled;
		soundSwitch.setSelected(soundEnabled);
		settingsManager.togglePush(soundEnabled);
	}
	
	/**
	 * 处于登录状态
	 */
	@Override
	protected void handleLoginResult(UserInfo user, int requestCode,
			int loginMethod) {
		super.handleLoginResult(user, requestCode, loginMethod);
		// After a successful login, the switches are refreshed for the new user.
		if(user != null) {
			applyUserSettings(user, requestCode); // 更新界面展示的流量提醒
		}
	}
	
	/** 确认后去登录 */
	final void confirmAction() {
		// Goes to the default login flow.
		requireLoginDefault();
	}

	private void showLoginRequiredDialog() {
		final ConfirmDialog confirmDialog = new ConfirmDialog("使用此功能请先登录！",
				getResources().getString(R.string.confirm_alter_ok),
				getResources().getString(R.string.confirm_alter_cancel));
		confirmDialog.setCancelListener(new SettingSysConfigCancelListener(this, confirmDialog));
		confirmDialog.setConfirmListener(new SettingSysConfigConfirmListener(this, confirmDialog));
		DialogUtils.showDialog(this, confirmDialog);
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.sysconfig_flow_switch:
			toggleFlowNotify();
			break;
		case R.id.sysconfig_sound_switch:
			toggleSound();
			break;
		case R.id.sysconfig_login_sms_switch:
			this.saveLoginSmsState();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sysconfig);
		initViews(); // 初始化视图组件
		loadSettings(); // 从网络加载设置数据
		bindClickListeners(); // 绑定视图组件事件监听器
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Sets result 200 and finishes on the back key; the event is still passed to super
			// afterwards.
			this.setResult(200);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		BindInfo bindInfo = PushUtil.getBindInfo(MainApplication.getInstance().getApplicationContext()); 
		// When logged out, the switches keep their current state.
		if(MainApplication.getInstance().isLoggedIn()) {
			UserInfo userInfo = MainApplication.getInstance().getUserInfo();
			applyUserSettings(userInfo, 0);
		}
		
		if(bindInfo == null ) {
			// Push work is started with the "api_key" meta-data only when PushUtil has no stored
			// bind info.
			PushManager.startWork(getApplicationContext(), 0, settingsManager.getMetaData("api_key"));
		}
	}
	
	
}
