/*
 * FragmentActivity counterpart of BaseActivity, with the same SSO polling, gesture-unlock check
 * and animations but its own flag scheme. wasStopped is set by both start overrides and read in
 * onStop, while launchingActivity marks a handled result so that the next onResume keeps
 * wasStopped. Only startActivity applies the isNeedLogin gate; startActivityForResult always
 * launches directly. After a login result 100, a parked pendingIntent is relaunched, and otherwise
 * handleLoginResult runs. onCreate builds the managers and receiver that onResume and onStop rely
 * on.
 */
package com.valvalio.ech.woxin.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.app.ActivityStack;
import com.valvalio.ech.woxin.broadcast.ScreenMonitor;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.sso.LogoutManager;
import com.valvalio.ech.woxin.sso.SsoLoginManager;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.UnlockGesturePasswordActivity;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.baidu.mobstat.StatService;
import com.valvalio.ech.woxin.R;

@SuppressLint("HandlerLeak")
public class BaseFragmentActivity extends FragmentActivity {
    /** 是否可点击 */
    protected boolean enabled;
    /** 统一登录 */
    private SsoLoginManager ssoLogin;
    /**
     * Package-private so the handlers in this package can reach it.
     */
    LogoutManager logoutLogic;
    /** 登录后要启动的Intent */
    protected Intent pendingIntent = null;
    /** 为true时登录成功后不启动pendingIntent */
    private boolean loginBypassed;
    /** 锁屏密码触发标记 */
    private boolean unlockPending;
    /** 监听屏幕状态变化 */
    private ScreenMonitor eventReceiver;
    /** 启动新的Activity时标志为true */
    protected boolean wasStopped;
    /** 收到返回结果时标志为true */
    protected boolean launchingActivity;
    /**
     * logoutHandler receives the SSO check replies in onResume; loginHandler is handed to
     * LogoutManager in onCreate.
     */
    private Handler logoutHandler = new BaseFragmentActivityLogoutHandler(this);
    private Handler loginHandler = new BaseFragmentActivityLoginHandler(this);

    /**
     * 登录成功回调方法，供子类继承实现
     * 
     * @param result
     *            用户信息
     */
    protected void onLoginSuccess(UserInfo result) {
    }

    /**
     * 处理登录成功后的回调通知
     *
     *
     * @param user
     * @param requestCode
     */
    protected void handleLoginResult(UserInfo user, int requestCode,
            int resultCode) {
        // requestCode=0表示是当前页面直接调用登录返回的，否则忽略
        // resultCode=100表示用户已成功登陆
        if (requestCode == 0 && resultCode == 100) {
            // 回调通知
            onLoginSuccess(user);
        }
    }

    /**
     * 设置是否可点击的状态
     */
    protected void setEnabled(boolean isEnable) {
        this.enabled = isEnable;
    }

