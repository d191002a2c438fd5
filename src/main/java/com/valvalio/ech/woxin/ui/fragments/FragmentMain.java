/*
 * Drives the home screen. It has a top area (welcome text, VIP badge, banner pager, service grid,
 * rotating notice line and floor widgets) and two pull-down pages, flow usage and bill, that sit
 * in a ViewPager supplied by the host listener. onCreateView inflates and wires every view, and
 * onStart asks HttpRequestClient for home data with a 15-minute cache. Results arrive as messages
 * on dataHandler, which calls back into the package-private update methods such as updateWidgets,
 * updateFlowData and updateBillData. slideHomePage hides the top area, shows a pull-down page and
 * stores "mIsShowTopView" in shared data; restoreHomePage and onBackPressed undo it. Receivers
 * registered while the view is built are unregistered in onDestroy.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.download.DownloadManager;
import com.valvalio.ech.woxin.broadcast.ChangeBgColorReceiver;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.db.dao.MenuConfig;
import com.valvalio.ech.woxin.db.dao.ServiceItem;
import com.valvalio.ech.woxin.db.history.ChildrenMenuManager;
import com.valvalio.ech.woxin.db.history.MenuConfigManager;
import com.valvalio.ech.woxin.manager.ButtonAnimator;
import com.valvalio.ech.woxin.manager.UrlCache;
import com.valvalio.ech.woxin.manager.UrlRouter;
import com.valvalio.ech.woxin.sync.ActivityResultListener;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.FloorEntity2;
import com.valvalio.ech.woxin.model.MoreItem;
import com.valvalio.ech.woxin.model.PopInfo;
import com.valvalio.ech.woxin.model.RegionInfo;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.ui.activity.BillAndDetailActivity;
import com.valvalio.ech.woxin.ui.activity.ExtremeQueryActivity;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.HouseTaoCanActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity;

import com.valvalio.ech.woxin.ui.activity.dailyTraffic.FlowReportActivity;
import com.valvalio.ech.woxin.ui.activity.fee.FeeBillActivity;
import com.valvalio.ech.woxin.ui.activity.flow.AppFlowSeqActivity;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeBis;
import com.valvalio.ech.woxin.ui.adapter.AdatperBanner;
import com.valvalio.ech.woxin.ui.adapter.HomeViewPagerAdapter;
import com.valvalio.ech.woxin.ui.adapter.PageSelectListener;
import com.valvalio.ech.woxin.ui.response.GprsQueryHandler;
import com.valvalio.ech.woxin.ui.response.HomeDataHandler;
import com.valvalio.ech.woxin.ui.response.XfmxQueryHandler;
import com.valvalio.ech.woxin.ui.widget.HomeViewPager;
import com.valvalio.ech.woxin.ui.widget.PullLayout;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.ActionWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.FourGenerationWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.HomeFloorWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.Left2Right1Widget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.MarketWidget;
import com.valvalio.ech.woxin.ui.widget.menu.MenuController;
import com.valvalio.ech.woxin.ui.widget.menu.MenuItem;
import com.valvalio.ech.woxin.ui.widget.seekcircle.ProgressCircle;
import com.valvalio.ech.woxin.utils.AppPrefs;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DateUtil;
import com.valvalio.ech.woxin.utils.DbFileUtils;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.DisplayUtil;
import com.valvalio.ech.woxin.utils.FlowFormatter;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.valvalio.ech.woxin.utils.NetworkUtils;
import com.valvalio.ech.woxin.utils.ShareDataUtil;
import com.valvalio.ech.woxin.utils.WebViewLauncher;
import com.baidu.mobstat.StatService;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentMain extends BaseFragment implements View.OnClickListener, ActivityResultListener, PageSelectListener
{
    /**
     * Assigned in onCreate, so it is set before onCreateView uses it for UrlCache, inflation and
     * receiver registration.
     */
    Context context; // 保存上下文对象
    View rootView; // 根view对象
    /**
     * Comes from listener.getSlideMenu() and is fetched again in updateFlowStatusLevel;
     * updateMenuIcons indexes its items in step with the MenuConfigManager list.
     */
    MenuController menuView; // 侧边菜单列表的view
    /**
     * Supplied by the host listener; initViews puts the flow page at index 0 and the bill page at
     * index 1, and slideHomePage relies on those indices.
     */
    HomeViewPager viewPager; // 页面滑动的主体

    // 流量下拉页的组件
    private RelativeLayout flowPanel;
    /**
     * Its background fades by usage level in updateFlowStatusLevel, and it is also handed to
     * ChangeBgColorReceiver.
     */
    private RelativeLayout flowBgPanel;
    private RelativeLayout flowRefreshArea;
    private ImageView flowRefreshIcon;
    private RelativeLayout flowHelpArea;
    /**
     * Reset to zero in resetFlowView; progressValue holds the position it should move to.
     */
    ProgressCircle flowProgressCircle;
    private TextView flowTotalText;
    TextView flowTitleText;
    private TextView flowUnitText;
    private TextView flowInAndOutText;
    private TextView flowRemainingText;
    private RelativeLayout flowSafeArea;
    private TextView flowTipText;
    private ImageView flowSafeIcon;
    private LinearLayout flowReportItem;
    private LinearLayout flowMonitorItem;
    private LinearLayout flowPackageItem;
    /**
     * Each of the six tiles gets a FlowItemTouchListener with its own numeric code in
     * bindListeners.
     */
    private LinearLayout funcTileOne;
    private LinearLayout funcTileTwo;
    private LinearLayout funcTileThree;
    private LinearLayout funcTileFour;
    private LinearLayout funcTileFive;
    private LinearLayout funcTileSix;
    /**
     * Made clickable and given a SwipeTouchListener, like the flow and bill page roots.
     */
    private RelativeLayout tariffDetailPanel;

    // 话费下拉页的组件
    private RelativeLayout billPage;
    /**
     * Background is reset in resetBillView and showBillError, and fades according to the balance
     * in updateBalanceColor.
     */
    private RelativeLayout billHeaderPanel;
    private RelativeLayout billRefreshArea;
    private ImageView billRefreshIcon;
    private RelativeLayout billDataPanel;
    /**
     * Shown instead of billDataPanel only for error code -20013 in showBillError; updateBillData
     * swaps them back.
     */
    private RelativeLayout billErrorPanel;
    private TextView billErrorText;
    private TextView billMonthPayText;
    private TextView billMonthPayTag;
    private TextView billMonthBalanceText;
    private TextView billMonthBalanceTag;
    private TextView billFirstMonthConsume;
    private TextView billFirstMonthLabel;
    private TextView billSecondMonthConsume;
    private TextView billSecondMonthLabel;
    private TextView billThirdMonthConsume;
    private TextView billThirdMonthLabel;
    private LinearLayout billDetailItem;
    private LinearLayout billStatementItem;
    private LinearLayout billQueryItem;
    /**
     * Shows the PROVINCE_ACT string from either the bill bundle or the error bundle; tapping it
     * opens VoucherClientActivity.
     */
    private TextView provinceActText;
    private LinearLayout quickTileOne;
    private LinearLayout quickTileTwo;
    private LinearLayout quickTileThree;
    private LinearLayout quickTileFour;
    /**
     * Given a SwipeTouchListener so swipes that start on the bill header are handled like swipes
     * on the page itself.
     */
    private RelativeLayout billHeaderRoot;

    // 首页主体组件
    private RelativeLayout topPanel;
    private TextView welcomeText;
    private View vipBadgeView;
    private TextView vipBadgeText;
    private RelativeLayout shareArea;
    private PullLayout pullLayout;
    private ViewPager bannerPager;
    /**
     * Receives this fragment as page listener, so banner page changes reach onPageSelected and
     * then updatePageIndicator.
     */
    private AdatperBanner bannerAdapter;
    private GridView bisGrid;
    /**
     * Registered with DownloadManager elsewhere and removed from its listeners in onDestroy.
     */
    AdapterHomeBis bisAdapter;
    private LinearLayout noticeContainer;
    private LinearLayout noticeDetailArea;
    /**
     * Shows the current notice title; noticeNextText is cleared and hidden whenever a new list
     * arrives.
     */
    TextView noticeCurrentText;
    TextView noticeNextText;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    private LinearLayout widgetContainer;
    /**
     * The four floor-widget fields keep only the most recent widget of each style; updateWidgets
     * replaces them each time it rebuilds the container.
     */
    private HomeFloorWidget marketWidget;
    private HomeFloorWidget left2Right1Widget;
    private HomeFloorWidget actionWidget;
    private HomeFloorWidget fourGenerationWidget;
    /**
     * Wraps dataHandler for the home request; built in initAdapters, which runs before onStart
     * calls requestHomeData.
     */
    private HomeDataHandler handlerCallback;
    /**
     * Starts true and becomes false after the first popup dialog, so this fragment instance shows
     * at most one popup.
     */
    private boolean noticePending = true;
    /**
     * Stops a second forced flow refresh while one is running; stopFlowAnimation clears it.
     * billRefreshing does the same for the bill page.
     */
    private boolean flowRefreshing = false;
    private boolean billRefreshing = false;
    /**
     * Set to 0 in restoreHomePage and increased each time slideHomePage targets the page that is
     * already current.
     */
    int switchCount = 0;
    /**
     * Stays null until isTopViewShown reads shared data; afterwards it mirrors the stored
     * "mIsShowTopView" flag.
     */
    private Boolean topViewShown = null;

    // 数据异步加载的处理者
    private Handler dataHandler = new FragmentMainHandler(this);

    // 顶部公告信息的轮播处理
    Handler noticeHandler = new BannerHandler(this);

    // 流量增长动画的处理
    Handler flowAnimHandler = new ProgressUpdateHandler(this);

    // 移动事件的回调
    private View.OnTouchListener touchListener = new PullTouchListener(this);

    // 接收DB初始化脚本执行完成事件
    private BroadcastReceiver sqlResultReceiver = new RefreshReceiver(this);

    // 业务列表的点击事件回调
    private AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(this);
    /**
     * Holds the service item that was waiting for login. onActivityResult opens its URL when
     * requestCode equals 34 plus its request code; for example, request code 10 matches result
     * code 44. The field is then cleared.
     */
    ServiceItem pendingRequest;

    /**
     * Created, and its initAnimation called, once in onCreate.
     */
    ButtonAnimator sessionHelper;

    // 公告列表
    List<String> noticeTitles;
    /**
     * Holds FloorEntity2 entries; onClick on the notice area opens the entry at noticeIndex.
     */
    private List noticeItems;

    // 其他的变量
    int noticeIndex; // 公告列表的索引
    int progressValue; // 流量进度条要刷新到的位置的进度
    /**
     * Set to totalFlowValue on reset and on each update, after that value may have been converted
     * to G.
     */
    float animStartValue; // 流量动画的起始值
    float totalFlowValue; // 总流量
    private String flowUnit; // 流量单位
    /**
     * Converted to G together with the total and the carried-out amount when the total is at least
     * 1024.
     */
    float usedFlowValue; // 已用的流量
    private float inAndOutFlowValue; // 带出去的流量
    private ChangeBgColorReceiver bgColorReceiver;
    private UrlCache accountLoader;
    /**
     * While true, updateFlowData ignores incoming data; resetFlowView sets it back to false.
     */
    boolean flowLoaded = false; // 当前的流量是否已被标记(可用)
    /**
     * One animator is shared by the flow and bill background fades. Each startColorAnimation
     * replaces it, so a cancel in either reset method stops whichever fade started last.
     */
    private ValueAnimator flowAnimator;

    /**
     * Calls isTopViewShown only to load topViewShown from shared data; the returned value is
     * discarded here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 获取上下文对象
        context = getActivity();

        sessionHelper = new ButtonAnimator();
        sessionHelper.initAnimation();

        // 判断是否显示过顶部的查询区域
        isTopViewShown();
    }

    /**
     * The order matters. findTopViews must fill the view fields before resizeBannerLayout and
     * initAdapters use them, and bindListeners needs views from both pull-down pages, which
     * findTopViews builds through initViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Uses context, so it depends on onCreate having run first.
        accountLoader = new UrlCache(context);

        rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // 找到顶部的基本view
        findTopViews();

        // 调整广告区域的布局
        resizeBannerLayout();

        // 配置适配器
        initAdapters();

        // 绑定监听事件
        bindListeners();

        return rootView;
    }

    /**
     * 查找顶部不会发生变换的View
     */
    private void findTopViews()
    {
        topPanel = (RelativeLayout) rootView.findViewById(R.id.top_layout);
        welcomeText = (TextView) rootView.findViewById(R.id.main_login_text);
        vipBadgeView = rootView.findViewById(R.id.vip_badge);
        vipBadgeText = (TextView) rootView.findViewById(R.id.vip_badge_text);
        shareArea = (RelativeLayout) rootView.findViewById(R.id.share_icon_area);
        pullLayout = (PullLayout) rootView.findViewById(R.id.middle_content_layout);
        bannerPager = (ViewPager) rootView.findViewById(R.id.bannerViewPager);
        bisGrid = (GridView) rootView.findViewById(R.id.fragment_home_biz_grid);
        noticeContainer = (LinearLayout) rootView.findViewById(R.id.notice_list_layout);
        noticeDetailArea = (LinearLayout) rootView.findViewById(R.id.notice_detail_area);
        noticeCurrentText = (TextView) rootView.findViewById(R.id.notice_current_text);
        noticeNextText = (TextView) rootView.findViewById(R.id.notice_next_text);
        loadingImage = (ImageView) rootView.findViewById(R.id.home_loading_icon);
        // Sets the animation drawable here so startLoadingAnimation can cast getDrawable() to
        // AnimationDrawable.
        loadingImage.setImageResource(R.drawable.anim_loading);
        widgetContainer = (LinearLayout) rootView.findViewById(R.id.layout_floor_container);

        // initViews asks the host listener for the slide menu and the ViewPager, so the fragment
        // must already be attached when the view is created.
        initViews();
    }

    /**
     * 初始化公共的view对象
     */
    private void initViews()
    {
        // 找到侧边栏的对象
        menuView = listener.getSlideMenu();

        // 找到页面的主体ViewPager
        viewPager = listener.getViewPager();

        // 找到流量页面的相关view
        initFlowPanel();

        // 找到话费页面的相关view
        initBillPanel();

        // 将其加载到ViewPager里面,使其在viewpager里面滑动起来
        ArrayList dataList = new ArrayList();
        // Flow comes first (index 0) and bill second (index 1), matching the indices slideHomePage
        // checks.
        dataList.add(flowPanel);
        dataList.add(billPage);

        // 构建viewpager的适配器并且加载
        HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(dataList);
        viewPager.setAdapter(adapter);
    }

    /**
     * 初始化流量的操作区域
     */
    private void initFlowPanel()
    {
        // The page is inflated with no parent because HomeViewPagerAdapter hosts it, not rootView.
        // Child lookups run only when flow_layout is found.
        LayoutInflater inflater = LayoutInflater.from(context);
        View flowLayout = inflater.inflate(R.layout.layout_flow_info, null);
        flowPanel = (RelativeLayout) flowLayout.findViewById(R.id.flow_layout);

        // 找到需要操作的view
        if (flowPanel != null) {
            flowBgPanel = (RelativeLayout) flowPanel.findViewById(R.id.view_visible_layout);
            flowRefreshArea = (RelativeLayout) flowPanel.findViewById(R.id.view_refresh_layout);
            flowHelpArea = (RelativeLayout) flowPanel.findViewById(R.id.view_help_layout);
            flowRefreshIcon = (ImageView) flowPanel.findViewById(R.id.view_refresh_icon);
            flowProgressCircle = (ProgressCircle) flowPanel.findViewById(R.id.main_progress_circle);
            flowTotalText = (TextView) flowPanel.findViewById(R.id.package_total_text);
            flowTitleText = (TextView) flowPanel.findViewById(R.id.package_title_text);
            flowUnitText = (TextView) flowPanel.findViewById(R.id.package_unit_text);
            flowInAndOutText = (TextView) flowPanel.findViewById(R.id.from_to_text);
            flowRemainingText = (TextView) flowPanel.findViewById(R.id.main_remain_flow);
            flowSafeArea = (RelativeLayout) flowPanel.findViewById(R.id.layout_safe_area);
            flowTipText = (TextView) flowPanel.findViewById(R.id.safe_area_text);
            flowSafeIcon = (ImageView) flowPanel.findViewById(R.id.rightImageView);
            flowReportItem = (LinearLayout) flowPanel.findViewById(R.id.flow_report_item);
            flowMonitorItem = (LinearLayout) flowPanel.findViewById(R.id.flow_monitor_item);
            flowPackageItem = (LinearLayout) flowPanel.findViewById(R.id.flow_package_item);
            funcTileOne = (LinearLayout) flowPanel.findViewById(R.id.func_tile_one_layout);
            funcTileThree = (LinearLayout) flowPanel.findViewById(R.id.func_tile_three_layout);
            funcTileTwo = (LinearLayout) flowPanel.findViewById(R.id.func_tile_two_layout);
            funcTileFour = (LinearLayout) flowPanel.findViewById(R.id.func_tile_four_layout);
            funcTileFive = (LinearLayout) flowPanel.findViewById(R.id.func_tile_five_layout);
            funcTileSix = (LinearLayout) flowPanel.findViewById(R.id.func_tile_six_layout);
            tariffDetailPanel = (RelativeLayout) flowPanel.findViewById(R.id.view_center_layout);
        }
    }

    /**
     * 初始化话费的操作区域
     */
    private void initBillPanel()
    {
        // Inflated with no parent like the flow page; the fields are looked up only if
        // layout_bill_consume exists.
        LayoutInflater inflater = LayoutInflater.from(context);
        View billConsumeView = inflater.inflate(R.layout.fragment_bill, null);
        billPage = (RelativeLayout) billConsumeView.findViewById(R.id.layout_bill_consume);
        if (billPage != null) {
            // 找到需要操作的view
            billHeaderPanel = (RelativeLayout) billPage.findViewById(R.id.bill_remain_layout);
            billRefreshArea = (RelativeLayout) billPage.findViewById(R.id.btn_refresh_layout);
            billRefreshIcon = (ImageView) billPage.findViewById(R.id.bill_refresh_icon);
            billDataPanel = (RelativeLayout) billPage.findViewById(R.id.consume_layout);
            billErrorPanel = (RelativeLayout) billPage.findViewById(R.id.consume_no_net_layout);
            billErrorText = (TextView) billPage.findViewById(R.id.error_text);
            billMonthPayText = (TextView) billPage.findViewById(R.id.this_month_pay_text);
            billMonthPayTag = (TextView) billPage.findViewById(R.id.this_month_pay_tag);
            billMonthBalanceText = (TextView) billPage.findViewById(R.id.this_month_balance_text);
            billMonthBalanceTag = (TextView) billPage.findViewById(R.id.this_month_balance_tag);
            billFirstMonthConsume = (TextView) billPage.findViewById(R.id.first_consume);
            billFirstMonthLabel = (TextView) billPage.findViewById(R.id.first_consume_label);
            billSecondMonthConsume = (TextView) billPage.findViewById(R.id.second_consume);
            billSecondMonthLabel = (TextView) billPage.findViewById(R.id.second_consume_label);
            billThirdMonthConsume = (TextView) billPage.findViewById(R.id.third_consume);
            billThirdMonthLabel = (TextView) billPage.findViewById(R.id.third_consume_label);
            billDetailItem = (LinearLayout) billPage.findViewById(R.id.func_fee_statement);
            billStatementItem = (LinearLayout) billPage.findViewById(R.id.func_account_detail);
            billQueryItem = (LinearLayout) billPage.findViewById(R.id.func_extreme_query);
            provinceActText = (TextView) billPage.findViewById(R.id.null_area);
            quickTileOne = (LinearLayout) billPage.findViewById(R.id.fast_tile_one);
            quickTileTwo = (LinearLayout) billPage.findViewById(R.id.fast_tile_two);
            quickTileThree = (LinearLayout) billPage.findViewById(R.id.fast_tile_three);
            quickTileFour = (LinearLayout) billPage.findViewById(R.id.fast_tile_four);
            billHeaderRoot = (RelativeLayout) billPage.findViewById(R.id.bill_layout_root);
        }
    }

    /**
     * 调整广告图片区域的布局
     */
    private void resizeBannerLayout()
    {
        // Sets the banner to the full screen width and a height of 197 dp converted to pixels; at
        // density 2.0 that is Math.round(394.0) = 394 px.
        RelativeLayout bannerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_banner_view_pager);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = Math.round(DisplayUtil.getDensity() * 197.0F);
        // The cast requires the banner container to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
        params.width = w_screen;
        params.height = h_screen;
        bannerLayout.setLayoutParams(params);
    }

    /**
     * 配置各个数据适配器
     */
    private void initAdapters()
    {
        // Passing this as the listener routes banner page changes to onPageSelected.
        bannerAdapter = new AdatperBanner(bannerPager, context, this);
        bannerPager.setAdapter(bannerAdapter);
        bisAdapter = new AdapterHomeBis(bisGrid);
        bisGrid.setAdapter(bisAdapter);

        // 首页数据请求的回调
        handlerCallback = new HomeDataHandler(dataHandler);

        // 注册接收事件的接收器
        registerSqlReceiver();
        // Must run after bisAdapter is created, because loadBisData does nothing while the adapter
        // is null.
        loadBisData();
        // Brings the dot count in line with the banner count and selects the first dot.
        updatePageIndicator(0);

        // The notice lists are created here, before onStart can trigger home data that fills them.
        noticeTitles = new ArrayList();
        noticeItems = new ArrayList();
        registerBgColorReceiver();
    }

    /**
     * 注册改变背景颜色的接收器
     */
    private void registerBgColorReceiver()
    {
        // The receiver is built once and gets the top panel, flow background and menu to recolor;
        // later calls reuse it and only register again.
        if (bgColorReceiver == null) {
            bgColorReceiver = new ChangeBgColorReceiver(topPanel, flowBgPanel, menuView);
        }
        IntentFilter filter = new IntentFilter("change_bg_color");
        context.registerReceiver(bgColorReceiver, filter);
    }

    private void unregisterBgColorReceiver()
    {
        // Requires a prior registerBgColorReceiver, because Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(bgColorReceiver);
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners()
    {
        // 首页局部导航事件的绑定
        welcomeText.setOnClickListener(this);
        shareArea.setOnClickListener(this);
        bisGrid.setOnItemClickListener(itemClickListener);
        noticeDetailArea.setOnClickListener(this);

        // 流量切换页面的事件绑定
        flowRefreshArea.setOnClickListener(this);
        flowHelpArea.setOnClickListener(this);
        flowReportItem.setOnClickListener(this);
        flowMonitorItem.setOnClickListener(this);
        flowPackageItem.setOnClickListener(this);

        // 顶部设置移动监听事件
        topPanel.setClickable(true);
        // Making topPanel clickable lets it receive the whole touch sequence, which the shared
        // pull listener needs.
        topPanel.setOnTouchListener(touchListener);
        pullLayout.setOnTouchListener(touchListener);

        // 流量页的触摸事件
        flowPanel.setClickable(true);
        // Each page root uses SwipeTouchListener with false, as do tariffDetailPanel and
        // billHeaderRoot further down.
        flowPanel.setOnTouchListener(new SwipeTouchListener(this, false));
        // Flow tiles use codes 105 to 110 and bill quick tiles use 206 to 209;
        // FlowItemTouchListener decides what each code does.
        funcTileOne.setOnTouchListener(new FlowItemTouchListener(this, 105));
        funcTileTwo.setOnTouchListener(new FlowItemTouchListener(this, 107));
        funcTileThree.setOnTouchListener(new FlowItemTouchListener(this, 106));
        funcTileFour.setOnTouchListener(new FlowItemTouchListener(this, 108));
        funcTileFive.setOnTouchListener(new FlowItemTouchListener(this, 109));
        funcTileSix.setOnTouchListener(new FlowItemTouchListener(this, 110));
        tariffDetailPanel.setClickable(true);
        tariffDetailPanel.setOnTouchListener(new SwipeTouchListener(this, false));

        // 话费页的触摸事件
        billPage.setClickable(true);
        billPage.setOnTouchListener(new SwipeTouchListener(this, false));
        billRefreshArea.setOnClickListener(this);
        quickTileOne.setOnTouchListener(new FlowItemTouchListener(this, 206));
        quickTileTwo.setOnTouchListener(new FlowItemTouchListener(this, 207));
        quickTileThree.setOnTouchListener(new FlowItemTouchListener(this, 208));
        quickTileFour.setOnTouchListener(new FlowItemTouchListener(this, 209));
        billStatementItem.setOnClickListener(this);
        billDetailItem.setOnClickListener(this);
        billQueryItem.setOnClickListener(this);
        provinceActText.setOnClickListener(this);
        billHeaderRoot.setClickable(true);
        billHeaderRoot.setOnTouchListener(new SwipeTouchListener(this, false));

        // 页面切换监听
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Refreshes the service grid each time the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        if (bisAdapter != null && !hidden) {
            bisAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The welcome text and VIP badge are worked out again on every resume from MainApplication's
     * login state.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (bannerAdapter != null) {
            // 启动广告的定时变换
            bannerAdapter.startAutoScroll();
        }

        // 更新用户名称
        updateWelcomeText();

        // 更新会员标识
        updateVipBadge();
    }

    /**
     * Passes isForceUpdate false, so a response cached within the last 15 minutes may be reused.
     * The loading animation starts before super.onStart.
     */
    @Override
    public void onStart()
    {
        // 请求首页的数据
        requestHomeData(false);
        startLoadingAnimation();
        super.onStart();
    }

    /**
     * Removing message 0 stops the notice rotation; it starts again only when showNoticeList runs.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        if (bannerAdapter != null) {
            bannerAdapter.stopAutoScroll();
        }
        stopLoadingAnimation();
        noticeHandler.removeMessages(0);
    }

    /**
     * Unregisters both receivers and detaches the grid adapter from DownloadManager before the
     * base class is destroyed.
     */
    @Override
    public void onDestroy()
    {
        unregisterSqlReceiver();
        unregisterBgColorReceiver();
        if (bisAdapter != null) {
            DownloadManager.getInstance().removeListener(bisAdapter);
        }
        super.onDestroy();
    }

    /**
     * 返回顶层导航的主页
     */
    final void restoreHomePage()
    {
        // Reverses slideHomePage. It fades the ViewPager out, animates rootView back in and lets
        // ShowAnimationListener finish the switch. It stores false so the next back press is not
        // consumed.
        switchCount = 0;
        Animation animHide = AnimationUtils.loadAnimation(context, R.anim.alpha_out);
        animHide.setDuration(500);
        viewPager.startAnimation(animHide);
        Animation animShow = AnimationUtils.loadAnimation(context, R.anim.top_item_show);
        animShow.setDuration(500);
        rootView.startAnimation(animShow);
        animShow.setAnimationListener(new ShowAnimationListener(this));
        saveTopViewFlag(Boolean.valueOf(false));
    }

    private void startLoadingAnimation()
    {
        // getDrawable may return null, in which case no animation starts and stopLoadingAnimation
        // does nothing.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    private void stopLoadingAnimation()
    {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    /**
     * 重置流量的所有view
     */
    final void resetFlowView()
    {
        // 移除进度循环
        flowAnimHandler.removeMessages(0);

        // 重新设定标志位
        flowLoaded = false;

        // 刷新需要重置的view
        flowTitleText.setText("加载中...");
        flowUnitText.setText("");
        flowTotalText.setText("加载中...");
        flowInAndOutText.setText("加载中...");
        flowRemainingText.setText("加载中...");
        flowTipText.setText("");
        flowSafeIcon.setVisibility(View.GONE);

        // 重置动画事件
        animStartValue = totalFlowValue;
        progressValue = 0;
        flowProgressCircle.setProgress(progressValue);
        // Cancels whichever fade currently owns flowAnimator, even if the bill page started it.
        if (flowAnimator != null) {
            flowAnimator.cancel();
        }

        // 背景颜色
        flowBgPanel.setBackgroundColor(getResources().getColor(R.color.flow_status_zero));
    }

    /**
     * 重置话费部分的view
     */
    final void resetBillView()
    {
        // 将状态文字置空
        billMonthPayText.setText("加载中...");
        // The tags stay hidden until updateBillData shows them with real values.
        billMonthPayTag.setVisibility(View.GONE);
        billMonthBalanceText.setText("加载中...");
        billMonthBalanceTag.setVisibility(View.GONE);
        billFirstMonthConsume.setText("加载中...");
        billFirstMonthLabel.setText("");
        billSecondMonthConsume.setText("加载中...");
        billSecondMonthLabel.setText("");
        billThirdMonthConsume.setText("加载中...");
        billThirdMonthLabel.setText("");

        // 重置动画
        if (flowAnimator != null) {
            flowAnimator.cancel();
        }

        // 背景颜色
        billHeaderPanel.setBackgroundColor(getResources().getColor(R.color.flow_status_zero));
    }

    /**
     * 显示话费查询的错误信息
     */
    final void showBillError(Object data)
    {
        // Expects a Bundle with errorCode and errorMessage. For error code -20013 with a message,
        // the page switches to the error panel. Any other code with a message only shows a toast,
        // and a null message does nothing.
        if (data != null) {
            Bundle errorInfo = (Bundle) data;
            String errorCode = errorInfo.getString("errorCode");
            String errorMessage = errorInfo.getString("errorMessage");
            if ("-20013".equals(errorCode) && errorMessage != null) {
                billDataPanel.setVisibility(View.GONE);
                billErrorPanel.setVisibility(View.VISIBLE);
                billHeaderPanel.setBackgroundColor(getResources().getColor(R.color.flow_status_zero));
                // The message is passed through DisplayUtil.toHalfWidth before display.
                billErrorText.setText(DisplayUtil.toHalfWidth(errorMessage));
                provinceActText.setText(errorInfo.getString("PROVINCE_ACT"));
            } else if (errorMessage != null) {
                showToast(errorMessage);
            }
        }
    }

    /**
     * 显示话费数据
     */
    final void updateBillData(Object data)
    {
        // Shows the data panel again and fills the current month plus three earlier months, each
        // with its amount and label.
        if (data != null) {
            billDataPanel.setVisibility(View.VISIBLE);
            billErrorPanel.setVisibility(View.GONE);
            Bundle billInfo = (Bundle) data;
            billMonthPayText.setText(billInfo.getString("CUR_MONTH_PAY"));
            billMonthPayTag.setVisibility(View.VISIBLE);
            billMonthBalanceText.setText(billInfo.getString("CUR_MONTH_BALANCE"));
            billMonthBalanceTag.setVisibility(View.VISIBLE);
            billFirstMonthConsume.setText(billInfo.getString("FIRST_MONTH_CONSUME"));
            billFirstMonthLabel.setText(billInfo.getString("FIRST_MONTH"));
            billSecondMonthConsume.setText(billInfo.getString("SECOND_MONTH_CONSUME"));
            billSecondMonthLabel.setText(billInfo.getString("SECOND_MONTH"));
            billThirdMonthConsume.setText(billInfo.getString("THIRD_MONTH_CONSUME"));
            billThirdMonthLabel.setText(billInfo.getString("THIRD_MONTH"));
            provinceActText.setText(billInfo.getString("PROVINCE_ACT"));
            // CUR_MONTH_BALANCE must be a numeric string; Float.parseFloat throws
            // NumberFormatException for anything else, including null.
            updateBalanceColor(Float.parseFloat(billInfo.getString("CUR_MONTH_BALANCE")));
        }
    }

    /**
     * 更新余额信息的颜色
     */
    private void updateBalanceColor(float balance)
    {
        // Below 30 it fades through orange to the over color; from 30 to under 100 it fades to
        // orange; 100 or more gets the static zero color. For example, 45.5 takes the orange
        // branch, and each fade lasts 1000 ms.
        if (balance < 30.0F) {
            startColorAnimation(billHeaderPanel, 1000L, //
                    getResources().getColor(R.color.flow_status_zero), //
                    getResources().getColor(R.color.flow_status_orange), //
                    getResources().getColor(R.color.flow_status_over));
        } else if (balance < 100.0F) {
            startColorAnimation(billHeaderPanel, 1000L, //
                    getResources().getColor(R.color.flow_status_zero), //
                    getResources().getColor(R.color.flow_status_orange));
        } else {
            billHeaderPanel.setBackgroundColor(getResources().getColor(R.color.flow_status_zero));
        }
    }

    /**
     * 处理返回的字符串数据,没有数据时清除记录
     */
    void handleSessionResult(Object data)
    {
        // instanceof is false for null, so null and non-String data both clear the stored welcome
        // picture id.
        if (data != null && data instanceof String) {
            accountLoader.load((String) data);
        } else {
            AppPrefs.getInstance().clearWelcomePicId();
        }
    }

    /**
     * 刷新侧边栏的按钮图标
     */
    private void updateMenuIcons(String value)
    {
        // Looks up a drawable named icon name plus suffix, so "icon" with "_green" becomes
        // "icon_green". getIdentifier returns 0 if no such drawable exists. menuView must have at
        // least as many items as there are configs.
        List menuData = MenuConfigManager.getInstance().getMenuConfigs();
        for (int i = 0; i < menuData.size(); ++i) {
            MenuConfig itemInfo = (MenuConfig) menuData.get(i);
            int resId = MainApplication.getInstance().getResources().getIdentifier(itemInfo.getIconName() + value,
                    "drawable", MainApplication.getInstance().getPackageName());
            MenuItem item = (MenuItem) menuView.getItems().get(i);
            item.setIcon((int) resId);
        }
    }

    /**
     * 请求首页的数据
     */
    private void requestHomeData(boolean isForceUpdate)
    {
        // Builds a form field jsonParam holding a one-element JSON array with URI /home, method
        // home and data node home_node.
        StringBuilder param = new StringBuilder();
        param.append("jsonParam=");
        param.append("[{");
        param.append("\"dynamicURI\":\"/home\",");
        param.append("\"dynamicParameter\":{");
        param.append("\"method\":\"home\"");
        param.append("},");
        param.append("\"dynamicDataNodeName\":\"home_node\"");
        param.append("}]");
        // The cache window is 60 × 1000 × 15 = 900000 ms, which is 15 minutes.
        HttpRequestClient.requestJsonCached(getActivity(), //
                param.toString(), 60 * 1000 * 15L, isForceUpdate, handlerCallback);
    }

    /**
     * 更新顶部的页码显示
     */
    private void updatePageIndicator(int index)
    {
        // A negative index or a missing adapter skips the update. Otherwise the number of dots is
        // matched to the banner count before the dot at index is selected.
        if (bannerAdapter != null && index >= 0) {
            RelativeLayout container1 = (RelativeLayout) rootView.findViewById(R.id.rl_banner_view_pager);
            LinearLayout layout = (LinearLayout) container1.findViewById(R.id.banner_indicators_layout);
            LinearLayout.LayoutParams params = //
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            params.gravity = Gravity.CENTER;

            int indicatorCount = layout.getChildCount();
            int dataCount = bannerAdapter.getDataCount();
            // With 3 dots and 5 banners, 2 dots are inflated and added; with 5 dots and 2 banners,
            // 3 dots are removed from the end.
            if (dataCount - indicatorCount > 0) {
                // 需要添加新的点指示
                FragmentActivity activity = getActivity();
                // When the fragment is detached, getActivity() is null and no dots are added this
                // time.
                if (activity != null) {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    for (int i = 0; i < dataCount - indicatorCount; ++i) {
                        LinearLayout indicatorView = (LinearLayout) inflater.inflate(R.layout.home_pager_indicator,
                                layout, false);
                        layout.addView(indicatorView, params);
                    }
                }
            } else if (dataCount - indicatorCount < 0) {
                // 从末尾移除多余的点指示
                for (int i = 0; i < Math.abs(dataCount - indicatorCount); ++i) {
                    layout.removeViewAt(layout.getChildCount() - 1);
                }
            }

            // Only the dot at index is selected; if index is past the last dot, none is.
            for (int i = 0; i < layout.getChildCount(); ++i) {
                View dot = layout.getChildAt(i);
                if (i == index) {
                    dot.setSelected(true);
                } else {
                    dot.setSelected(false);
                }
            }
        }
    }

    /**
     * 更新广告的显示
     */
    void updateBannerList(Object data)
    {
        // Any non-List value, including null, leaves the current banners unchanged.
        if (data != null && data instanceof List) {
            List bannerData = (List) data;
            bannerAdapter.setData(bannerData);
        }
    }

    /**
     * 刷新流量数据的请求
     */
    void requestFlowData(boolean isForceUpdate)
    {
        // Same request format as the home call but with URI /queryGprs, method
        // queryTotalAndUsedGprsNew and a flushFlag parameter; the result goes to GprsQueryHandler.
        StringBuilder param = new StringBuilder();
        param.append("jsonParam=");
        param.append("[{");
        param.append("\"dynamicURI\":\"/queryGprs\",");
        param.append("\"dynamicParameter\":{");
        param.append("\"method\":\"queryTotalAndUsedGprsNew\",");
        param.append("\"flushFlag\":\"@1\"");
        param.append("},");
        param.append("\"dynamicDataNodeName\":\"queryGprs_node\"");
        param.append("}]");
        HttpRequestClient.requestJsonCached(context, //
                param.toString(), 60 * 1000 * 15L, isForceUpdate, //
                new GprsQueryHandler(dataHandler));
    }

    /**
     * 更新首页楼层的显示
     */
    void updateWidgets(Object data)
    {
        // Each call empties the floor container and rebuilds it. A floor with homeTypeId 1 fills
        // the notice line; the others are added by their numeric styleId, and floors whose styleId
        // is null are skipped.
        if (data != null) {
            List floorArray = (List) data;
            widgetContainer.removeAllViews();
            for (int i = 0; i < floorArray.size(); ++i) {
                FloorEntity floor = (FloorEntity) floorArray.get(i);
                if (floor.getHomeTypeId() == 1) {
                    showNoticeList(floor);
                } else {
                    String layoutMode = floor.getStyleId();
                    if (layoutMode != null) {
                        // Integer.parseInt throws NumberFormatException if styleId is not numeric.
                        addHomeWidget(Integer.parseInt(layoutMode), floor);
                    }
                }
            }
        }
    }

    /**
     * 根据不同的类型添加相应的广告
     */
    private void addHomeWidget(int style, FloorEntity floor)
    {
        // Only styles 1 to 4 create a widget; any other number adds nothing.
        switch (style) {
            case 1:
                marketWidget = new MarketWidget(context, floor);
                widgetContainer.addView(marketWidget);
                break;

            case 2:
                left2Right1Widget = new Left2Right1Widget(context, floor);
                widgetContainer.addView(left2Right1Widget);
                break;

            case 3:
                actionWidget = new ActionWidget(context, floor);
                widgetContainer.addView(actionWidget);
                break;

            case 4:
                fourGenerationWidget = new FourGenerationWidget(context, floor);
                widgetContainer.addView(fourGenerationWidget);
                break;

            default:
                break;
        }
    }

    /**
     * 刷新话费数据的请求
     */
    void requestBillData(boolean isForceUpdate)
    {
        // Uses URI /XFMXQuery and method getSimpleConsumeBill, with the same 15-minute cache; the
        // result goes to XfmxQueryHandler.
        StringBuilder param = new StringBuilder();
        param.append("jsonParam=");
        param.append("[{");
        param.append("\"dynamicURI\":\"/XFMXQuery\",");
        param.append("\"dynamicParameter\":{");
        param.append("\"method\":\"getSimpleConsumeBill\"");
        param.append("},");
        param.append("\"dynamicDataNodeName\":\"XFMXQuery_node\"");
        param.append("}]");
        HttpRequestClient.requestJsonCached(context, //
                param.toString(), 60 * 1000 * 15L, isForceUpdate, //
                new XfmxQueryHandler(dataHandler));
    }

    /**
     * 刷新流量数据
     */
    void updateFlowData(Object data)
    {
        // Sets AppConfig.offlineMode to true on every call, even when the data is ignored.
        AppConfig.offlineMode = true;
        if (data != null && !flowLoaded) {
            Bundle flowInfo = (Bundle) data;
            totalFlowValue = Float.parseFloat(flowInfo.getString("totalFlow")); // 总流量
            flowUnit = flowInfo.getString("unit");
            usedFlowValue = Float.parseFloat(flowInfo.getString("usedFlow")); // 已用流量
            inAndOutFlowValue = Float.parseFloat(flowInfo.getString("inAndOutFlow")); // 带出去的流量

            // 使用的百分比
            AppConfig.retryCount = (int) ((float) usedFlowValue / (float) totalFlowValue * 100.0f);
            if (AppConfig.retryCount == 0 && usedFlowValue > 0.0f) {
                AppConfig.retryCount = 1;
            }

            // 刷新流量的状态(颜色变化/提示文字)
            updateFlowStatusLevel();

            if (flowPanel != null) {
                // The remaining amount is computed in the original unit, before any conversion
                // below.
                float remainFlow = totalFlowValue - usedFlowValue;

                // A remainder of 1024 or more goes through FlowFormatter.toGigabytes with "G"
                // appended; smaller amounts show two decimals and the server unit, so 512.5
                // becomes "512.50" plus the unit.
                if (remainFlow >= 1024.0f) {
                    flowRemainingText.setText(FlowFormatter.toGigabytes(remainFlow) + "G");
                } else {
                    flowRemainingText.setText(String.format("%.2f", remainFlow) + flowUnit);
                }
                // The conversion overwrites the fields themselves, so animStartValue and the
                // progress animation work in G from here on.
                if (totalFlowValue >= 1024.0f) {
                    totalFlowValue = FlowFormatter.toGigabytes(totalFlowValue);
                    usedFlowValue = FlowFormatter.toGigabytes(usedFlowValue);
                    inAndOutFlowValue = FlowFormatter.toGigabytes(inAndOutFlowValue);
                    flowUnit = "G";
                    flowTotalText.setText(totalFlowValue + flowUnit);
                    flowInAndOutText.setText(inAndOutFlowValue + flowUnit);
                } else {
                    flowTotalText.setText(totalFlowValue + flowUnit);
                    flowInAndOutText.setText(inAndOutFlowValue + flowUnit);
                }
                flowUnitText.setText(flowUnit);

                // 从头开始刷新进度条
                progressValue = 0;
                animStartValue = totalFlowValue;
                flowAnimHandler.removeMessages(0);
                flowAnimHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData(boolean isFlow)
    {
        // Uses the net package's NetworkUtils; onClick uses the utils one imported at the top.
        if (!com.valvalio.ech.woxin.net.NetworkUtils.isNetworkAvailable()) {
            showToast("当前网络不可用,请检查网络后再试!");
        } else if (isFlow) {
            // A refresh already in progress only shows a toast. Otherwise the icon spins, the page
            // resets and a forced request bypasses the cache.
            if (!flowRefreshing) {
                flowRefreshing = true;
                startRotateAnimation(flowRefreshIcon);
                if (flowAnimator != null) {
                    flowAnimator.cancel();
                }
                // 重置流量页面,并刷新最新的数据
                resetFlowView();
                requestFlowData(true);
            } else {
                showToast("正在刷新,请稍后再试!");
            }
        } else if (!billRefreshing) {
            billRefreshing = true;
            startRotateAnimation(billRefreshIcon);
            if (flowAnimator != null) {
                flowAnimator.cancel();
            }
            // 重置话费页面,并刷新最新的数据
            resetBillView();
            requestBillData(true);
        } else {
            showToast("正在刷新,请稍后再试!");
        }
    }

    /**
     * 开启旋转动画
     */
    private void startRotateAnimation(View target)
    {
        // Each turn takes 1000 ms with a linear speed, repeated 100 times (101 turns in all),
        // unless stopFlowAnimation or stopBillAnimation clears it first.
        Animation myAnimation2 = //
                new RotateAnimation(0.0f, 360.0f, //
                        RotateAnimation.RELATIVE_TO_SELF, //
                        0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        myAnimation2.setInterpolator(lin);
        myAnimation2.setDuration(1000L);
        myAnimation2.setRepeatCount(100);
        target.startAnimation(myAnimation2);
    }

    final void stopFlowAnimation()
    {
        // Clearing the flag allows the next manual refresh; clearing the animation stops the
        // spinning icon.
        flowRefreshing = false;
        flowRefreshIcon.clearAnimation();
    }

    final void stopBillAnimation()
    {
        billRefreshing = false;
        billRefreshIcon.clearAnimation();
    }

    /**
     * 开启一个颜色渐变的动画
     */
    private void startColorAnimation(final View target, long duration, int... colors)
    {
        // ofInt with ArgbEvaluator blends the colors channel by channel in the given order. The
        // previous animator is replaced here without being cancelled.
        flowAnimator = ValueAnimator.ofInt(colors);
        flowAnimator.setEvaluator(new ArgbEvaluator());
        // BackgroundColorUpdateListener applies each blended value as the background color of
        // target.
        flowAnimator.addUpdateListener(new BackgroundColorUpdateListener(this, target));
        flowAnimator.setDuration(duration);
        flowAnimator.start();
    }

    /**
     * 显示轮播的公告消息
     */
    private void showNoticeList(FloorEntity floor)
    {
        // If getHomeFloors() is null, nothing changes. An empty list hides the notice bar;
        // otherwise the titles and items are rebuilt, the first title is shown, and rotation
        // starts after 3000 ms only when there is more than one title.
        List lineList;
        Iterator iterator;
        String title;
        if (floor.getHomeFloors() != null) {
            // 清空之前的历史数据
            noticeHandler.removeMessages(0);
            lineList = floor.getHomeFloors();
            if (lineList.size() < 1) {
                noticeContainer.setVisibility(View.GONE);
            } else {
                noticeContainer.setVisibility(View.VISIBLE);
                noticeTitles.clear();
                noticeItems.clear();

                iterator = lineList.iterator();
                while (iterator.hasNext()) {
                    FloorEntity2 lineInfo = (FloorEntity2) iterator.next();
                    title = lineInfo.getName();
                    noticeTitles.add(title);
                    noticeItems.add(lineInfo);
                }
                noticeIndex = 0;

                // 直接显示第一条新闻
                noticeCurrentText.setVisibility(View.VISIBLE);
                noticeCurrentText.setText((CharSequence) noticeTitles.get(noticeIndex));
                noticeNextText.setVisibility(View.GONE);
                noticeNextText.setText("");

                // 开启轮播
                if (noticeTitles.size() > 1) {
                    noticeHandler.sendEmptyMessageDelayed(0, 3000L);
                }
            }
        }
    }

    /**
     * 显示弹窗提示的对话框
     */
    private void showUpdateDialog(PopInfo popInfo)
    {
        // The dialog's confirm listener and the platform dialog's dismiss listener both get this
        // fragment; the dismiss listener also gets popInfo.
        if (noticePending) {
            ConfirmDialog dialog = new ConfirmDialog(popInfo.getContent(), null, null, popInfo.getTitle());
            dialog.setConfirmListener(new MainActionClickListener(this, dialog));
            Dialog impl = DialogUtils.showDialog(getActivity(), dialog);
            impl.setOnDismissListener(new PopupDismissListener(this, popInfo));
            noticePending = false;
        }
    }

    /**
     * 打开分享应用界面
     */
    private void openShareActivity()
    {
        // Passes shareType "1" to ShareActivity.
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("shareType", "1");
        this.getActivity().startActivity(intent);
    }

    /**
     * 加载业务列表
     */
    final void loadBisData()
    {
        if (bisAdapter != null) {
            // The returned list is added to right away, so queryMenusForVersion must return a
            // modifiable list; otherwise List.add throws UnsupportedOperationException.
            List<ServiceItem> items = ChildrenMenuManager.getInstance().queryMenusForVersion(0);
            // The grid ends with the 更多 cell, which GridItemClickListener opens as MoreServicesActivity.
            items.add(new MoreItem());
            bisAdapter.setDataSource(items);
        }
    }

    /**
     * 更新业务列表的图标
     */
    final void updateBisIcons(Object data)
    {
        // Prints the list size to standard output, then passes the icons to the grid and redraws
        // it; null data is ignored.
        if (data != null) {
            List menuList = (List) data;
            System.out.println("data == list = " + menuList.size());
            if (bisAdapter != null) {
                bisAdapter.setListIcons(menuList);
                bisAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 刷新使用的状态等级
     */
    private void updateFlowStatusLevel()
    {
        // The slide menu is fetched again here before updateMenuIcons uses it.
        menuView = listener.getSlideMenu();
        // Up to 60 percent is green, up to 85 is orange, and anything higher is the over color.
        // Each fade lasts percent × 40 ms, so 75 percent gives 3000 ms and 0 percent gives 0 ms.
        if (AppConfig.retryCount <= 60) {
            startColorAnimation(flowBgPanel, AppConfig.retryCount * 40, //
                    getResources().getColor(R.color.flow_status_zero), //
                    getResources().getColor(R.color.flow_status_green));
            flowTipText.setText("您当前的套餐内流量充足，请放心使用。");
            // The safe-area click listener is removed here and set only in the over-85 branch, so
            // the area is tappable only when usage is high.
            flowSafeArea.setOnClickListener(null);
            flowSafeIcon.setVisibility(View.GONE);
            topPanel.setBackgroundColor(getResources().getColor(R.color.flow_status_green));
            updateMenuIcons("_green");
        } else if (AppConfig.retryCount <= 85) {
            startColorAnimation(flowBgPanel, AppConfig.retryCount * 40, //
                    getResources().getColor(R.color.flow_status_zero), //
                    getResources().getColor(R.color.flow_status_green), //
                    getResources().getColor(R.color.flow_status_orange));
            flowTipText.setText("您当前套餐使用流量刚好，请注意流量使用情况。");
            flowSafeArea.setOnClickListener(null);
            flowSafeIcon.setVisibility(View.GONE);
            topPanel.setBackgroundColor(getResources().getColor(R.color.flow_status_orange));
            updateMenuIcons("_orange");
        } else {
            startColorAnimation(flowBgPanel, AppConfig.retryCount * 40, //
                    getResources().getColor(R.color.flow_status_zero), //
                    getResources().getColor(R.color.flow_status_green), //
                    getResources().getColor(R.color.flow_status_orange), //
                    getResources().getColor(R.color.flow_status_over));
            flowSafeArea.setOnClickListener(this);
            flowTipText.setText("您当前的套餐流量不够，建议您办理流量安心包。");
            flowSafeIcon.setVisibility(View.VISIBLE);
            topPanel.setBackgroundColor(getResources().getColor(R.color.flow_status_over));
            updateMenuIcons("_red");
        }
    }

    /**
     * 更新欢迎词
     */
    private void updateWelcomeText()
    {
        // A logged-in user is greeted with MainApplication's getMobile2 value; otherwise a generic
        // login prompt is shown.
        if (MainApplication.getInstance().isLoggedIn()) {
            welcomeText.setText(MainApplication.getInstance().getMobile2() + ",示例通信欢迎您!");
        } else {
            welcomeText.setText("示例通信欢迎您,登录有惊喜!");
        }
    }

    /**
     * 更新会员标识
     */
    private void updateVipBadge()
    {
        // The badge is looked up in AppConfig.regionMap by the user's getCbn value; a missing
        // entry or a logged-out user hides both badge views.
        if (MainApplication.getInstance().isLoggedIn()) {
            String GroupId = MainApplication.getInstance().getUserInfo().getCbn();
            RegionInfo item = (RegionInfo) AppConfig.regionMap.get(GroupId);
            if (item != null) {
                vipBadgeView.setBackgroundResource(item.getBackgroundRes());
                vipBadgeText.setText(item.getLabel());
                vipBadgeView.setVisibility(View.VISIBLE);
                vipBadgeText.setVisibility(View.VISIBLE);
            } else {
                vipBadgeView.setVisibility(View.GONE);
                vipBadgeText.setVisibility(View.GONE);
            }
        } else {
            vipBadgeView.setVisibility(View.GONE);
            vipBadgeText.setVisibility(View.GONE);
        }
    }

    /**
     * 处理弹窗数据,未记录过时显示
     */
    void handleNoticeData(Object data)
    {
        // The popup is shown only when DbFileUtils.isFileAvailable reports no file named after the
        // popup's code. Null data or data that is not a PopInfo is ignored.
        if (data != null && data instanceof PopInfo) {
            PopInfo popInfo = (PopInfo) data;
            String fileName = String.valueOf(popInfo.getCode());
            boolean isExists = DbFileUtils.isFileAvailable(null, fileName);
            if (!isExists) {
                showUpdateDialog(popInfo);
            }
        }
    }

    /**
     * 注册接收初始化DB后的刷新
     */
    private void registerSqlReceiver()
    {
        // Registered together with the adapters in onCreateView; onDestroy unregisters it.
        final IntentFilter filter = new IntentFilter("execute_sql_script_result_action");
        context.registerReceiver(sqlResultReceiver, filter);
    }

    /**
     * 注销接收器
     */
    private void unregisterSqlReceiver()
    {
        context.unregisterReceiver(sqlResultReceiver);
    }

    @Override
    public void onPageSelected(int position)
    {
        // Banner page changes move the selected indicator dot.
        updatePageIndicator(position);
    }

    @Override
    public void onActivityResult(UserInfo user, int requestCode, int resultCode, Intent data)
    {
        // 重新请求首页的数据
        requestHomeData(true);
        if (user != null) {
            // 9799 comes from showBillPage and 9800 from showFlowPage, so after login the page the
            // user asked for opens.
            if (requestCode == 9799) {
                slideHomePage(false);
            } else if (requestCode == 9800) {
                slideHomePage(true);
            } else if (pendingRequest != null
                    && requestCode == (int) (34L + pendingRequest.getRequestCode())) {
                WebViewLauncher.openWebView(context, pendingRequest.getTitle(), pendingRequest.getUrl());
                pendingRequest = null;
            }
        }
    }

    /**
     * 滑动屏幕
     */
    void slideHomePage(boolean forFlow)
    {
        // Does nothing unless logged in. If the target page is not current, the pager switches to
        // it. If it is already current, that page is reset and reloaded without forcing past the
        // cache.
        if (MainApplication.getInstance().isLoggedIn()) {
            if (forFlow) {
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                } else {
                    ++switchCount;
                    resetFlowView();
                    requestFlowData(false);
                }
            } else {
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                } else {
                    ++switchCount;
                    resetBillView();
                    requestBillData(false);
                }
            }
            // The root animates away while the ViewPager fades in; HideAnimationListener completes
            // the switch. The stored flag becomes true so a back press will restore the home page.
            Animation animHide = AnimationUtils.loadAnimation(context, R.anim.top_item_hide);
            animHide.setDuration(500);
            rootView.startAnimation(animHide);
            Animation animShow = AnimationUtils.loadAnimation(context, R.anim.alpha_in);
            animShow.setDuration(500);
            viewPager.startAnimation(animShow);
            animShow.setAnimationListener(new HideAnimationListener(this));
            saveTopViewFlag(Boolean.valueOf(true));

            LogUtils2.info("baidu", "eventId : M3T1    lable : 首页下拉-流量");
            // The same analytics event M3T1 is sent whether the flow or the bill page was opened.
            StatService.onEvent(context, "M3T1", "流量", 1);
        }
    }

    /**
     * 返回前判断是否需要恢复到默认布局
     */
    @Override
    public boolean onBackPressed()
    {
        // Reads the stored flag again each time instead of using the cached field.
        boolean handled = false;
        if (isTopViewShown()) {
            restoreHomePage();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * 读取顶部区域是否已显示
     */
    private boolean isTopViewShown()
    {
        // 查询上次是否已显示
        topViewShown = ((Boolean) ShareDataUtil.getShareData(getActivity(), "mIsShowTopView", false));
        // getShareData is given false as the default, and the result is cast to Boolean; a null
        // result is treated as not shown.
        if (topViewShown != null) {
            return topViewShown.booleanValue();
        } else {
            return false;
        }
    }

    /**
     * 保存顶部区域的可视状态
     */
    private void saveTopViewFlag(Boolean flag)
    {
        // The field and the stored preference are updated together so they stay in step.
        topViewShown = flag;
        ShareDataUtil.putShareData(getActivity(), "mIsShowTopView", flag);
    }

    public void showBillPage()
    {
        // Logged-out users go to login with request code 9799, which onActivityResult maps back to
        // the bill page.
        if (MainApplication.getInstance().isLoggedIn()) {
            slideHomePage(false);
        } else {
            startLoginForResult(9799);
        }
    }

    public void showFlowPage()
    {
        // Logged-out users go to login with request code 9800, which onActivityResult maps back to
        // the flow page.
        if (MainApplication.getInstance().isLoggedIn()) {
            slideHomePage(true);
        } else {
            startLoginForResult(9800);
        }
    }

    @Override
    public void onClick(View v)
    {
        UrlRouter urlRouter;
        FloorEntity2 lineInfo;
        boolean needLogin;
        // The cases are matched on view id; most of them also log a label and send an analytics
        // event through StatService.
        switch (v.getId()) {
            case R.id.view_refresh_layout:
                refreshData(true);
                LogUtils2.info("baidu", "eventId : M3T104    lable : 首页下拉-流量-刷新");
                StatService.onEvent(context, "M3T104", "刷新", 1);
                break;

            case R.id.view_help_layout:
                WebViewLauncher.openWebView(context, getString(R.string.flow_help_text),
                        "http://wap.carrier.example/GPRSHELP.thtml");
                LogUtils2.info("baidu", "eventId : M3T103    lable : 首页下拉-流量-帮助");
                StatService.onEvent(context, "M3T103", "帮助", 1);
                break;

            case R.id.share_icon_area:
                openShareActivity();
                break;

            // This only fires when updateFlowStatusLevel found usage over 85 percent and attached
            // this listener.
            case R.id.layout_safe_area: // 流量安心包
                WebViewLauncher.openWebView(context, "流量安心包", "http://wap.carrier.example/LLAXB.thtml");
                StatService.onEvent(context, "M3T108", "流量安心包", 1);
                break;

            case R.id.notice_detail_area:
                urlRouter = new UrlRouter(context);
                // needLogin is true only when the item's title is exactly "1"; UrlRouter receives
                // the URL, name, sharing link and that flag.
                lineInfo = (FloorEntity2) noticeItems.get(noticeIndex);
                needLogin = "1".equals(lineInfo.getTitle());
                urlRouter.openUrl( //
                        lineInfo.getUrl(), lineInfo.getName(), //
                        lineInfo.getSharingLink(), needLogin);
                break;

            case R.id.main_login_text:
                // Taps that NetworkUtils.isRapidRepeat() reports as rapid repeats are dropped.
                // Logged-out users go to login; logged-in users get the TAB_MY fragment from
                // HomeActivity.
                if (!NetworkUtils.isRapidRepeat()) {
                    if (!MainApplication.getInstance().isLoggedIn()) {
                        startLogin();
                    } else {
                        // 已经登陆，进入我的目录
                        ((HomeActivity) listener).getFragment("TAB_MY");
                    }
                }
                break;

            case R.id.flow_report_item: // 流量报告
                openActivity(context, FlowReportActivity.class);
                StatService.onEvent(context, "M3T116", "流量报告", 1);
                break;

            case R.id.flow_package_item: // 套餐明细
                openActivity(context, HouseTaoCanActivity.class);
                LogUtils2.info("baidu", "eventId : M3T102    lable : 首页下拉-流量-套餐明细");
                StatService.onEvent(context, "M3T102", "套餐明细", 1);
                break;

            case R.id.flow_monitor_item: // 流量监控
                openActivity(context, AppFlowSeqActivity.class);
                LogUtils2.info("baidu", "eventId : M3T101    lable : 首页下拉-流量-流量监控");
                StatService.onEvent(context, "M3T101", "流量监控", 1);
                break;

            // A bill refresh follows the same guard as the flow one but uses billRefreshing and
            // the bill icon.
            case R.id.btn_refresh_layout:
                refreshData(false);
                LogUtils2.info("baidu", "eventId : M3T205    lable : 首页下拉-话费-刷新");
                StatService.onEvent(context, "M3T205", "刷新", 1);
                break;

            case R.id.null_area:
                openActivity(context, VoucherClientActivity.class);
                LogUtils2.info("baidu", "eventId : M3T204    lable : 首页下拉-话费-充值优惠");
                StatService.onEvent(context, "M3T204", "充值优惠", 1);
                break;

            case R.id.func_fee_statement:
                openFeeBill();
                LogUtils2.info("baidu", "eventId : M3T201    lable : 首页下拉-话费-话费明细");
                StatService.onEvent(context, "M3T201", "话费明细", 1);
                break;

            case R.id.func_account_detail:
                openBillDetail();
                LogUtils2.info("baidu", "eventId : M3T202    lable : 首页下拉-话费-账详单");
                StatService.onEvent(context, "M3T202", "账详单", 1);
                break;

            case R.id.func_extreme_query:
                openActivity(context, ExtremeQueryActivity.class);
                LogUtils2.info("baidu", "eventId : M3T203    lable : 首页下拉-话费-业务查询");
                StatService.onEvent(context, "M3T203", "业务查询", 1);
                break;

            default:
                break;
        }
    }

    /**
     * 打开账详单页面
     */
    private void openBillDetail()
    {
        // Both bill pages open through startActivityNeedLogin from the base fragment.
        startActivityNeedLogin(context, BillAndDetailActivity.class);
    }

    /**
     * 打开话费明细页面
     */
    private void openFeeBill()
    {
        startActivityNeedLogin(context, FeeBillActivity.class);
    }
}
