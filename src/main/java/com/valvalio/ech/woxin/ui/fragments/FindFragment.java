/*
 * Builds a discovery screen from one inflated layout, fills it from a network query and opens item
 * links when they are tapped. onCreateView looks up the views in initView, creates the UrlRouter,
 * binds the click listeners and then starts a first request with refresh set to false. A
 * pull-to-refresh gesture reaches the same request with refresh set to true. The request callback
 * is built around responseHandler. openFindItem and openItemLink look up entries by position in
 * itemMap, route the URL they find and report a StatService event.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.sync.ActivityResultListener;
import com.valvalio.ech.woxin.manager.UrlRouter;
import com.valvalio.ech.woxin.model.FloorEntity2;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.HomeFloorsQuery;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.OnRefreshListener;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullRefreshHelper;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshScrollView;
import com.valvalio.ech.woxin.utils.ShareDataUtil;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 *  发现首页
 */
@SuppressLint({"ClickableViewAccessibility", "UseSparseArrays", "HandlerLeak"})
public class FindFragment extends BaseFragment implements ActivityResultListener, OnRefreshListener {
	private LinearLayout topLayout;
	// Six panel rows: initView hides rows 1, 2 and 4 at first and leaves rows 3, 5 and 6 as the
	// layout sets them.
	LinearLayout panelLayout1, panelLayout2, panelLayout3, panelLayout4,
			panelLayout5, panelLayout6;
	TextView panelText1, panelText2, panelText3, panelText4, panelText5,
			panelText6;
	ImageView panelIcon1, panelIcon2, panelIcon3, panelIcon4, panelIcon5,
			panelIcon6;

	// labelText1 to labelText5 are bound to the shortcut texts, and labelText6 is bound to the
	// search text.
	TextView labelText1, labelText2, labelText3, labelText4, labelText5,
			labelText6;
	private LinearLayout sectionLayout1, sectionLayout2, sectionLayout3;
	ImageView sectionIcon1, sectionIcon2, sectionIcon3, sectionIcon4;
	ImageView headerIcon;
	RelativeLayout headerLayout;
	TextView headerText;

	LinearLayout itemLayout1, itemLayout2, itemLayout3, itemLayout4;
	ImageView itemIcon1, itemIcon2, itemIcon3, itemIcon4;
	TextView itemText1, itemText2, itemText3, itemText4;
	LinearLayout cardLayout1, cardLayout2, cardLayout3, cardLayout4;
	ImageView cardIcon1, cardIcon2, cardIcon3, cardIcon4;
	TextView cardText1, cardText2, cardText3, cardText4;
	ImageView pageLinkIcon;
	
	LinearLayout bottomLayout1, bottomLayout2, bottomLayout3, bottomLayout4;
	ImageView bottomIcon1, bottomIcon2, bottomIcon3, bottomIcon4;
	TextView bottomText1, bottomText2, bottomText3, bottomText4;

	ImageView searchIcon;
	
	/** 加载布局 */
	UiLoadingLayout loadingLayout;
	/** 从网络加载数据回调 */
	HomeFloorsQuery responseCallback;
    /** 列表 */
	PullToRefreshScrollView scrollView;
	// Wraps scrollView so that requestData can end a pull refresh while the device is offline.
	PullRefreshHelper refreshHelper;
	/** Url解析与执行的处理 */
	private UrlRouter actionRouter;
	/** item的href地址 */
	Map itemMap = new HashMap();
	// Each listener is built with a reference to this fragment while the fields initialize, which
	// happens before initView assigns any view field.
	private OnClickListener bottomClickListener = new FindClickListener(this);
	private OnClickListener searchClickListener = new MoneyStatClickListener(this);
	private OnClickListener pageLinkClickListener = new ServiceStatClickListener(this);
	private OnClickListener panelTextClickListener = new FindIdClickListener(this);
	private OnClickListener sectionClickListener = new FindShortcutClickListener(this);
	private OnClickListener sectionIconClickListener = new FindDefaultClickListener(this);
	private OnClickListener itemClickListener = new ActivityStatClickListener(this);
	private OnClickListener cardClickListener = new FindPlainClickListener(this);
	/** 重新加载数据事件 */
	OnClickListener retryClickListener = new FindRefreshClickListener(this);
	/** 处理网络请求回来后的数据 */
	private Handler responseHandler = new FindDataHandler(this);
	
