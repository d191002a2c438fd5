/*
 * Lists promotional activities: a grid of activity types above a list of activities, plus a banner
 * image for one selected item. onCreate calls loadPreferential with an empty type; on the first
 * load this queries the types through infoHandler and the activities through listHandler. Choosing
 * a type in the grid reloads the list using that type's extra value. Tapping an activity shares
 * its link (level "0") or applies for it (level "1"). If the user is not logged in, the item waits
 * in pendingVoucher while login is requested with code 816 or 408, and handleLoginResult resumes
 * the same action.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.manager.ActivityRequester;
import com.valvalio.ech.woxin.manager.UrlRouter;
import com.valvalio.ech.woxin.model.SimpleInfo;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.model.UserProfile;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherGridView;
import com.valvalio.ech.woxin.ui.adapter.ActiInfoAdapter;
import com.valvalio.ech.woxin.ui.adapter.ActiTypeAdapter;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.WebViewLauncher;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 优惠活动页面
 */
@SuppressLint("HandlerLeak")
public class PreferentialActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, TitleButtonListener {

    public static final String TAG = PreferentialActivity.class.getSimpleName();

    private TitleWidget titleWidget;
    private ImageView refreshView;
    private ImageView monthView;
    private VoucherGridView voucherGrid;
    private ListView infoList;
    private LinearLayout gridLayout;
    private RelativeLayout gridContainer;
    private LinearLayout listEmptyLayout;
    /* 请求访问器 */
    private ActivityRequester preferentialLoader;
    /* 适配器 */
    private ActiTypeAdapter typeAdapter;
    private ActiInfoAdapter infoAdapter;

    /* 通用 */
    private boolean hasTypes;
    private UrlRouter shareHelper;

    /**
     * Item last given to showVoucherDetail; the banner click shares its link and does nothing
     * while it is null.
     */
    private UserProfile selectedVoucher;
    /**
     * Extra value of the current type; loadPreferential overwrites it whenever its argument is
     * non-null.
     */
    String selectedType;
    /**
     * 需要登陆后才能执行相关操作的缓存
     */
    private UserProfile pendingVoucher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareHelper = new UrlRouter(this);
        preferentialLoader = new ActivityRequester(this);

        setContentView(R.layout.activity_preferential);
        initViews();
        loadPreferential("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the in-memory cache of the shared ImageLoader, which loaded the banner into
        // refreshView.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    protected void handleLoginResult(UserInfo userInfo, int requestCode, int resultCode) {
        super.handleLoginResult(userInfo, requestCode, resultCode);
        // With no user, no pending action is resumed.
        if (userInfo == null) {
            return;
        }
        // Codes match those chosen in onItemClick: 408 applies and 816 shares. pendingVoucher is
        // not cleared afterwards, so a later login with the same code acts on the same item again.
        switch (requestCode) {
            case 408:
                if (pendingVoucher != null) {
                    requestVoucher(pendingVoucher);
                }
                break;
            case 816:
                if (pendingVoucher != null) {
                    shareVoucher(pendingVoucher);
                }
                break;
        }
    }

    @Override
    public void doTitleBtnEvent(View v) {
        switch (v.getId()) {
            case R.id.title_toggle_btn:
                finish();
                break;
            // initViews gave this button a share icon, so it opens ShareActivity instead of
            // reloading.
            case R.id.title_refresh_btn:
                openShare();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preferential_month:

                openMonth();

                break;
            case R.id.preferential_refresh:
                shareSelected();
                break;
        }
    }

