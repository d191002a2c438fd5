package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.CustomerManagerBean;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.BisInfoHandler;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

/**
 * 我的客户经理：显示集团客户经理的姓名、电话和所属集团。
 */
public class CustomerManagerActivity extends BaseActivity {

	private TextView nameText;
	private TextView phoneText;
	private TextView groupText;

	private Handler handler = new CustomerManagerHandler(this);

	private View.OnClickListener reloadListener = new CustomerManagerReloadListener(this);

	final void loadManagerInfo() {
		loadingLayout.setLoadingState(LoadingState.LOADING);
		if (NetworkUtils.isNetworkAvailable()) {
			String requestUrl = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":"
					+ "{\"method\":\"queryCustomerManager\"},\"dynamicDataNodeName\":\"bis_node\"}]";
			HttpRequestClient.requestJson(this, requestUrl, new BisInfoHandler(handler));
		} else {
			handler.postDelayed(new CustomerManagerErrorRunnable(this), 1000);
		}
	}

	final void showManagerInfo(Object obj) {
		if (obj instanceof CustomerManagerBean) {
			CustomerManagerBean manager = (CustomerManagerBean) obj;
			nameText.setText(manager.getName());
			phoneText.setText(manager.getPhoneNum());
			groupText.setText(manager.getGroupName());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_manager_layout);
		TitleWidget titleWidget = (TitleWidget) findViewById(R.id.customer_manager_title);
		titleWidget.setTitle("我的客户经理");
		titleWidget.setTitleButtonEvents(new CustomerManagerTitleListener(this));
		nameText = (TextView) findViewById(R.id.customer_manager_name);
		phoneText = (TextView) findViewById(R.id.customer_manager_phone);
		groupText = (TextView) findViewById(R.id.customer_manager_group);
		loadingLayout = (UiLoadingLayout) findViewById(R.id.customer_manager_loading);
		loadingLayout.setOnClickListener(null, reloadListener, reloadListener);
		loadManagerInfo();
	}
}