	// Inflates the layout with false as the third argument, so it is not attached to container
	// here; onCreateView returns it instead. This must run before bindClickListeners and
	// showLoading, because both of them dereference the view fields assigned here.
	private View initView(LayoutInflater inflater, ViewGroup container) {
		View localView = inflater.inflate(R.layout.lite_find, container, false);
		topLayout = (LinearLayout) localView.findViewById(R.id.find_recommend_list);
		panelLayout1 = (LinearLayout) localView.findViewById(R.id.panel_layout1);
		// Rows 1, 2 and 4 start hidden.
		panelLayout1.setVisibility(View.GONE);
		panelLayout2 = (LinearLayout) localView.findViewById(R.id.panel_layout2);
		panelLayout2.setVisibility(View.GONE);
		panelLayout3 = (LinearLayout) localView.findViewById(R.id.panel_layout3);
		panelLayout4 = (LinearLayout) localView.findViewById(R.id.panel_layout4);
		panelLayout4.setVisibility(View.GONE);
		panelLayout5 = (LinearLayout) localView.findViewById(R.id.panel_layout5);
		panelLayout6 = (LinearLayout) localView.findViewById(R.id.panel_layout6);
		loadingLayout = (UiLoadingLayout) localView.findViewById(R.id.loading_layout);
		// The second and third slots share the retry listener, so both lead to the same reload;
		// the first slot gets null.
		loadingLayout.setOnClickListener(null, retryClickListener,
				retryClickListener);
		scrollView = (PullToRefreshScrollView) localView.findViewById(R.id.find_scroll_view);
		panelText1 = (TextView) localView.findViewById(R.id.panel_text1);
		panelText5 = (TextView) localView.findViewById(R.id.panel_text5);
		panelText2 = (TextView) localView.findViewById(R.id.panel_text2);
		panelText3 = (TextView) localView.findViewById(R.id.panel_text3);
		panelText4 = (TextView) localView.findViewById(R.id.panel_text4);
		panelIcon1 = (ImageView) localView.findViewById(R.id.panel_icon1);
		panelIcon5 = (ImageView) localView.findViewById(R.id.panel_icon5);
		panelIcon2 = (ImageView) localView.findViewById(R.id.panel_icon2);
		panelIcon3 = (ImageView) localView.findViewById(R.id.panel_icon3);
		panelIcon4 = (ImageView) localView.findViewById(R.id.panel_icon4);
		sectionLayout1 = (LinearLayout) localView.findViewById(R.id.shortcut_layout1);
		sectionLayout2 = (LinearLayout) localView.findViewById(R.id.shortcut_layout2);
		sectionLayout3 = (LinearLayout) localView.findViewById(R.id.shortcut_layout3);
		sectionIcon1 = (ImageView) localView.findViewById(R.id.shortcut_icon1);
		sectionIcon2 = (ImageView) localView.findViewById(R.id.shortcut_icon2);
		sectionIcon3 = (ImageView) localView.findViewById(R.id.shortcut_icon3);
		sectionIcon4 = (ImageView) localView.findViewById(R.id.shortcut_icon4);
		headerIcon = (ImageView) localView.findViewById(R.id.activity_header_icon);
		headerLayout = (RelativeLayout) localView.findViewById(R.id.activity_header_layout);
		headerText = (TextView)localView.findViewById(R.id.activity_header_text);
		itemLayout1 = (LinearLayout) localView.findViewById(R.id.activity_layout1);
		itemLayout2 = (LinearLayout) localView.findViewById(R.id.activity_layout2);
		itemLayout3 = (LinearLayout) localView.findViewById(R.id.activity_layout3);
		itemLayout4 = (LinearLayout) localView.findViewById(R.id.activity_layout4);
		itemIcon1 = (ImageView) localView.findViewById(R.id.activity_icon1);
		itemIcon2 = (ImageView) localView.findViewById(R.id.activity_icon2);
		itemIcon3 = (ImageView) localView.findViewById(R.id.activity_icon3);
		itemIcon4 = (ImageView) localView.findViewById(R.id.activity_icon4);
		itemText1 = (TextView) localView.findViewById(R.id.activity_text1);
		itemText2 = (TextView) localView.findViewById(R.id.activity_text2);
		itemText3 = (TextView) localView.findViewById(R.id.activity_text3);
		itemText4 = (TextView) localView.findViewById(R.id.activity_text4);
		cardLayout1 = (LinearLayout) localView.findViewById(R.id.card_layout1);
		cardLayout2 = (LinearLayout) localView.findViewById(R.id.card_layout2);
		cardLayout3 = (LinearLayout) localView.findViewById(R.id.card_layout3);
		cardLayout4 = (LinearLayout) localView.findViewById(R.id.card_layout4);
		cardIcon1 = (ImageView) localView.findViewById(R.id.card_icon1);
		cardIcon2 = (ImageView) localView.findViewById(R.id.card_icon2);
		cardIcon3 = (ImageView) localView.findViewById(R.id.card_icon3);
		cardIcon4 = (ImageView) localView.findViewById(R.id.card_icon4);
		cardText1 = (TextView) localView.findViewById(R.id.card_text1);
		cardText2 = (TextView) localView.findViewById(R.id.card_text2);
		cardText3 = (TextView) localView.findViewById(R.id.card_text3);
		cardText4 = (TextView) localView.findViewById(R.id.card_text4);
		pageLinkIcon = (ImageView) localView.findViewById(R.id.page_link_icon);
		bottomLayout1 = (LinearLayout) localView.findViewById(R.id.promotion_item1);
		bottomLayout2 = (LinearLayout) localView.findViewById(R.id.promotion_item2);
		bottomLayout3 = (LinearLayout) localView.findViewById(R.id.promotion_item3);
		bottomLayout4 = (LinearLayout) localView.findViewById(R.id.promotion_item4);
		bottomIcon1 = (ImageView) localView.findViewById(R.id.item_icon1);
		bottomIcon2 = (ImageView) localView.findViewById(R.id.item_icon2);
		bottomIcon3 = (ImageView) localView.findViewById(R.id.item_icon3);
		bottomIcon4 = (ImageView) localView.findViewById(R.id.item_icon4);
		bottomText1 = (TextView) localView.findViewById(R.id.item_text1);
		bottomText2 = (TextView) localView.findViewById(R.id.item_text2);
		bottomText3 = (TextView) localView.findViewById(R.id.item_text3);
		bottomText4 = (TextView) localView.findViewById(R.id.item_text4);
		searchIcon = (ImageView) localView.findViewById(R.id.search_icon);
		// labelText6 takes the search text view, not a shortcut text.
		labelText6 = (TextView) localView.findViewById(R.id.search_text1);
		panelText6 = (TextView) localView.findViewById(R.id.panel_text6);
		panelIcon6 = (ImageView) localView.findViewById(R.id.panel_icon6);
		labelText1 = (TextView) localView.findViewById(R.id.shortcut_text1);
		labelText2 = (TextView) localView.findViewById(R.id.shortcut_text2);
		labelText3 = (TextView) localView.findViewById(R.id.shortcut_text3);
		labelText4 = (TextView) localView.findViewById(R.id.shortcut_text4);
		labelText5 = (TextView) localView.findViewById(R.id.shortcut_text5);
		// 初始化请求回调接口
		responseCallback = new HomeFloorsQuery(responseHandler);
		// 初始化下拉刷新控件
		scrollView = (PullToRefreshScrollView) localView.findViewById(R.id.find_scroll_view);
		// The helper keeps a reference to the scroll view so that a refresh can be completed from
		// requestData.
		refreshHelper = new PullRefreshHelper(scrollView);
		// This fragment is the refresh listener, so a pull calls onRefresh and then
		// requestData(true).
		scrollView.setOnRefreshListener(this);
		return localView;
	}