    /**
     * 点击 GridView / ListView Item 事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The type grid and the activity list both report here; the clicked view's adapter tells
        // them apart.
        if (parent.getAdapter() == typeAdapter) {// 类型
            if (typeAdapter != null) {
                typeAdapter.setSelIndex(position);

                SimpleInfo item = typeAdapter.getItem(position);
                if (item != null) {
                    // The extra value is the key sent to queryActivityInfos; because it is usually
                    // non-empty, the type list is not requested again.
                    selectedType = item.getExtra();
                    loadPreferential(selectedType);
                }
            }
        } else if (parent.getAdapter() == infoAdapter) {// 活动
            if (infoAdapter != null) {
                UserProfile item = infoAdapter.getItem(position);
                if (item != null) {
                    // The level decides the action: "0" shares the link, "1" applies, and any
                    // other value does nothing.
                    final String result = item.getLevel();
                    if ("0".equals(result)) {
                        handleVoucherClick(item, 816);
                    } else if ("1".equals(result)) {
                        handleRequestClick(item, 408);
                    }
                }

            }
        }

    }

    private void openMonth() {
        openActivity(PreferentialActivity.this,ActivitysMonthActivity.class);
    }

    private void initViews() {

        titleWidget = (TitleWidget) findViewById(R.id.preferential_title);
        titleWidget.setRefreshBtnDrawable(R.drawable.theme_title_share_btn);
        titleWidget.setTitleButtonEvents(this);

        loadingLayout = (UiLoadingLayout) findViewById(R.id.preferential_loading);
        // loadingLayout is not declared in this class, so the field comes from BaseActivity.
        loadingLayout.setLoadingBg("#dbdbdb");
        refreshView = (ImageView) findViewById(R.id.preferential_refresh);
        monthView = (ImageView) findViewById(R.id.preferential_month);
        voucherGrid = (VoucherGridView) findViewById(R.id.preferential_typegrid);
        infoList = (ListView) findViewById(R.id.preferential_infolist);

        refreshView.setOnClickListener(this);
        monthView.setOnClickListener(this);

        typeAdapter = new ActiTypeAdapter(this);
        voucherGrid.setAdapter(typeAdapter);

        infoAdapter = new ActiInfoAdapter(this);
        infoList.setAdapter(infoAdapter);

        loadingLayout = (UiLoadingLayout) findViewById(R.id.preferential_loading);
        // retryListener is a field initialiser, so it already exists when onCreate runs, even
        // though it is declared further down.
        loadingLayout.setOnClickListener(null, retryListener, retryListener);

        voucherGrid.setOnItemClickListener(this);
        infoList.setOnItemClickListener(this);
        gridLayout = (LinearLayout) findViewById(R.id.preferential_typelayout);
        gridContainer = (RelativeLayout) findViewById(R.id.preferential_gridly);
        listEmptyLayout = (LinearLayout)findViewById(R.id.preferential_list_emptyview);
    }

    /* 分享抵用券 */
    private void shareVoucher(UserProfile voucher) {
        // On this model the share title is read from getMobile and the link from getCreditLine.
        final String title = voucher.getMobile();// title
        final String url = voucher.getCreditLine();// 跳转链接
        if (!TextUtils.isEmpty(url) || WebViewLauncher.isHttpUrl(url)) {
            if (TextUtils.isEmpty(title)) {
                // An empty title falls back to the fixed page title "优惠活动".
                shareHelper.openUrl(url, "优惠活动", "3", hasTypes);
            } else {
                shareHelper.openUrl(url, title, "3", hasTypes);
            }
        }
    }

    /* 抵用券 */
    private void handleVoucherClick(final UserProfile voucher, final int requestCode) {
        // A logged-in user shares at once; otherwise the item waits in pendingVoucher until
        // handleLoginResult gets the same requestCode.
        if (MainApplication.getInstance().isLoggedIn()) {
            shareVoucher(voucher);
        } else {
            pendingVoucher = voucher;
            requireLogin(requestCode);
        }
    }

    /**
     * 加载 Handler
     */
    Handler infoHandler = new PreferentialHandler(this);

    /**
     * A result that is not a List is ignored, leaving the empty view and the list as they were; a
     * new list scrolls back to the top.
     */
    void showInfoList(Object obj) {
        if (obj != null && obj instanceof List<?>) {
            listEmptyLayout.setVisibility(View.GONE);
            infoList.setVisibility(View.VISIBLE);
            @SuppressWarnings("unchecked")
            List<UserProfile> data = (List<UserProfile>) obj;
            infoAdapter.setDataSoure(data);
            infoList.setSelection(0);//跳到顶部
        }
    }

