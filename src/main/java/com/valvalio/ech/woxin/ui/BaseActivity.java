/*
 * Base activity that puts a login gate, a gesture-unlock check on return, single sign-on polling
 * and shared slide animations around every launch. A launch marked with the isNeedLogin extra is
 * parked in pendingIntent while LoginActivity runs with request code 0. onActivityResult then
 * either relaunches the parked intent or passes the returned user to handleLoginResult. The flags
 * launchingActivity, resultReceived and unlockPending are passed between onActivityResult,
 * onResume and onStop, so that unlockPending is set when the activity stops without having started
 * another. onCreate must run first, because onResume and onStop use the managers and receiver it
 * builds.
 */
package com.valvalio.ech.woxin.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.app.ActivityStack;
import com.valvalio.ech.woxin.broadcast.ScreenMonitor;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.sso.LogoutManager;
import com.valvalio.ech.woxin.sso.SsoLoginManager;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.SMSChkCodeActivity;
import com.valvalio.ech.woxin.ui.activity.UnlockGesturePasswordActivity;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.baidu.mobstat.StatService;
import com.valvalio.ech.woxin.R;

@SuppressLint("HandlerLeak")
public class BaseActivity extends Activity {

    public UiLoadingLayout loadingLayout;
    /** 是否可点击 */
    protected boolean enabled;
    /** 是否启动新的Activity(默认false) */
    protected boolean launchingActivity = false;
    // SSO统一登录
    private SsoLoginManager ssoLogin;
    /**
     * Package-private so the handlers in this package can call clearLoginData and logout on it; it
     * is created in onCreate.
     */
    LogoutManager logoutLogic;
    /** 登陆后要启动的Intent */
    private Intent pendingIntent;
    /** 为true时登录成功后不启动pendingIntent，而是回调handleLoginResult */
    private boolean loginBypassed;
    /** 锁屏密码触发标记 */
    private boolean unlockPending;
    /** 监听屏幕状态变化 */
    private ScreenMonitor eventReceiver;
    /** 返回码出现时标志为true */
    private boolean resultReceived;
    // 登录注销处理
    private Handler logoutHandler = new BaseActivityLogoutHandler(this);
    /**
     * logoutHandler is the reply target of ssoLogin.checkLogin in onResume, while loginHandler is
     * handed to LogoutManager in onCreate.
     */
    private Handler loginHandler = new BaseActivityLoginHandler(this);

    /**
     * 启动不需要登陆的Activity
     * 
     * @param context
     * @param clazz
     */
    public void openActivity(final Context context, final Class<?> clazz) {
        openActivity(context, clazz, null);
    }

    /**
     * 启动不需要登陆的Activity
     * 
     * @param context
     * @param clazz
     * @param bundle
     */
    protected void openActivity(final Context context, final Class<?> clazz,
            final Bundle bundle) {
        // Set before launching so the next onStop does not arm the gesture unlock.
        launchingActivity = true;
        final Intent _intent = new Intent();
        _intent.setClass(context, clazz);
        if (bundle != null) {
            _intent.putExtras(bundle);
        }
        // The launch goes through the given context, so the login gate and animation of this
        // class's startActivity override apply only when that context is this activity.
        context.startActivity(_intent);
    }