	/**
	 * 打开第position个列表项对应的链接，并上报统计事件
	 * 
	 * @param position
	 *            第position个列表项
	 * @param eventCode
	 *            事件标识
	 */
	@SuppressWarnings("static-access")
	void openFindItem(int position, String eventCode) {
		// Keys are the boxed position, so a position with no entry yields null and nothing
		// happens. The value stored at that position must be a FloorEntity2 for this cast to hold.
		FloorEntity2 entity = (FloorEntity2) itemMap.get(position);
		if (entity != null && entity.getUrl() != null && !"".equals(entity.getUrl())) {
			// A title of exactly "1" marks the link as needing login. For example, title "1"
			// passes true, while title "0" or a null title passes false.
			boolean isNeedLogin =  "1".equals(entity.getTitle());
			this.actionRouter.openUrl(entity.getUrl(), entity.getName(), entity.getSharingLink(), isNeedLogin);
			if (eventCode != null && !"".equals(eventCode)) {
				// The event label is the entity name and the count is always 1.
				StatService.onEvent(getActivity(), eventCode, entity.getName(), 1);
			}
		}
	}
	
	/**
	 * 使用ImageLoader加载显示图片
	 */
	void loadImage(String url, ImageView imageView){
		// A null view, or a null or empty URL, is skipped, so the view keeps whatever it already
		// shows.
		if(imageView != null && !TextUtils.isEmpty(url)){
			ImageLoader.getInstance().displayImage(url, imageView);
		}
	}
	
