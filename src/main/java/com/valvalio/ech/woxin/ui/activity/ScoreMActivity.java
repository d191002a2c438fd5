/*
 * Points detail screen: shows the mobile number, the points balance and a list of point records
 * from the points query. loadScoreData shows the loading state and either sends the query or, when
 * offline, posts ScoreMErrorTask after one second on the same handler. The results arrive at
 * dataHandler, and showScoreData reads the Bundle they produce. A successful login loads the data
 * again, and retryListener is attached to the loading layout.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.ScoreMAdapter;
import com.valvalio.ech.woxin.ui.response.IntegralQuery;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.TwoHorizontalText;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.WebViewLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class ScoreMActivity extends BaseActivity implements OnClickListener {
	private TitleWidget titleWidget;    // 标题部件
	private TwoHorizontalText balanceRow; // 话费行 
	private TextView mobileText,   // 手机号码文本 
			integralText,    // 积分余额文本
			helpLink;        // 帮助链接
	private ListView scoreList;      // 积分列表
	private ScoreMAdapter scoreAdapter;// 积分列表适配器
	UiLoadingLayout loadingLayout;
	private LinearLayout contentLayout, emptyLayout;
	
	/** 加载积分信息 */
	@Override
	protected void onLoginSuccess(UserInfo userInfo) {
		super.onLoginSuccess(userInfo);
		// Reloads only when the login produced a user.
		if (userInfo != null) {
			loadScoreData();
		}
	}
	
	final void loadScoreData() {
		// Set before the network check, so the loading state shows in both branches.
		loadingLayout.setLoadingState(LoadingState.LOADING);
		
		if (NetworkUtils.isNetworkAvailable()) {
			// 发起请求
			HttpRequestClient.requestJson(this, "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryUserIntegral\",\"busiNum\":\"JFM\",},\"dynamicDataNodeName\":\"queryUserIntegral_node\"}]", new IntegralQuery(dataHandler));
		} else {
			// 在延迟一秒钟后执行此线程
			dataHandler.postDelayed(new ScoreMErrorTask(this), 1000L);
		}
	}
	
	private Handler dataHandler = new ScoreMHandler(this);
	protected void showScoreData(Object data) {
		// Only Bundle data is shown; anything else leaves the screen unchanged.
		if (data != null && data instanceof Bundle) {
			// 显示手机号码
			if (MainApplication.getInstance().isLoggedIn()) {
				mobileText.setText(MainApplication.getInstance().getMobile2());
			}
			
			// 显示积分余额
			Bundle bundle = (Bundle) data; 
			String integral = bundle.getString("integral");
			// A null or empty balance is shown as "无".
			if (TextUtils.isEmpty(integral)) {
				integralText.setText("无");
			} else {
				integralText.setText(integral);
			}
		
			@SuppressWarnings("unchecked")
			List list = (ArrayList) bundle.getSerializable("scoreMList");
			if(list != null && !list.isEmpty()) {
				
				contentLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				scoreAdapter.setDataSource(list);	
			} else {
				contentLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void initViews() {
		titleWidget = (TitleWidget) findViewById(R.id.scorem_title);
		titleWidget.setTitleButtonEvents(new ScoreMTitleListener(this));
		balanceRow = (TwoHorizontalText) findViewById(R.id.scorem_balnce_row);
		mobileText = (TextView) balanceRow.findViewById(R.id.layout_second_tv);
		loadingLayout = (UiLoadingLayout) findViewById(R.id.scorem_loading_indicator);
		// The first listener slot is null, and retryListener fills both of the other slots.
		loadingLayout.setOnClickListener(null, retryListener, retryListener);
		integralText = (TextView) findViewById(R.id.scorem_balance);
		helpLink = (TextView) findViewById(R.id.scorem_help);
		helpLink.setOnClickListener(this);
		scoreList = (ListView) findViewById(R.id.scorem_list);
		scoreAdapter = new ScoreMAdapter(this);
		scoreList.setAdapter(scoreAdapter);
		contentLayout = (LinearLayout) findViewById(R.id.scorem_content_panel);
		emptyLayout = (LinearLayout) findViewById(R.id.scorem_empty_panel);
	}
	
	OnClickListener retryListener = new ScoreMClickListener(this);
	@Override
	public void onClick(View v) {
		if (v == helpLink) {
			WebViewLauncher.openWebView(this, "积分帮助",
					"http://wap.portal.example/JFBZ.thtml");
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate.
		setEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scorem);
		initViews();
		// The first load runs right after the views exist, because loadScoreData uses
		// loadingLayout.
		loadScoreData();
	}
}
