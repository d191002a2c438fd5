/*
 * Shows the current real-time phone charges. Each query sets the loading layout to LOADING and
 * sends queryRealTimeCalls, and the replies go to RealTimeBillHandler. When the network is down,
 * RealTimeBillErrorTask is posted on the same handler after one second instead of a request being
 * sent. A query runs in onCreate, again after onLoginSuccess with a non-null user, and whenever
 * the loading layout's retry listener fires.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.CallBalanceQuery;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

public class RealTimeBillActivity extends BaseActivity  implements TitleButtonListener {

	private Handler handler = new RealTimeBillHandler(this);

	TextView totalFeeText;
	TextView callFeeText;
	TextView otherFeeText;
	
	UiLoadingLayout loadingLayout5;
	RelativeLayout headerLayout;
	LinearLayout contentLayout;

	View.OnClickListener retryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadingLayout5.setLoadingState(LoadingState.LOADING);
			queryBill();
		}
	};

	private View.OnClickListener queryClickListener = new VoucherClickListener(this);
	
	private void initViews() {
		totalFeeText = (TextView) findViewById(R.id.total_money_text);
		callFeeText = (TextView) findViewById(R.id.other_money_text);
		otherFeeText = (TextView) findViewById(R.id.other_of_other_money_text);
		headerLayout = (RelativeLayout)findViewById(R.id.total_origin_layout);
		contentLayout = (LinearLayout)findViewById(R.id.other_origin_layout);
		loadingLayout5 = (UiLoadingLayout)findViewById(R.id.loading_layout5);
		// The retry listener fills the second and third arguments, and the first is left null, so
		// a tap through either of those reruns the query.
		loadingLayout5.setOnClickListener(null, retryListener, retryListener);
		findViewById(R.id.other_service_query_bar).setOnClickListener(queryClickListener);	
		((TitleWidget) findViewById(R.id.real_time_bill_title_bar)).setTitleButtonEvents(this);
	}

	protected void queryBill() {
		loadingLayout5.setLoadingState(LoadingState.LOADING);
		if (NetworkUtils.isNetworkAvailable()) {
			// 执行后台任务，查询实时话费
			HttpRequestClient.requestJson(this,
					"jsonParam=[{\"dynamicURI\":\"/consumeCondition\",\"dynamicParameter\":{\"method\":\"queryRealTimeCalls\",\"busiNum\":\"SSHF\"},\"dynamicDataNodeName\":\"queryRealTimeCalls_node\"}]",
					new CallBalanceQuery(handler));
		} else {
			// Offline, no request is sent; RealTimeBillErrorTask runs on the handler after 1000
			// ms.
			handler.postDelayed(new RealTimeBillErrorTask(this), 1000L);
		}
		
	}

	@Override 
	protected void onLoginSuccess(UserInfo userInfo) {
		super.onLoginSuccess(userInfo);
		// A null user triggers no query.
		if (userInfo!=null) {
			queryBill();
		}
	}
	
	@Override
	public void doTitleBtnEvent(View view) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the flag is already set when the base class's creation
		// code runs.
		setEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_time_bill);
		initViews();
		// Queries right away; a later onLoginSuccess with a user queries again.
		queryBill();
	}
}
