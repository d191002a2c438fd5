/*
 * Shows a screen that queries the logged-in user's PUK code. onCreate sets the enabled flag before
 * the base class runs, builds the views and calls loadPuk right away. loadPuk shows the loading
 * state and either sends a queryPUK request, whose result goes to PukResolver through PUKHandler,
 * or posts PUKErrorRunnable after 1 s when there is no network. updateStatus fills in the number
 * and the result text, and a successful login runs the query again.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.PukResolver;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.TwoHorizontalText;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

public class PUKActivity extends BaseActivity {

	private TitleWidget titleWidget;

	private TwoHorizontalText pukInfoView;

	// 手机号码 标签
	private TextView tipText;

	// 手机号码 文本
	private TextView pukCodeText;

	// 查询结果
	private TextView errorText;

	// PUK码 标题
	private TextView pukHintText;

	private LinearLayout contentLayout;

	private Handler handler = new PUKHandler(this);

	private void initViews() {
		titleWidget = (TitleWidget) findViewById(R.id.title_5);
		titleWidget.setTitle(getResources().getString(R.string.puk_code));
		titleWidget.setTitleButtonEvents(new PUKTitleListener(this));
		pukInfoView = (TwoHorizontalText) findViewById(R.id.puk_info_view);
		pukCodeText = (TextView) pukInfoView
				.findViewById(R.id.layout_second_tv);
		// This assigns the loadingLayout that loadPuk uses, so initViews has to run before
		// loadPuk.
		loadingLayout = (UiLoadingLayout) findViewById(R.id.puk_loading_layout);
		loadingLayout.setOnClickListener(null, clickListener, clickListener);
		pukHintText = (TextView) findViewById(R.id.puk_hint);//设置PUK码标题
		pukHintText.setText(R.string.puk_hint);
		errorText = (TextView) findViewById(R.id.puk_error);
		tipText = (TextView) findViewById(R.id.puk_code_num);
		tipText.setVisibility(View.GONE);//手机号码隐藏
		contentLayout = (LinearLayout) findViewById(R.id.puk_always_show_layout);
		// The content area and the number label start hidden.
		contentLayout.setVisibility(View.GONE);
		
	}

	/**
	 * PUK点击事件
	 */
	View.OnClickListener clickListener = new PUKClickListener(this);

	final void loadPuk() {
		//显示正在加载布局
		loadingLayout.setLoadingState(LoadingState.LOADING);
		
		//判断网络是否可用
		if (NetworkUtils.isNetworkAvailable()) {
			//查询PUK码
			HttpRequestClient.requestJson(this,
					"jsonParam=[{\"dynamicURI\":\"/business\"," + "\"dynamicParameter\":{" + "\"method\":\"queryPUK\"},"
							+ "\"dynamicDataNodeName\":\"bis_node\"" + "}]", new PukResolver(handler));

		} else {
			// With no network, the error runnable is posted after a 1000 ms delay while the
			// loading state is showing.
			handler.postDelayed(new PUKErrorRunnable(this), 1000);
		}
	}

	@Override
	protected void onLoginSuccess(UserInfo bean) {
		super.onLoginSuccess(bean);
		// Runs the query again only when the login produced a user.
		if (bean != null) {
			loadPuk();
		}
	}

	protected void updateStatus(Object obj) {
		// 已登录时显示手机号码
		if (MainApplication.getInstance().isLoggedIn()) {
			pukCodeText.setTextColor(
					(getResources().getColor(R.color.no_login_error_box_text_color)));
			pukCodeText.setText(MainApplication.getInstance().getMobile2());
		}
		
		// 显示查询结果
		if (obj != null) {
			if (obj instanceof String) {
				errorText.setTextColor((getResources().getColor(
						R.color.no_login_error_box_text_color)));
				errorText.setText((String) obj);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the flag is already set when the base class's onCreate
		// runs.
		setEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puk);
		initViews();
		loadPuk();
	}

}