	// When offline with refresh set, no request is made: the pull ends with state 2 and the stored
	// refresh time, and the scroll view replaces the loading layout. In every other case,
	// including a first load while offline, the same cached JSON request is sent with 15 * 60 *
	// 1000 = 900000 ms (15 minutes) as its time argument.
	@SuppressWarnings("static-access") 
	void requestData(boolean refresh) {
		if (!NetworkUtils.isNetworkAvailable()) {
			if (refresh) {
				refreshHelper.onRefreshComplete(2,
						getLastRefreshTime());
				loadingLayout.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				loadingLayout.setLoadingState(LoadingState.FINISH);
			} else {
				HttpRequestClient
						.requestJsonCached(
								getActivity(),
								"jsonParam=[{\"dynamicURI\":\"/find\",\"dynamicParameter\":{\"method\":\"find\"},\"dynamicDataNodeName\":\"find_node\"}]",
								15 * 60 * 1000L, refresh, responseCallback);
			}
		} else {
			HttpRequestClient
					.requestJsonCached(
							getActivity(),
							"jsonParam=[{\"dynamicURI\":\"/find\",\"dynamicParameter\":{\"method\":\"find\"},\"dynamicDataNodeName\":\"find_node\"}]",
							15 * 60 * 1000L, refresh, responseCallback);
		}
	}

	/**
	 * 获取最近刷新发现页面的时间
	 */
	final long getLastRefreshTime() {
		// Reads a per-user timestamp stored under the mobile value followed by "find". When
		// nothing is stored, the default is the current time as a string, which parses back to
		// now. Logged-out users, empty values and values that can't be parsed all fall back to
		// System.currentTimeMillis().
		MainApplication application = MainApplication.getInstance();
		if (application.isLoggedIn()) {
			String str = application.getMobile2();
			String s = (String) ShareDataUtil.getShareData(getActivity(), str + "find", "" + System.currentTimeMillis());
			if (!TextUtils.isEmpty(s)) {
				try {
					return Long.parseLong(s);
				} catch (NumberFormatException localNumberFormatException) {
					// 无法解析时使用当前时间
				}
			}
		}
		return System.currentTimeMillis();
	}

