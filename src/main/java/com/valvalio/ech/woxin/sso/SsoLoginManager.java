/*
 * Keeps a single sign-on session going, based on the login time stored in SharedPreferences.
 * checkLogin is the entry point. For a logged-in user with a saved mobile, it either sends an
 * activate request or replays the saved credentials through autoLogin, depending on how long ago
 * the stored login time is. With no saved mobile, it sends a session validity request instead.
 * Replies arrive on three handlers that read the mobile, secretPwd and callbackHandler fields set
 * here. Two of them restamp the login time, so those fields must be in place before a reply comes
 * in.
 */
package com.valvalio.ech.woxin.sso;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.SsoLoginCheckTask;
import com.valvalio.ech.woxin.ui.response.SsoLoginResolver;
import com.valvalio.ech.woxin.utils.FileCache;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.lanvovia.bdpush.BindInfo;
import com.lanvovia.bdpush.PushUtil;

@SuppressLint("HandlerLeak")
public class SsoLoginManager
{

    public static final String TAG = SsoLoginManager.class.getSimpleName();

    private Context context;

    private SharedPreferences prefs;

    /**
     * Caller's handler for outcome codes. autoLogin and sendValidRequest overwrite it on each
     * call, and the reply handlers read it when the reply arrives, so only the latest caller is
     * notified.
     */
    Handler callbackHandler;

    /**
     * Set by autoLogin; SsoResultHandler copies it into the UserInfo on a successful login.
     */
    String mobile;

    /**
     * Saved password read by autoLogin for the current mobile; also copied into the UserInfo on
     * success.
     */
    String secretPwd;

    /**
     * All three handlers use the no-argument Handler constructor, so SsoLoginManager must be built
     * on a thread with a Looper, and replies are handled on that thread.
     */
    private Handler loginHandler = new SsoResultHandler(this);

    private Handler activateHandler = new SsoActivateHandler(this);

    private Handler validHandler = new SsoValidHandler(this);

    public SsoLoginManager(Context context)
    {
        this.context = context;
        // Login-time reads and writes go to the private preferences file sso_login_info.
        prefs = context.getSharedPreferences("sso_login_info", Context.MODE_PRIVATE);
    }

    /**
     * 发报活请求
     * 
     */
    private void sendActivateRequest()
    {
        // With no network the activate request is skipped silently, so the stored login time is
        // not refreshed.
        if (NetworkUtils.isNetworkAvailable())
        {
            HttpRequestClient.requestJson(context,
                    "jsonParam=[{\"dynamicURI\":\"/ssoActivate\",\"dynamicParameter\":{\"method\":\"ssoActivate\"},\"dynamicDataNodeName\":\"ssoActivate\"}]",
                    new com.valvalio.ech.woxin.ui.response.SsoActivateHandler(activateHandler));
        }
    }

    private void sendValidRequest(Handler handler)
    {
        // Stored before the network check, so even when no request is sent, this handler replaces
        // the previous caller.
        callbackHandler = handler;
        if (NetworkUtils.isNetworkAvailable())
        {
            HttpRequestClient.requestJson(context,
                    "jsonParam=[{\"dynamicURI\":\"/session\",\"dynamicParameter\":{\"method\":\"valid\"},\"dynamicDataNodeName\":\"session_node\"}]",
                    new SsoLoginCheckTask(validHandler));
        }
        else
        {
            LogUtils2.debug("ssoLogin", "sendValidReq 网络异常!");
        }
    }

    public long getLoginTime()
    {
        // Returns 0 when no time was ever saved and -1 when context or prefs is null. A stored 0
        // makes checkLogin's interval huge, so it takes the re-login branch.
        if (context != null && prefs != null)
            return prefs.getLong("sso_login_time", 0);
        return -1;
    }

    public void setLoginTime(long loginTime)
    {
        if (context != null && prefs != null)
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("sso_login_time", loginTime);
            // commit() writes synchronously and blocks the calling thread, which for the reply
            // handlers is their Looper thread.
            editor.commit();
        }
    }

    /**
     * 自动登录
     * 
     * @param handler
     */
    public void autoLogin(Handler handler)
    {
        callbackHandler = handler;
        // The password is keyed by the mobile itself, e.g. mobile "123" reads the key
        // "123_secretPwd".
        mobile = FileCache.getDefault(context).getAsString("loginMobile");
        LogUtils2.debug("ssoLogin", "autoLoginMobile =" + mobile);
        // A missing mobile or a missing password both send 8872 straight to the caller's handler,
        // and no request is made.
        if (!TextUtils.isEmpty(mobile))
        {
            secretPwd = FileCache.getDefault(context).getAsString(mobile + "_secretPwd");
            if (!TextUtils.isEmpty(secretPwd))
            {
                BindInfo mBindInfo = PushUtil.getBindInfo(context);
                // The three trailing arguments go in order to @1, @2 and @3. The device code is
                // channelId_userId from the push binding, or an empty string when there is no
                // binding.
                String requestStr = NetworkUtils.formatPlaceholders(
                        "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"ln\",\"m\":\"@1\",\"p\":\"@2\",\"deviceCode\":\"@3\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]",
                        mobile, secretPwd,
                        (mBindInfo == null ? "" : (mBindInfo.getChannelId() + "_" + mBindInfo.getUserId())));
                SsoLoginResolver ssoLoginResolver = new SsoLoginResolver(loginHandler);
                // The reply reaches loginHandler, which reports 1109 or 4436 to callbackHandler.
                HttpRequestClient.requestJson(context, requestStr, ssoLoginResolver);
            }
            else
            {
                // no saved password for the mobile
                handler.sendEmptyMessage(8872);
            }
        }
        else
        {
            // no saved login mobile
            handler.sendEmptyMessage(8872);
        }
    }

    public void checkLogin(Handler handler)
    {
        // Does nothing at all when the application reports no logged-in user.
        if (MainApplication.getInstance().isLoggedIn())
        {
            String loginMobile = FileCache.getDefault(context).getAsString("loginMobile");
            LogUtils2.debug("ssoLogin", "autoLoginMobile =" + loginMobile);
            if (!TextUtils.isEmpty(loginMobile))
            {
                // The interval is in milliseconds: 20 minutes is 1,200,000 and 25 minutes is
                // 1,500,000. A login 22 minutes ago gives 1,320,000, inside the window, so only
                // the activate request goes out. At 30 minutes (1,800,000) autoLogin runs. At 20
                // minutes or less nothing is sent.
                long interval = System.currentTimeMillis() - getLoginTime();
                if (interval > 1000 * 60 * 20 && interval <= 1000 * 60 * 25)
                {
                    LogUtils2.debug("ssoLogin", "sendSsoCtivateReq() 发送sso报活请求");
                    sendActivateRequest();
                }
                else if (interval > 1000 * 60 * 25)
                {
                    LogUtils2.debug("ssoLogin", "sendSSOLogicReq(mHandler) 发送sso请求");
                    autoLogin(handler);
                }
            }
            else
            {
                LogUtils2.debug("ssoLogin", "sendValidReq(mHandler) 发送保存sso请求");
                // A logged-in user without a saved mobile gets a session validity request; its
                // success reaches handler as 4436.
                sendValidRequest(handler);
            }
        }
    }

}
