/*
 * Shows the logged-in user's account details and star-level privileges. onCreate binds the rows
 * and wires up the loading layout. If a user is logged in, it calls loadUserInfo, which sends a
 * queryClientInfo request whose response reaches dataHandler through ClientInfoQuery; when
 * offline, it runs UserInfoErrorRunnable after one second instead. showUserInfo fills the rows
 * from a QueryUserInfo and picks one privilege layout from the star level held by MainApplication,
 * not from the query. A later login either closes the page or reloads the data.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.config.ConfigFlags;
import com.valvalio.ech.woxin.model.QueryUserInfo;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.ClientInfoQuery;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.TwoHorizontalText;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.WebViewLauncher;

/**
 * 个人信息
 * 
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	/** 姓名栏 */
	private TwoHorizontalText clientNameItem;
	private TextView clientNameText;
	/** 号码栏 */
	private TwoHorizontalText clientNumberItem;
	private TextView clientNumberText;
	private TwoHorizontalText clientTypeItem;
	private TextView clientTypeText;
	private TwoHorizontalText clientStatusItem;
	private TextView clientStatusText;
	private TextView addressText;
	private TwoHorizontalText addressItem;
	/** 套餐栏 */
	private TwoHorizontalText emailItem;
	private TextView emailText;
	/** 信用额度 */
	private TwoHorizontalText phoneItem;
	/** 星级栏 */
	private RelativeLayout starLevelItem;
	/** 0星 特权 */
	private LinearLayout level0Layout;
	/** 1星 特权 */
	private LinearLayout level1Layout;
	/** 2星 特权 */
	private LinearLayout level2Layout;
	/** 3星 特权 */
	private LinearLayout level3Layout;
	/** 4星 特权 */
	private LinearLayout level4Layout;
	/** 5星 特权 */
	private LinearLayout level5Layout;
	/** 6星 特权 */
	private LinearLayout level6Layout;
	/** 7星 特权 */
	private LinearLayout level7Layout;
	/** 星级查询 */
	private Button queryButton;
	/** 标题 */
	private TitleWidget titleWidget;

	/**
	 * dataHandler, loadingClickListener and retryHandler are field initializers, so all of them
	 * exist before onCreate runs.
	 */
	@SuppressLint("HandlerLeak")
	private Handler dataHandler = new UserInfoHandler(this);
	/** 实名认证按钮(隐藏) */
	Button hiddenButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_activity);
		initViews();
		loadingLayout = (UiLoadingLayout) findViewById(R.id.loading_layout);
		// loadingClickListener fills the second and third listener slots; the first is null.
		loadingLayout.setOnClickListener(null, loadingClickListener,
				loadingClickListener);
		// When no one is logged in, nothing is loaded at this point.
		if (MainApplication.getInstance().isLoggedIn()) {
			loadUserInfo();
		}
	}

	private void initViews() {

		titleWidget = (TitleWidget) findViewById(R.id.user_info_title_widget);
		titleWidget.setTitleButtonEvents(new UserInfoTitleListener(this));
		clientNameItem = (TwoHorizontalText) findViewById(R.id.client_name);
		// Every row holds its own layout_second_tv, so the lookup is done on the row; a lookup on
		// the activity would only return the first match.
		clientNameText = (TextView) clientNameItem.findViewById(R.id.layout_second_tv);
		clientNumberItem = (TwoHorizontalText) findViewById(R.id.client_number);
		clientNumberText = (TextView) clientNumberItem
				.findViewById(R.id.layout_second_tv);
		clientTypeItem = (TwoHorizontalText) findViewById(R.id.client_type);
		clientTypeText = (TextView) clientTypeItem.findViewById(R.id.layout_second_tv);
		clientStatusItem = (TwoHorizontalText) findViewById(R.id.client_status);
		clientStatusText = (TextView) clientStatusItem
				.findViewById(R.id.layout_second_tv);
		phoneItem = (TwoHorizontalText) findViewById(R.id.phone);
		starLevelItem = (RelativeLayout) findViewById(R.id.star_level_layout);
		starLevelItem.setOnClickListener(this);
		addressItem = (TwoHorizontalText) findViewById(R.id.client_address);
		addressText = (TextView) addressItem.findViewById(R.id.layout_second_tv);
		emailItem = (TwoHorizontalText) findViewById(R.id.nick_favor);
		emailText = (TextView) emailItem.findViewById(R.id.layout_second_tv);
		queryButton = (Button) findViewById(R.id.query_btn);
		queryButton.setOnClickListener(this);

		// 隐藏实名认证功能
		hiddenButton = (Button) findViewById(R.id.real_name_button);
		// The button is hidden but its listener is still set, so making it visible is enough to
		// restore its action.
		hiddenButton.setVisibility(View.GONE);
		hiddenButton.setOnClickListener((new RealNameClickListener(this)));

		level0Layout = (LinearLayout) findViewById(R.id.prv_layer_0);
		level1Layout = (LinearLayout) findViewById(R.id.prv_layer_1);
		level2Layout = (LinearLayout) findViewById(R.id.prv_layer_2);
		level3Layout = (LinearLayout) findViewById(R.id.prv_layer_3);
		level4Layout = (LinearLayout) findViewById(R.id.prv_layer_4);
		level5Layout = (LinearLayout) findViewById(R.id.prv_layer_5);
		level6Layout = (LinearLayout) findViewById(R.id.prv_layer_6);
		level7Layout = (LinearLayout) findViewById(R.id.prv_layer_7);
	}

	/**
	 * 加载个人信息数据
	 */
	final void loadUserInfo() {
		// The loading state is set before the network check, so the offline path also shows it
		// until UserInfoErrorRunnable runs a second later.
		loadingLayout.setLoadingState(LoadingState.LOADING);
		// 判断网络是否处于可用状态
		if (NetworkUtils.isNetworkAvailable()) {
			String jsonParam = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryClientInfo\",\"busiNum\":\"KHXX\",},\"dynamicDataNodeName\":\"queryClientInfo _node\"}]";
			HttpRequestClient.requestJson(UserInfoActivity.this,
					jsonParam, new ClientInfoQuery(dataHandler));

		} else {
			dataHandler.postDelayed(new UserInfoErrorRunnable(
					UserInfoActivity.this), 1000L);
		}
	}

	/**
	 * 隐藏所有星级对应的特权布局
	 */
	private void hideAllStarLevels() {
		level0Layout.setVisibility(View.GONE);
		level1Layout.setVisibility(View.GONE);
		level2Layout.setVisibility(View.GONE);
		level3Layout.setVisibility(View.GONE);
		level4Layout.setVisibility(View.GONE);
		level5Layout.setVisibility(View.GONE);
		level6Layout.setVisibility(View.GONE);
		level7Layout.setVisibility(View.GONE);
	}

	/**
	 * 跳转到星级查询
	 */
	private void openStarLevelQuery() {
		WebViewLauncher.openWebView(UserInfoActivity.this, "星级查询",
				"http://wap.starsea.example/XJYHZQ.thtml");
	}

	@Override
	protected void onLoginSuccess(UserInfo user) {
		super.onLoginSuccess(user);
		if (user != null) {
			// A clientLoginState of 0 sets ConfigFlags.enabled and closes the page instead of
			// loading; a null user does nothing.
			if (user.getClientLoginState() == 0) {
				ConfigFlags.enabled = true;
				this.finish();
			} else {
				loadUserInfo();
			}
		}
	}

	/**
	 * 显示查询得到的用户信息
	 */
	protected void showUserInfo(Object object) {
		// object must be a QueryUserInfo, or the cast throws ClassCastException. The rows get
		// name, mobile, city, net time, brand and combo in that order, whatever the field names
		// suggest.
		QueryUserInfo userInfo = (QueryUserInfo) object;
		clientNameText.setText(userInfo.getName());
		clientNumberText.setText(userInfo.getMobile());
		clientTypeText.setText(userInfo.getCity());
		clientStatusText.setText(userInfo.getNetTime());
		addressText.setText(userInfo.getBrand());
		emailText.setText(userInfo.getCombo());

		// 显示信用额度
		String creditLine = userInfo.getCreditLine();
		// A null or empty credit line shows 无.
		if (!TextUtils.isEmpty(creditLine)) {
			phoneItem.setSecondText(creditLine);
		} else {
			phoneItem.setSecondText("无");
		}
		// 星级
		UserInfo userData = MainApplication.getInstance().getUserInfo();

		// With no UserInfo in MainApplication, the privilege layouts keep their current
		// visibility.
		if (userData != null) {
			// 适配星级
			String starLevelId = userData.getStarLevel();
			// Each path first hides all eight layouts, so at most one is shown. Empty shows level
			// 0, "3" shows only level3Layout, and any value outside 0 to 7 leaves all of them
			// hidden.
			if (TextUtils.isEmpty(starLevelId)) {
				hideAllStarLevels();
				level0Layout.setVisibility(View.VISIBLE);
			} else {
				hideAllStarLevels();
				if ("0".equals(starLevelId)) {
					level0Layout.setVisibility(View.VISIBLE);
				} else if ("1".equals(starLevelId)) {
					level1Layout.setVisibility(View.VISIBLE);
				} else if ("2".equals(starLevelId)) {
					level2Layout.setVisibility(View.VISIBLE);
				} else if ("3".equals(starLevelId)) {
					level3Layout.setVisibility(View.VISIBLE);
				} else if ("4".equals(starLevelId)) {
					level4Layout.setVisibility(View.VISIBLE);
				} else if ("5".equals(starLevelId)) {
					level5Layout.setVisibility(View.VISIBLE);
				} else if ("6".equals(starLevelId)) {
					level6Layout.setVisibility(View.VISIBLE);
				} else if ("7".equals(starLevelId)) {
					level7Layout.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity; the button and the star row both open the same
		// star-level page.
		if (v == queryButton) {
			openStarLevelQuery();
		} else if (v == starLevelItem) {
			openStarLevelQuery();
		}
	}

	View.OnClickListener loadingClickListener = new UserInfoClickListener(this);

	Handler retryHandler = new RealNameStatusHandler(this);

}
