/*
 * Fragment base that runs the SSO check whenever the fragment is hidden and reports pause and
 * resume to StatService. Both managers are built lazily on the first onHiddenChanged from
 * getActivity(), so they exist only after a show or hide. ssoHandler, a
 * BaseSuperFragmentLogoutHandler, takes the check replies. logoutHandler, a
 * BaseSuperFragmentLoginHandler, is the handler given to LogoutManager.
 */
package com.valvalio.ech.woxin.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.valvalio.ech.woxin.sso.LogoutManager;
import com.valvalio.ech.woxin.sso.SsoLoginManager;
import com.baidu.mobstat.StatService;

@SuppressLint("HandlerLeak")
public class BaseSuperFragment extends Fragment {
    private SsoLoginManager ssoLogin;
    LogoutManager logoutLogic;
    private Handler ssoHandler = new BaseSuperFragmentLogoutHandler(this);
    private Handler logoutHandler = new BaseSuperFragmentLoginHandler(this);

    /**
     * 强制更新ssoCookie，供子类实现
     */
    protected void forceSsoCookie() {
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Created before the hidden check below, so both fields are set before checkLogin can
        // reply to ssoHandler.
        if (ssoLogin == null)
            ssoLogin = new SsoLoginManager(getActivity());
        if (logoutLogic == null)
            logoutLogic = new LogoutManager(logoutHandler, getActivity());
        // Fragment隐藏时检查单点登录状态
        if (hidden)
            ssoLogin.checkLogin(ssoHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
