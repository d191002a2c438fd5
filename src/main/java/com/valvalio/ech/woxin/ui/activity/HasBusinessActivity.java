/*
 * Shows the activities the user has joined, fetched with a queryUserActivity request for YCCHD and
 * displayed as either a list or an empty message. onCreate enables the base behaviour, builds the
 * views, wires retry on the loading layout and starts the first load; onLoginSuccess loads again
 * once a user is available. Responses and the offline error both come back through handler.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.HasOpenedBusinessListAdapter;
import com.valvalio.ech.woxin.ui.response.UserActivityResolver;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import java.util.ArrayList;
import java.util.List;

public class HasBusinessActivity extends BaseActivity {

    private TitleWidget titleWidget;

    private View contentLayout;
    private LinearLayout emptyContainer;
    private LinearLayout emptyLayout;
    private LinearLayout dataLayout;
    private View noticeView;
    private ListView listView;
    private LinearLayout listContainer;
    private HasOpenedBusinessListAdapter adapter;
    /**
     * Raw list that showData replaces wholesale; it starts empty and is never added to in place in
     * this class.
     */
    private List dataList = new ArrayList();
    private Handler handler = new HasBusinessResultHandler(
	    this);

    // 查询用户参加的活动
    final void loadActivities() {
	// Loading is shown before the network check, so when offline it stays visible for the 1000 ms
	// until the error runnable runs.
	loadingLayout.setLoadingState(LoadingState.LOADING);
	if (NetworkUtils.isNetworkAvailable()) {
	    String requestUrl = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":"
		    + "{\"method\":\"queryUserActivity\",\"busiNum\":\"YCCHD\""
		    + "},\"dynamicDataNodeName\":\"queryUserActivity_node\"}]";
	    HttpRequestClient.requestJson(this, requestUrl, new UserActivityResolver(handler));
	} else {
	    handler.postDelayed(new HasBusinessErrorRunnable(this), 1000);
	}
    }

    @Override
    protected void onLoginSuccess(UserInfo userInfo) {
	super.onLoginSuccess(userInfo);
	if (userInfo != null) {
	    loadActivities();
	}
    }

    protected void showData(Object data) {

	// Anything that is not a List, including null, leaves the screen as it was; an empty list
	// shows the empty layout instead of the data layout.
	if (data != null && data instanceof List) {
	    dataList = (List) data;
	    if (dataList == null || dataList.isEmpty()) {
		// 没有数据
		dataLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	    } else {
		// 有数据，更新界面，显示数据
		dataLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		adapter.setDataSource(dataList);
	    }
	}
    }

    private void initViews() {
	titleWidget = (TitleWidget) findViewById(R.id.activities_title_widget);
	titleWidget.setTitle(this.getResources().getString(R.string.has_open_button));
	titleWidget.setTitleButtonEvents(new HasBusinessTitleListener(this));

	dataLayout = (LinearLayout) findViewById(R.id.data_layout);
	emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
	TextView emptyLabel = (TextView) findViewById(R.id.empty_hint);
	// Replaces the hint text from the layout with this screen's own message.
	emptyLabel.setText("抱歉，您最近没有参加过活动！");

	noticeView = findViewById(R.id.notification_layout);
	noticeView.setVisibility(View.VISIBLE);

	emptyContainer = (LinearLayout) findViewById(R.id.empty_container);
	// The empty container, content layout and list container all start hidden; showData toggles
	// only dataLayout and emptyLayout.
	emptyContainer.setVisibility(View.GONE);

	contentLayout = findViewById(R.id.content_layout);
	contentLayout.setVisibility(View.GONE);

	listView = (ListView) findViewById(R.id.activities_list_view);
	adapter = new HasOpenedBusinessListAdapter(this);
	listView.setAdapter(adapter);

	listContainer = (LinearLayout) findViewById(R.id.list_container);
	listContainer.setVisibility(View.GONE);
    }

    /**
     * Built during construction, before onCreate, so it already exists when onCreate passes it to
     * the loading layout for two of its three slots.
     */
    View.OnClickListener retryListener = new HasBusinessButtonListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// Set before super.onCreate so the flag is already in place while the base class runs its own
	// onCreate.
	setEnabled(true);
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activities_listview);
	initViews();
	// loadingLayout is inherited and must be assigned here before loadActivities, which sets its
	// state immediately.
	loadingLayout = (UiLoadingLayout) findViewById(R.id.activities_loading_layout);
	loadingLayout.setOnClickListener(null, retryListener, retryListener);
	loadActivities();
    }
}
