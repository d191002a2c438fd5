/*
 * Fragment that shows the user's account panel: phone number, star level, usage figures and unread
 * badges, plus shortcuts to recharge, messages, settings and web pages. loadMyCenter spins
 * refreshIcon and sends a JSON query whose MyCenterResolver reports through the shared handler.
 * handleResult then switches panels with showLoadState and fills the texts with showUserInfo. Each
 * reload also asks dataLoaderHelper, created in onCreate, to fetch through setRefreshing. Actions
 * that need a login go to login or SMS-check screens under request codes 1088 and 8704, and
 * onActivityResult uses those codes to resume the chosen action.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.sync.ActivityResultListener;
import com.valvalio.ech.woxin.manager.MailSsoManager;
import com.valvalio.ech.woxin.manager.UrlRouter;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.model.UserLevelInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.MailCount;
import com.valvalio.ech.woxin.ui.response.MailCountListener;
import com.valvalio.ech.woxin.ui.response.MyCenterResolver;
import com.valvalio.ech.woxin.ui.activity.AddressBookActivity;
import com.valvalio.ech.woxin.ui.activity.RechargeRecordsActivity;
import com.valvalio.ech.woxin.ui.activity.SMSChkCodeActivity;
import com.valvalio.ech.woxin.ui.activity.mymobile.BaseUserInfoActivity;
import com.valvalio.ech.woxin.ui.activity.setting.SettingActivity;
import com.valvalio.ech.woxin.ui.message.MsgCenterActivity;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.OnRefreshListener;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullRefreshHelper;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshScrollView;
import com.valvalio.ech.woxin.utils.BitmapUtils;
import com.valvalio.ech.woxin.utils.DbFileUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.valvalio.ech.woxin.utils.ShareDataUtil;
import com.valvalio.ech.woxin.utils.WebViewLauncher;
import com.c.a.a.ac;

public class MyMobileFragment extends BaseFragment implements View.OnClickListener, ActivityResultListener,
        MailCountListener, OnRefreshListener {
    public static final String TAG = MyMobileFragment.class.getSimpleName();
    private View rootView;
    private Context context;

    PullRefreshHelper scrollViewHelper;
    ImageView refreshIcon;
    /**
     * Handle for the latest center request, kept so onActivityResult and onRefresh can hand it to
     * cancelLoad.
     */
    private ac loadTask;
    /**
     * Decoded in onCreateView as panel backgrounds and recycled in onDestroy.
     */
    private Bitmap headerBitmap;
    private Bitmap footerBitmap;

    private PullToRefreshScrollView scrollView;
    private View topBarPanel;

    private Button settingButton;

    private View userInfoPanel;
    private TextView phoneNumberText;
    private TextView netAgeText;
    private TextView detailText;
    private TextView balanceText;
    private TextView monthFeeText;
    private TextView dataText;
    private TextView levelText;
    private TextView statusText;

    private LinearLayout starLevel0Layout;
    private LinearLayout starLevel1Layout;
    private LinearLayout starLevel2Layout;
    private LinearLayout starLevel3Layout;
    private LinearLayout starLevel4Layout;
    private LinearLayout starLevel5Layout;
    private LinearLayout starLevel6Layout;
    private LinearLayout starLevel7Layout;

    /**
     * Set only by onActivityResult with a non-null user; when set, onCreateView loads data even if
     * the app reports no login.
     */
    private UserInfo userInfo;

    /**
     * User from before the latest result; openSettings captures it and onActivityResult overwrites
     * it at the end, comparing mobile numbers to detect an account switch.
     */
    private UserInfo lastUserInfo;

    private ImageView mail139Badge;

    /**
     * Created in onCreate with this fragment as listener; setRefreshing forwards to its
     * requestAll, and the null-user and logged-out refresh paths cancel its requests.
     */
    private MailSsoManager dataLoaderHelper;

    /**
     * Shared by the center request resolver and every delayed runnable posted below.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new MyMobileHandler(this);

    /**
     * Repeats the loading animation without end; the spin stays until the view's animation is
     * cleared. A null view is ignored, which refreshIcon is until onCreateView runs.
     */
    void startRotation(View view) {
        if (view != null) {
            // 加载动画
            Animation rotateAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.loading_anim);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            view.startAnimation(rotateAnimation);
        }
    }

    /**
     * updateUserInfo runs first so the phone number and stars match the current login. The
     * trailing argument 1 is used only if a format resource has a second placeholder.
     */
    private void showUserInfo(UserLevelInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        updateUserInfo();

        netAgeText.setText(String.format(getResources().getString(R.string.index_net_level),
                userInfo.getUsedAge(), 1));

        // balanceText shows getCurrentMonth, or "0" when it is empty, while monthFeeText shows
        // getBalance; both use the account_balance format.
        balanceText.setText(String.format(getResources().getString(R.string.account_balance), TextUtils
                .isEmpty(userInfo.getCurrentMonth()) ? "0" : userInfo.getCurrentMonth(), 1));
        monthFeeText.setText(String.format(getResources().getString(R.string.account_balance), userInfo.getBalance(), 1));

        dataText.setText(String.format(getResources().getString(R.string.data_balance), userInfo.getUsedFlow(), 1));
        levelText.setText(userInfo.getScore());
        statusText.setText(String.format(getResources().getString(R.string.current_status), userInfo.getExtraTwo(), 1));
    }

    private void cancelLoad(ac task) {
        if (task != null) {
            if (!task.b()) {
                task.a(true);
            }
        }
    }

    /**
     * load true shows the info panel and hides the top bar, and false does the reverse. With
     * showInfo false, every figure is reset to a loading placeholder and the mail badge is hidden.
     * Returns early until onCreateView has found both panels.
     */
    private void showLoadState(boolean load, boolean showInfo) {
        if (topBarPanel == null || userInfoPanel == null) {
            return;
        }
        topBarPanel.setVisibility(load ? View.GONE : View.VISIBLE);
        userInfoPanel.setVisibility(load ? View.VISIBLE : View.GONE);
        if (!showInfo) {
            netAgeText.setText("网龄:加载中...");
            balanceText.setText("加载中...");
            monthFeeText.setText("加载中...");
            dataText.setText("加载中...");
            levelText.setText("加载中...");
            statusText.setText("状态:加载中...");
            mail139Badge.setVisibility(View.GONE);
        }
    }

    /**
     * A UserLevelInfo result shows the info panel and fills it; any other object, null included,
     * shows the top bar with placeholder texts.
     */
    void handleResult(Object result) {
        if (result instanceof UserLevelInfo) {
            showLoadState(true, true);
            showUserInfo((UserLevelInfo) result);
        } else {
            showLoadState(false, false);
        }
    }

    /**
     * useCache and forceRefresh only reach setRefreshing. Offline, nothing is requested and the
     * info panel stays visible with its current text.
     */
    void loadData(boolean useCache, boolean forceRefresh) {
        updateUserInfo();
        showLoadState(true, true);
        if (NetworkUtils.isNetworkAvailable()) {
            loadMyCenter();
            setRefreshing(useCache, forceRefresh);
        }
    }

    /**
     * Posts a ViewAnimationClearer for the view, so it runs later on the handler's thread; a null
     * view is skipped.
     */
    void postViewUpdate(View view) {
        if (view != null) {
            handler.post(new ViewAnimationClearer(this, view));
        }
    }

    /**
     * Reads the value stored under the current mobile followed by "myCenter", defaulting to now.
     * Logged out, an empty value or a non-numeric string also yield now. For example, a stored
     * "1500" returns 1500 and a stored "abc" returns the current millis.
     */
    final long getLastUpdateTime() {
        if (!MainApplication.getInstance().isLoggedIn()) {
            return System.currentTimeMillis();
        } else {
            String mobile = MainApplication.getInstance().getMobile2();
            String lastUpdateTime = (String) ShareDataUtil.getShareData(getActivity(), mobile + "myCenter",
                    System.currentTimeMillis() + "");
            if (!TextUtils.isEmpty(lastUpdateTime)) {
                try {
                    long value = Long.parseLong(lastUpdateTime);
                    return value;
                } catch (NumberFormatException e) {
                    // falls back to the current time below
                }
            }
        }
        return System.currentTimeMillis();

    }

    /**
     * Shows the mobile number and at most one star layout. Skips when logged out or before the
     * views exist, and leaves the stars alone when the user object is null. An empty level shows
     * level 0. A level outside "0" to "7", such as "8", hides every star.
     */
    private void updateUserInfo() {
        if (!MainApplication.getInstance().isLoggedIn()) {
            return;
        }
        if (phoneNumberText == null) {
            return;
        }
        phoneNumberText.setText(MainApplication.getInstance().getMobile2()); // 显示电话号码
        UserInfo userInfo = MainApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            String starLevel = userInfo.getStarLevel();
            if (!TextUtils.isEmpty(starLevel)) {
                hideAllStars();

                if ("0".equals(starLevel)) {
                    starLevel0Layout.setVisibility(View.VISIBLE);
                } else if ("1".equals(starLevel)) {
                    starLevel1Layout.setVisibility(View.VISIBLE);
                } else if ("2".equals(starLevel)) {
                    starLevel2Layout.setVisibility(View.VISIBLE);
                } else if ("3".equals(starLevel)) {
                    starLevel3Layout.setVisibility(View.VISIBLE);
                } else if ("4".equals(starLevel)) {
                    starLevel4Layout.setVisibility(View.VISIBLE);
                } else if ("5".equals(starLevel)) {
                    starLevel5Layout.setVisibility(View.VISIBLE);
                } else if ("6".equals(starLevel)) {
                    starLevel6Layout.setVisibility(View.VISIBLE);
                } else if ("7".equals(starLevel)) {
                    starLevel7Layout.setVisibility(View.VISIBLE);
                }
            } else {
                hideAllStars();

                starLevel0Layout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideAllStars() {
        starLevel0Layout.setVisibility(View.GONE);
        starLevel1Layout.setVisibility(View.GONE);
        starLevel2Layout.setVisibility(View.GONE);
        starLevel3Layout.setVisibility(View.GONE);
        starLevel4Layout.setVisibility(View.GONE);
        starLevel5Layout.setVisibility(View.GONE);
        starLevel6Layout.setVisibility(View.GONE);
        starLevel7Layout.setVisibility(View.GONE);
    }

    /**
     * Does nothing until onCreate has created the helper.
     */
    private void setRefreshing(boolean useCache, boolean forceRefresh) {
        if (dataLoaderHelper != null) {
            dataLoaderHelper.requestAll(useCache, forceRefresh);
        }
    }

    /**
     * The badge is shown only for a positive count. A null count or a count of zero or less hides
     * it, and nothing happens before the badge view exists.
     */
    @Override
    public void on139CountNotify(MailCount mailCount) {
        if (mail139Badge == null || mailCount == null) {
            if (mail139Badge != null) mail139Badge.setVisibility(View.GONE);
            return;
        }
        if (mailCount == null)
            return;
        if (mailCount.count <= 0) {
            mail139Badge.setVisibility(View.GONE);
            return;
        }
        mail139Badge.setVisibility(View.VISIBLE);
    }

    /**
     * rootView must already be inflated here; onCreateView runs before onActivityCreated in the
     * fragment lifecycle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindClickListeners();
    }

    /**
     * Each id must exist in the inflated layout, or findViewById returns null and the
     * setOnClickListener call throws.
     */
    private void bindClickListeners() {
        rootView.findViewById(R.id.recharge).setOnClickListener(this);
        rootView.findViewById(R.id.message_panel).setOnClickListener(this);
        rootView.findViewById(R.id.msg).setOnClickListener(this);
        rootView.findViewById(R.id.settings).setOnClickListener(this);
        rootView.findViewById(R.id.info_layout).setOnClickListener(this);
        rootView.findViewById(R.id.order).setOnClickListener(this);
        rootView.findViewById(R.id.address).setOnClickListener(this);
        rootView.findViewById(R.id.history).setOnClickListener(this);
        rootView.findViewById(R.id.help).setOnClickListener(this);
        rootView.findViewById(R.id.recharge_record).setOnClickListener(this);
        rootView.findViewById(R.id.personal_info).setOnClickListener(this);
        rootView.findViewById(R.id.my_info).setOnClickListener(this);
        rootView.findViewById(R.id.stting).setOnClickListener(this);
        rootView.findViewById(R.id.address_book).setOnClickListener(this);
    }

    /**
     * Routes clicks by view id. info_layout and message_panel share one target, as do settings and
     * stting. The reload and refresh_icon views are bound in onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.recharge:
                openRecharge();
                break;
            case R.id.info_layout:
            case R.id.message_panel:
                openMsgCenter();
                break;
            case R.id.msg:
                break;
            case R.id.recharge_record:
                openRechargeRecords();
                break;
            case R.id.settings:
            case R.id.stting:
                openSettings();
                break;
            case R.id.reload:
                reload();
                break;
            case R.id.refresh_icon:
                loadMyCenter();
                break;
            case R.id.order:
                openOrders();
                break;
            case R.id.address:
                openAddressManager();
                break;
            case R.id.history:
                openCoins();
                break;
            case R.id.help:
                openHelpFeedback();
                break;
            case R.id.personal_info:
                openProfileEdit();
                break;
            case R.id.my_info:
                openPersonalInfo();
                break;
            case R.id.address_book:
                openRechargeCoins();
                break;
        }
    }

    private void reload() {
        startLogin();
    }

    /**
     * Snapshots the current user into lastUserInfo before leaving, so a later result can tell
     * whether the account changed. The host activity starts settings with request code 4352 and
     * receives that result itself.
     */
    private void openSettings() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingActivity.class);

        // 设置用户信息
        if (MainApplication.getInstance().isLoggedIn()) {
            lastUserInfo = MainApplication.getInstance().getUserInfo();
        } else {
            lastUserInfo = null;
        }

        getActivity().startActivityForResult(intent, 4352);

        getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    }

    private void openMsgCenter() {
        startActivityNeedLogin(context, MsgCenterActivity.class);
    }

    private void openOrders() {
        WebViewLauncher.openWebView(getActivity(), "我的订单", "http://wap.portal.example/WDDD.thtml");
    }

    private void openAddressManager() {
        WebViewLauncher.openWebView(getActivity(), "收货地址管理", "http://wap.portal.example/mall/index.jsp/imall_addr.jsp");
    }

    /**
     * Logged-in users go straight to the SMS check and others to login, both under request code
     * 1088, which onActivityResult matches to continue this flow.
     */
    private void openRecharge() {
        if (MainApplication.getInstance().isLoggedIn()) {
            startSmsCheck(1088);
        } else {
            startLoginForResult(1088);
        }
    }

    /**
     * Opens BaseUserInfoActivity behind a login check with "type" 4; openProfileEdit opens the
     * same activity with 0.
     */
    private void openPersonalInfo() {
        Bundle bd = new Bundle();
        bd.putInt("type", 4);
        startActivityNeedLoginWithExtras(context, BaseUserInfoActivity.class, bd);
    }

    private void openProfileEdit() {
        Bundle bd = new Bundle();
        bd.putInt("type", 0);
        startActivityNeedLoginWithExtras(context, BaseUserInfoActivity.class, bd);
    }

    /**
     * Same flow as openRecharge under request code 8704; after a result with refreshUi 10113, this
     * code opens AddressBookActivity instead.
     */
    private void openRechargeCoins() {
        if (MainApplication.getInstance().isLoggedIn()) {
            startSmsCheck(8704);
        } else {
            startLoginForResult(8704);
        }

    }

    private void openRechargeRecords() {
        startActivityNeedLogin(context, RechargeRecordsActivity.class);
    }

    private void openCoins() {
        new UrlRouter(getActivity()).openUrl("http://wap.portal.example/GCGRXX.thtml", "金币", "8", true);
    }

    private void openHelpFeedback() {
        new UrlRouter(getActivity()).openUrl("http://wap.portal.example/FKJY.thtml", "帮助与吐槽", "16", false);
    }

    /**
     * context comes from the host activity here, so anything that uses it must run after onCreate.
     * The receiver is registered only if logged in at this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        dataLoaderHelper = new MailSsoManager(getActivity(), this);
        registerMsgReceiver();
    }

    /**
     * Inflates with context rather than the supplied inflater. Background bitmaps are kept in
     * fields so onDestroy can recycle them. If a user arrived through a result or the app is
     * logged in, loadData uses the cache without forcing; otherwise the top bar shows with
     * placeholders.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(context).inflate(R.layout.mymobile_tab_activity, container, false);

        userInfoPanel = rootView.findViewById(R.id.user_info_panel);
        headerBitmap = BitmapUtils.readBitmap(getActivity(), R.drawable.user_bg_header);

        userInfoPanel.setBackgroundDrawable(new BitmapDrawable(headerBitmap));
        topBarPanel = rootView.findViewById(R.id.topbar_panel);
        footerBitmap = BitmapUtils.readBitmap(getActivity(), R.drawable.user_bg_footer);
        topBarPanel.setBackgroundDrawable(new BitmapDrawable(footerBitmap));
        settingButton = (Button) topBarPanel.findViewById(R.id.reload);
        settingButton.setOnClickListener(this);

        phoneNumberText = (TextView) userInfoPanel.findViewById(R.id.phone_number);
        starLevel0Layout = (LinearLayout) userInfoPanel.findViewById(R.id.star_level_0);
        starLevel1Layout = (LinearLayout) userInfoPanel.findViewById(R.id.star_level_1);
        starLevel2Layout = (LinearLayout) userInfoPanel.findViewById(R.id.star_level_2);
        starLevel3Layout = (LinearLayout) userInfoPanel.findViewById(R.id.star_level_3);
        starLevel4Layout = (LinearLayout) userInfoPanel.findViewById(R.id.star_level_4);
        starLevel5Layout = (LinearLayout) userInfoPanel.findViewById(R.id.star_level_5);
        starLevel6Layout = (LinearLayout) userInfoPanel.findViewById(R.id.star_level_6);
        starLevel7Layout = (LinearLayout) userInfoPanel.findViewById(R.id.star_level_7);
        netAgeText = (TextView) userInfoPanel.findViewById(R.id.net_level);
        detailText = (TextView) userInfoPanel.findViewById(R.id.CallDetail);
        detailText.setOnClickListener(this);
        balanceText = (TextView) userInfoPanel.findViewById(R.id.left_value);
        monthFeeText = (TextView) userInfoPanel.findViewById(R.id.month_fee);
        dataText = (TextView) userInfoPanel.findViewById(R.id.data_value);
        levelText = (TextView) userInfoPanel.findViewById(R.id.level_value);
        statusText = (TextView) userInfoPanel.findViewById(R.id.point);
        mail139Badge = (ImageView) rootView.findViewById(R.id.mail139_item_badge);
        unreadBadge = (ImageView) rootView.findViewById(R.id.unread_badge);

        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.scroll_view);
        refreshIcon = (ImageView) userInfoPanel.findViewById(R.id.refresh_icon);
        refreshIcon.setOnClickListener(this);

        scrollViewHelper = new PullRefreshHelper(scrollView);
        scrollView.setOnRefreshListener(this);

        if (userInfo != null) {
            loadData(true, false);
        } else {
            if (MainApplication.getInstance().isLoggedIn()) {
                loadData(true, false);
            } else {
                showLoadState(false, false);
            }

        }
        refreshIcon.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterMsgReceiver();
        BitmapUtils.recycle(headerBitmap);
        BitmapUtils.recycle(footerBitmap);
    }

    /**
     * A null user cancels pending work and shows the top bar. Otherwise a mobile number that
     * differs from lastUserInfo resets the texts to placeholders. refreshUi then picks the action:
     * 100 reloads and resumes the 1088 or 8704 SMS check. 200 reloads only with no previous user
     * or after a switch. 10113 posts MyMobileRefreshRunnable after 50 ms for 1088, or opens
     * AddressBookActivity for 8704. Any other value reloads.
     */
    @Override
    public void onActivityResult(UserInfo userInfo, int resultCode, int refreshUi, Intent intent) {
        if (userInfo == null) {
            cancelLoad(loadTask);
            if (dataLoaderHelper != null) {
                dataLoaderHelper.cancelRequests();
            }
            showLoadState(false, false);
            return;
        }

        this.userInfo = userInfo;
        if (lastUserInfo == null || userInfo.getMobile().equals(lastUserInfo.getMobile())) {
            // 用户未切换
            showLoadState(true, true);
        } else { // 用户切换 -- 加载loading...
            showLoadState(true, false);
        }
        updateUserInfo();
        if (refreshUi == 100) {
            loadMyCenter();
            setRefreshing(true, false);

            if (resultCode == 1088) {
                startSmsCheck(1088);
            } else if (resultCode == 8704) {
                startSmsCheck(8704);
            }
        } else if (200 == refreshUi) {
            if (lastUserInfo == null || !userInfo.getMobile().equals(lastUserInfo.getMobile())) {
                loadMyCenter();
                setRefreshing(true, false);
            }
        } else if (refreshUi == 10113) {
            if (resultCode == 1088) {
                handler.postDelayed(new MyMobileRefreshRunnable(this), 50);
            } else if (resultCode == 8704) {
                startActivityNeedLogin(context, AddressBookActivity.class);
            }
        } else {
            loadMyCenter();
            setRefreshing(true, false);
        }
        // Stored last so the next result compares against this user.
        lastUserInfo = userInfo;
    }

    /**
     * Starts the spinner, then sends the myCenter query with a MyCenterResolver bound to the
     * handler; offline, it posts a NoNetworkRunnable after 2000 ms instead.
     */
    private void loadMyCenter() {
        startRotation(refreshIcon);
        if (NetworkUtils.isNetworkAvailable()) {
            loadTask = HttpRequestClient.requestJson(context, "jsonParam=[{\"dynamicURI\":\"/myCenter\",\"dynamicParameter\":{\"method\":\"queryMyCenterInfo\"},\"dynamicDataNodeName\":\"myCenter_node\"}]",
                    new MyCenterResolver(handler));
        } else {
            handler.postDelayed(new NoNetworkRunnable(this), 2000);

        }
    }

    /**
     * Runs from onDestroy whatever the login state; unregistering a receiver that was never
     * registered throws, and that is caught and logged here.
     */
    private void unregisterMsgReceiver() {
        try {
            getActivity().unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            LogUtils2.debug(TAG, "unRegisterReceiver e:" + e.toString());
        }
    }

    /**
     * Listens for one custom action; a failure to register is logged and swallowed.
     */
    private void registerMsgReceiver() {
        if (MainApplication.getInstance().isLoggedIn()) {
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction("com.jsmcc.message_refresh");
            try {
                getActivity().registerReceiver(messageReceiver, myIntentFilter);
            } catch (Exception e) {
                LogUtils2.debug(TAG, "registerMsgReceiver e:" + e.toString());
            }

        }
    }

    /**
     * Created during construction, before onCreate registers it.
     */
    BroadcastReceiver messageReceiver = new MyMobileReceiver(this);

    /**
     * The badge is refreshed on resume and again in onHiddenChanged, because showing a hidden
     * fragment does not call onResume.
     */
    public void onResume() {
        super.onResume();
        updateMessageBadge();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateMessageBadge();
        }
    }

    /**
     * Found in onCreateView; setBadgeVisibility and updateMessageBadge dereference it, so they
     * need the view to exist.
     */
    private ImageView unreadBadge;

    public void setBadgeVisibility(int visibility) {
        unreadBadge.setVisibility(visibility);
    }

    /**
     * Counts unread messages stored for the current mobile; any count above zero shows the badge,
     * and a logged-out state hides it.
     */
    private void updateMessageBadge() {
        if (!MainApplication.getInstance().isLoggedIn()) {
            unreadBadge.setVisibility(View.GONE);
            return;
        }
        int count = DbFileUtils.getUnreadMessageCount(MainApplication.getInstance().getMobile2());
        if (count > 0) {
            this.setBadgeVisibility(View.VISIBLE);
        } else {
            this.setBadgeVisibility(View.GONE);
        }
    }

    /**
     * Launched through the host activity, so the activity receives the result under this request
     * code.
     */
    private void startSmsCheck(int requestCode) {
        Intent intent = new Intent(getActivity(), SMSChkCodeActivity.class);
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * A pull while logged in reloads both sources; a pull while logged out cancels pending work
     * and posts MyMobileSyncRunnable after 1000 ms.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (MainApplication.getInstance().isLoggedIn()) {
            loadMyCenter();
            setRefreshing(true, false);
        } else {
            cancelLoad(loadTask);
            if (dataLoaderHelper != null) {
                dataLoaderHelper.cancelRequests();
            }
            handler.postDelayed(new MyMobileSyncRunnable(this), 1000);
        }
    }
}