    void showTypeList(Object obj) {
        if (obj != null && obj instanceof List<?>) {
            // Setting hasTypes here stops later loads with an empty type from querying the types
            // again.
            hasTypes = true;
            gridContainer.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.VISIBLE);
            voucherGrid.setVisibility(View.VISIBLE);

            @SuppressWarnings("unchecked")
            List<SimpleInfo> data = (List<SimpleInfo>) obj;
            typeAdapter.setDataSource(data);
            // Highlights the last entry of the new type list; an empty list passes -1.
            typeAdapter.setSelIndex(data.size()-1);
        }
    }

    /* 分享 */
    private void shareSelected() {
        // There is nothing to share until showVoucherDetail has stored an item.
        if (selectedVoucher == null) {
            return;
        }
        // Same field mapping as shareVoucher: the title comes from getMobile and the link from
        // getCreditLine.
        final String title = selectedVoucher.getMobile();// title
        final String url = selectedVoucher.getCreditLine();// 跳转链接
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(title)) {
                shareHelper.openUrl(url, "优惠活动", "3", hasTypes);
            } else {
                shareHelper.openUrl(url, title, "3", hasTypes);
            }
        }
    }

    void showVoucherDetail(Object obj) {
        if (obj != null && obj instanceof UserProfile) {
            selectedVoucher = (UserProfile) obj;
            // The banner image URL is read from getBalance; a value that is not an HTTP URL leaves
            // the current image in refreshView.
            final String url = selectedVoucher.getBalance();
            if (WebViewLauncher.isHttpUrl(url)) {
                ImageLoader.getInstance().displayImage(url, refreshView);
            }
        }
    }

    private void openShare() {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("shareType", "2");//活动分享
        startActivity(intent);
    }

    final void showGridEmpty() {
        // Keeps the outer container visible while hiding the grid and its inner layout.
        gridContainer.setVisibility(View.VISIBLE);
        gridLayout.setVisibility(View.GONE);
        voucherGrid.setVisibility(View.GONE);
    }

    final void showListEmpty() {
        listEmptyLayout.setVisibility(View.VISIBLE);
        infoList.setVisibility(View.GONE);
    }

    private View.OnClickListener retryListener = new PreferentialClickListener(this);

    /**
     * A null type keeps the current selectedType, while "" resets it; the argument itself goes to
     * queryActivityInfos. Example: onCreate passes "" while hasTypes is false, so both queries
     * run; a grid tap passes the item's extra, so only the activity query runs.
     */
    void loadPreferential(String type) {
        if(type != null) {
            selectedType = type;
        }
            loadingLayout.setLoadingState(LoadingState.LOADING);

            if (NetworkUtils.isNetworkAvailable()) {
                // 首次加载时同时查询活动类型
                if (TextUtils.isEmpty(type) && !hasTypes) {
                    preferentialLoader.queryActivityTypes(infoHandler);
                }
                preferentialLoader.queryActivityInfos(listHandler, type);
            } else {
                // Offline, the loading state stays LOADING for one second until the posted task
                // sets ERROR.
                infoHandler.postDelayed(new PreferentialLoadingRunnable(this), 1000);
            }
    }

    /**
     * 请求抵用券
     * @param voucher 所选活动
     */
    private void requestVoucher(UserProfile voucher) {
         // The activity code is read from getName; an empty code sends no request.
         String code = voucher.getName();
        if (!TextUtils.isEmpty(code)) {
            preferentialLoader.attendActivity(code);
        }
    }

    /**
     * Receives the replies to queryActivityInfos.
     */
    Handler listHandler = new PreferentialResultHandler(this);

    /**
     * 处理优惠申请操作
     */
    private void handleRequestClick(final UserProfile voucher, final int requestCode) {
        // Same login gate as handleVoucherClick, but it applies for the item instead of sharing
        // it.
        if (MainApplication.getInstance().isLoggedIn()) {
            requestVoucher(voucher);
        } else {
            pendingVoucher = voucher;
            requireLogin(requestCode);
        }
    }
}