    /**
     * Does nothing when logged in. startActivityForResult here has no login gate, so LoginActivity
     * always opens, and the pull-slide pair then replaces the push-left pair set by that override.
     */
    protected void requireLogin(int requestCode) {
        if (!MainApplication.getInstance().isLoggedIn()) {
            final Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, requestCode);
            overridePendingTransition(R.anim.pull_slide_in_from_top, R.anim.pull_slide_in_from_bottom);
        }
    }

    public void showToast(String msg) {
        // 消息内容为空字符串时不显示
        if (!TextUtils.isEmpty(msg)) {
            // TextUtils.isEmpty also covers null, so null messages are skipped too.
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 当前Activity的字体大小是否跟随系统设置
     * 
     * @return true 字体大小跟随系统设置(默认true)
     *         false 使用默认配置，字体大小不随系统设置变化
     */
    protected boolean usesDefaultConfig() {
        return true;
    }

    /**
     * 跳转登录
     */
    protected void requireLoginDefault() {
        // Request code 0 is what handleLoginResult needs in order to call onLoginSuccess.
        requireLogin(0);
    }

    /**
     * 关闭当前Activity
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    /**
     * 按usesDefaultConfig决定字体大小是否跟随系统设置
     */
    @Override
    public Resources getResources() {
        final Resources resources = super.getResources();
        // Evaluated on every call; a false result resets the whole configuration, not only the
        // font scale.
        if (!usesDefaultConfig()) {
            final Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 10113 only sets launchingActivity and is not passed to super or to any hook;
        // other codes go to super.
        if (resultCode == 100) { // 登录成功
            // super runs first so that FragmentActivity still delivers the result to its
            // fragments.
            super.onActivityResult(requestCode, resultCode, data);
            if (data != null
                    && data.getSerializableExtra("loginUserBean") instanceof UserInfo) {
                final UserInfo result = (UserInfo) data.getSerializableExtra("loginUserBean");
                // 若中间页没有直接启动目标页面，则在登录成功后启动跳转页面。
                if (!loginBypassed && pendingIntent != null) {
                    // Marks a handled result, so the next onResume leaves wasStopped set and the
                    // following onStop does not arm the unlock.
                    launchingActivity = true;
                    // pendingIntent不为空，则在登录后跳转到pendingIntent所指向的页面
                    startActivity(pendingIntent);
                    pendingIntent = null;
                } else {
                    // 登录后处理，供子类继承
                    handleLoginResult(result, requestCode, resultCode);
                }
            } else {
                // 取消登录或出现异常则取消页面跳转
                pendingIntent = null;
            }
        } else if (resultCode == 10113) {
            // session过期
            launchingActivity = true;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        ssoLogin = new SsoLoginManager(this);
        logoutLogic = new LogoutManager(loginHandler, this);
        // Built here because onResume and onStop use these objects unconditionally.
        eventReceiver = new ScreenMonitor(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: after a login result has relaunched pendingIntent, launchingActivity is true
        // and wasStopped stays true. On a plain return, wasStopped is cleared. launchingActivity
        // is then consumed.
        if (!launchingActivity) {
            wasStopped = false;
        }
        launchingActivity = false;
        eventReceiver.register();
        // AppConfig.debugMode is static and is set below when the unlock screen opens, so it
        // blocks repeated checks across activities.
        if ((AppConfig.verboseLogging || unlockPending)
                && !AppConfig.debugMode) {// 判断是否设置了手势密码
            if (MainApplication.getInstance().isLoggedIn()
                    && MainApplication
                            .getInstance()
                            .getAppHelper()
                            .hasGesturePassword(MainApplication.getInstance()
                                    .getMobile2())) {
                // The unlock launch goes through the startActivity override, which sets wasStopped
                // so that this stop does not arm the unlock again.
                unlockPending = false;
                AppConfig.debugMode = true;
                final Intent intent = new Intent(this,
                        UnlockGesturePasswordActivity.class);
                startActivity(intent);
            }
        }
        // Cleared on every resume, so it triggers at most one check.
        AppConfig.verboseLogging = false;

        StatService.onResume(this);
        // Each resume polls SSO state with logoutHandler as the reply target.
        LogUtils2.debug("ssoLogin", "BaseFragmentActivity-ssoLoginLogic.dealSso(mHandler)");
        // 检查单点登录状态
        ssoLogin.checkLogin(logoutHandler);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Example: leaving via Home leaves wasStopped false, so unlockPending becomes true.
        // Stopping after this activity started another keeps it false.
        if (AppConfig.debugMode || wasStopped) {
            unlockPending = false;
        } else {
            unlockPending = true;
        }
        eventReceiver.unregister();
    }

    /**
     * 重写startActivity，需要登录时先跳转到登录页面
     */
    @Override
    public void startActivity(Intent intent) {
        // Set even when the launch is diverted to login, so that stop also counts as starting
        // another activity.
        wasStopped = true;
        final boolean isNeedLogin = intent.getBooleanExtra("isNeedLogin", false);
        if (isNeedLogin) {
            // 已登录，直接启动目标页面
            if (MainApplication.getInstance().isLoggedIn()) {
                super.startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            } else {
                // 未登录，保存原目标Activity，跳转到登录页面
                pendingIntent = intent;
                // Opens LoginActivity with request code 0. No push-left pair is applied on this
                // path, which leaves the pull-slide pair from requireLogin.
                requireLoginDefault();
            }
        } else {
            super.startActivity(intent);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }

    /**
	 * 以带结果码方式开启新的Activity
	 * @param intent 启动Actiivty
	 * @param requestCode
	 *            请求码
	 */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // There is no isNeedLogin check here, so such intents launch even when the user is logged
        // out.
        wasStopped = true;
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