	@SuppressWarnings("static-access")
	void openItemLink(int position, String statID) {
		// The value at this position must be a String array holding the URL and then the name;
		// arrays of any other length are ignored.
		String[] arrayOfString = (String[]) itemMap.get(position);
		if ((arrayOfString != null) && (arrayOfString.length == 2)) {
			// The name fills the title argument and "16" fills the slot that openFindItem uses for
			// the sharing link; login is never required here.
			actionRouter.openUrl(arrayOfString[0], arrayOfString[1], "16", false);
			if ((statID != null) && (!"".equals(statID))) {
				StatService.onEvent(getActivity(), statID, arrayOfString[1], 1);
			}
		}
	}

	/**
	 * 显示数据加载界面，这里设置数据加载状态为正在加载
	 */
	private void showLoading() {
		// The state is set to LOADING before the request starts, so the layout shows progress
		// while the first, non-refresh request runs.
		loadingLayout.setLoadingState(LoadingState.LOADING);
		requestData(false);
	}

	/**
	 * 绑定监听
	 */
	private void bindClickListeners() {
		// All six panel texts share one listener instance, so that listener can tell them apart
		// only by the clicked view. Each group below works the same way, and headerIcon shares the
		// item listener with the four item rows.
		panelText1.setOnClickListener(panelTextClickListener);
		panelText2.setOnClickListener(panelTextClickListener);
		panelText3.setOnClickListener(panelTextClickListener);
		panelText5.setOnClickListener(panelTextClickListener);
		panelText4.setOnClickListener(panelTextClickListener);
		panelText6.setOnClickListener(panelTextClickListener);
		sectionLayout1.setOnClickListener(sectionClickListener);
		sectionLayout2.setOnClickListener(sectionClickListener);
		sectionLayout3.setOnClickListener(sectionClickListener);
		sectionIcon1.setOnClickListener(sectionIconClickListener);
		sectionIcon2.setOnClickListener(sectionIconClickListener);
		sectionIcon3.setOnClickListener(sectionIconClickListener);
		sectionIcon4.setOnClickListener(sectionIconClickListener);
		itemLayout1.setOnClickListener(itemClickListener);
		itemLayout2.setOnClickListener(itemClickListener);
		itemLayout3.setOnClickListener(itemClickListener);
		itemLayout4.setOnClickListener(itemClickListener);
		headerIcon.setOnClickListener(itemClickListener);
		cardLayout1.setOnClickListener(cardClickListener);
		cardLayout2.setOnClickListener(cardClickListener);
		cardLayout3.setOnClickListener(cardClickListener);
		cardLayout4.setOnClickListener(cardClickListener);
		pageLinkIcon.setOnClickListener(pageLinkClickListener);
		searchIcon.setOnClickListener(searchClickListener);
		bottomLayout1.setOnClickListener(bottomClickListener);
		bottomLayout2.setOnClickListener(bottomClickListener);
		bottomLayout3.setOnClickListener(bottomClickListener);
		bottomLayout4.setOnClickListener(bottomClickListener);
	}
	
	@Override
	public void onActivityResult(UserInfo userInfo, int requestCode,
			int resultCode, Intent data) {
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// A pull always takes the refresh path, so when the device is offline the pull ends at
		// once through refreshHelper.
		refreshData();

	}

	/**
	 * 刷新发现页
	 */
	public void refreshData() {
		requestData(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters here: the views exist only after initView, and the router must exist
		// before any click reaches openFindItem or openItemLink. The listeners are bound before
		// the first request starts.
		View localView = initView(inflater, container);
		this.actionRouter = new UrlRouter(getActivity());
		// 绑定监听
		bindClickListeners();
		// 显示数据加载界面
		showLoading();
		return localView;
	}
}