    /**
     * 以需要登录的方式启动目标Activity并等待结果
     * 
     * @param intent
     *            要转向的目标Activity
     * @param requestCode
     *            请求码
     */
    public void startWithLoginCheck(Intent intent, int requestCode) {
        // If the user is logged out, startActivityForResult parks the intent and opens login
        // instead, and onActivityResult later relaunches it with startActivity rather than for a
        // result.
        launchingActivity = true;
        if (intent != null) { // 设置isNeedLogin值，用以判断是否需要登录
            intent.putExtra("isNeedLogin", true);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 判断某页面是否需要登录后才能跳转的逻辑 登陆中间页面，
     * 
     * @param intent
     *            要启动的目的Activity
     * @param withoutLogin
     *            false 表示需要登陆后才能启动目的Activity
     */
    public void startDeferred(Intent intent, boolean withoutLogin) {
        launchingActivity = true;
        // Kept until the next startDeferred call; when true and login was needed, a successful
        // login reaches handleLoginResult instead of launching the parked intent.
        loginBypassed = withoutLogin;
        if (intent != null) { // 设置isNeedLogin值，用以判断是否需要登录
            intent.putExtra("isNeedLogin", true);
        }
        startActivity(intent);
    }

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
     * @param user
     * @param requestCode
     * @param resultCode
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
     * 设置view显隐
     * 
     * @param countObj
     *            Integer时大于0显示；Boolean时为true且输入框有内容时显示
     * @param view
     * @param editText
     */
    public void setViewVisibility(Object countObj, View view, EditText editText) {
        // Does nothing when countObj or view is null, or when countObj is neither Integer nor
        // Boolean. Example: 3 shows the view, while 0 or -1 hides it; Boolean true shows it only
        // if editText holds text.
        if (countObj != null && view != null) {
            if (countObj instanceof Integer) {
                int count = (Integer) countObj;
                if (count > 0) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            } else if (countObj instanceof Boolean) {
                boolean focused = (Boolean) countObj;
                // editText is read only in this branch, so it may be null for Integer counts but
                // not for Boolean ones.
                if (focused && editText.getText().length() > 0) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 
     * 设置是否可点击的状态
     * 
     * @param isEnable
     */
    protected void setEnabled(boolean isEnable) {
        // Only stored; nothing in this class reads enabled.
        this.enabled = isEnable;
    }

    /**
     * 未登录时启动登陆页面
     * 
     * @param requestCode
     *            请求码
     */
    public void requireLogin(int requestCode) {
        // Does nothing when already logged in, so in that case the caller gets no
        // onActivityResult.
        if (!MainApplication.getInstance().isLoggedIn()) {
            final Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, requestCode);
            // Runs after startActivityForResult, whose override already set the push-left pair, so
            // this later call replaces it with the pull-slide pair for the login screen.
            overridePendingTransition(R.anim.pull_slide_in_from_top, R.anim.pull_slide_in_from_bottom);
        }
    }

    /**
     * 启动短信验证码页面
     * 
     * @param requestCode
     *            请求码
     */
    public void openSmsCheck(int requestCode) {
        final Intent intent = new Intent(this, SMSChkCodeActivity.class);
        // The intent has no isNeedLogin extra, so the override launches it even when the user is
        // logged out.
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    // 显示一个短时间的Toast
    public void showToast(String msg) {
        // 消息内容为空字符串时不显示
        if (!TextUtils.isEmpty(msg)) {
            // TextUtils.isEmpty also returns true for null, so a null message is skipped as well.
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 以请求码0启动登陆页面
     */
    public void requireLoginDefault() {
        // Request code 0 is the only one handleLoginResult accepts, so logins started here reach
        // onLoginSuccess.
        requireLogin(0);
    }

    /**
     * Session过期
     */
    protected void onSessionExpired(int requestCode) {
    }

    /**
     * 登出接口
     */
    protected void onLogout() {
    }

    protected void showToastById(int msgId) {
        // Unlike showToast there is no empty check, and getString throws
        // Resources.NotFoundException for an unknown id.
        Toast.makeText(this, getString(msgId), Toast.LENGTH_SHORT).show();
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
     * 重写finish方法，设置activity关闭时的动画
     */
    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish so the closing activity uses the right-hand slide pair instead
        // of the default.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public Resources getResources() {
        final Resources resources = super.getResources();
        // Checked on every getResources call, so a subclass returning false has its configuration
        // reset on each call; setToDefaults resets the whole configuration, not only the font
        // scale.
        if (!usesDefaultConfig()) {
            // 重置为默认配置，字体大小不受系统设置影响
            final Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 所有提供登录解释页面接受登录结果方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result codes 100 and 10113 are handled here, and neither reaches super. Example:
        // LoginActivity returns 100 with a UserInfo under loginUserBean while pendingIntent is set
        // and loginBypassed is false, so the parked intent is relaunched. It passes the gate only
        // if MainApplication now reports the user as logged in.
        if (resultCode == 100) {
            // 登录成功
            if (data != null
                    && data.getSerializableExtra("loginUserBean") instanceof UserInfo) {
                final UserInfo result = (UserInfo) data
                        .getSerializableExtra("loginUserBean");
                // 若中间页没有直接启动目标页面，则在登录成功后启动跳转页面。
                if (loginBypassed || pendingIntent == null) {
                    // Marks that a result arrived, so the following onResume leaves
                    // launchingActivity as it is.
                    resultReceived = true;
                    // 登录后处理，供子类继承
                    handleLoginResult(result, requestCode, resultCode);
                } else {
                    // pendingIntent不为空，则在登录后跳转到pendingIntent所指向的页面
                    resultReceived = true;
                    // The parked intent still carries isNeedLogin, so it goes through the login
                    // check of the startActivity override again.
                    startActivity(pendingIntent);
                    pendingIntent = null;
                }
            } else {
                // 取消登录或出现异常则取消页面跳转
                pendingIntent = null;
            }
        } else if (resultCode == 10113) {
            // session过期
            resultReceived = true;
            // The request code is passed on unchanged so subclasses can tell which call it
            // answers.
            onSessionExpired(requestCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        ssoLogin = new SsoLoginManager(this);
        // 注销
        logoutLogic = new LogoutManager(loginHandler, this);
        // Built here because onResume and onStop use these objects unconditionally.
        eventReceiver = new ScreenMonitor(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with StatService.onResume in onResume.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a result, launchingActivity keeps its value so the next onStop still skips the
        // unlock. Otherwise it is cleared on every return. resultReceived is consumed either way.
        if (!resultReceived) { // resultCode未提供
            launchingActivity = false;
        }
        resultReceived = false;
        // Registered on every resume and unregistered in onStop.
        eventReceiver.register();
        // AppConfig.debugMode is static and is set below when the unlock screen opens, so while it
        // is true no activity repeats this check.
        if ((AppConfig.verboseLogging || unlockPending)
                && !AppConfig.debugMode) {
            // 判断是否设置了手势密码
            if (MainApplication.getInstance().isLoggedIn()
                    && MainApplication
                            .getInstance()
                            .getAppHelper()
                            .hasGesturePassword(MainApplication.getInstance()
                                    .getMobile2())) {
                // Clearing unlockPending and setting AppConfig.debugMode stop the unlock screen
                // from being opened again. The launch below also goes through the startActivity
                // override, which sets launchingActivity.
                unlockPending = false;
                AppConfig.debugMode = true;
                final Intent intent = new Intent(this,
                        UnlockGesturePasswordActivity.class);
                startActivity(intent);
            }
        }
        // Cleared on every resume whether or not the unlock screen opened, so it triggers at most
        // one check.
        AppConfig.verboseLogging = false;
        StatService.onResume(this);
        // Each resume asks ssoLogin for the SSO state with logoutHandler as the reply target; a
        // 4436 reply there calls logoutLogic.logout.
        LogUtils2.debug("ssoLogin", "BaseActivity-ssoLoginLogic.dealSso(mHandler)");
        // 检查单点登录状态
        ssoLogin.checkLogin(logoutHandler);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Example: pressing Home leaves launchingActivity false, so unlockPending becomes true and
        // the next onResume may open the unlock screen. After this activity has started another,
        // launchingActivity is true and no unlock is armed.
        if (AppConfig.debugMode || launchingActivity) {
            unlockPending = false;
        } else {
            unlockPending = true;
        }
        eventReceiver.unregister();
    }

    /**
     * 重写startActivity方法，需要登录时先跳转到登录页面
     */
    @Override
    public void startActivity(Intent intent) {
        // Set before the login check, so even a launch diverted to LoginActivity counts as
        // starting another activity.
        launchingActivity = true;
        // 若需要登录，则检查当前用户是否已经登录。
        // 需要登陆页面参数 isNeedLogin=true，否则使用正常跳转
        final boolean isNeedLogin = intent.getBooleanExtra("isNeedLogin", false);
        if (isNeedLogin) {
            // 已登录，直接启动目标页面
            if (MainApplication.getInstance().isLoggedIn()) {
                super.startActivity(intent);
            } else {
                // 未登录，保存原目标Activity，跳转到登录页面
                pendingIntent = intent;
                // Opens LoginActivity with request code 0. The early return keeps the pull-slide
                // pair chosen in requireLogin instead of replacing it with the push-left pair.
                requireLoginDefault();
                return;
            }
        } else {
            super.startActivity(intent);
        }
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    /**
	 * 以带结果码方式开启新的Activity
	 *
	 * @param intent 启动Activity
	 * @param requestCode
	 *            请求码
	 */
    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        launchingActivity = true;
        // Same gate as startActivity. When the user is logged out, requestCode is not saved with
        // the parked intent.
        final boolean isNeedLogin = intent.getBooleanExtra("isNeedLogin", false);
        if (isNeedLogin) {
            // 已登录，直接启动目标页面
            if (MainApplication.getInstance().isLoggedIn()) {
                super.startActivityForResult(intent, requestCode);
            } else {
                // 未登录，保存原目标Activity，跳转到登录页面
                pendingIntent = intent;
                requireLoginDefault();
                return;
            }
        } else {
            super.startActivityForResult(intent, requestCode);
        }
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

}
