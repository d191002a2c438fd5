/*
 * Shows how much of the user's plan remains, as an expandable list of groups with detail rows
 * under a summary line. onCreate builds the views and an adapter that shares the groupTitles and
 * groupItems lists. It loads at once only when already logged in; otherwise onLoginSuccess starts
 * the load. loadData sends one JSON request, and its reply goes to a RemainPkgHandler built around
 * the activity's handler. handleResult refills the two shared lists, drops groups without details
 * and switches between the list and the empty view; group i's title and detail list always sit at
 * index i of the two lists.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.model.PkgRemain;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.DataUsageExpandableAdapter;
import com.valvalio.ech.woxin.ui.response.RemainPkgHandler;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.WebViewLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐余量页面
 */
public class PkgRemainActivity extends BaseActivity implements TitleButtonListener {

    public static final String TAG = PkgRemainActivity.class.getSimpleName();

    /**
     * Handler built around this activity; loadData passes it into each new RemainPkgHandler.
     */
    private final Handler handler = new PkgRemainHandler(this);
    /* 列表 */
    private RelativeLayout contentLayout;
    private LinearLayout emptyLayout;
    private DataUsageExpandableAdapter adapter;
    private ExpandableListView expandableList;
    /**
     * The adapter is constructed with these same list objects, so handleResult clears and refills
     * them in place and then calls notifyDataSetChanged instead of assigning new lists.
     */
    private List groupTitles = new ArrayList();
    private List groupItems = new ArrayList();
    private TextView summaryText;
    Dialog dialog;
    /* 加载 */
    UiLoadingLayout loadingLayout4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the value is already set while the base onCreate runs.
        setEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkg_remain);
        initViews();
        groupTitles.clear();
        groupItems.clear();
        adapter = new DataUsageExpandableAdapter(this, groupTitles, groupItems);
        expandableList.setAdapter(adapter);
        // When not logged in nothing is requested here; onLoginSuccess loads once a non-null user
        // arrives.
        if (MainApplication.getInstance().isLoggedIn()) {
            loadData();
        }
    }

    @Override
    protected void onLoginSuccess(UserInfo result) {
        super.onLoginSuccess(result);
        if (result != null) {
            loadData();
        }
    }

    @Override
    public void doTitleBtnEvent(View v) {
        finish();
    }

    /**
     * 初始化相关组件
     */
    private void initViews() {

        contentLayout = (RelativeLayout) findViewById(R.id.pkg_remain_content);

        emptyLayout = (LinearLayout) findViewById(R.id.pkg_remain_nullview);

        expandableList = (ExpandableListView) findViewById(R.id.pkg_remain_result);
        loadingLayout4 = (UiLoadingLayout) findViewById(R.id.pkg_remain_loadingLayout);
        // Only the second of the three listener slots is given a listener.
        loadingLayout4.setOnClickListener(null,
                new PkgRemainClickListener(this), null);
        expandableList
                .setOnGroupClickListener(new PkgRemainGroupClickListener(this));
        summaryText = (TextView) findViewById(R.id.pkg_remain_summary);
        final TitleWidget titleWidget = (TitleWidget) findViewById(R.id.pkg_remain_title);
        titleWidget.setTitleButtonEvents(this);
        findViewById(R.id.pkg_remain_action_btn).setOnClickListener(
                new PkgRemainRefreshListener(this));

    }

    final void loadData() {
        loadingLayout4.setLoadingState(LoadingState.LOADING);
        // Offline, no request is made and the loading layout goes straight from LOADING to ERROR.
        if (NetworkUtils.isNetworkAvailable()) {
            // The request body is a fixed form field naming the /comboFlow URI and the
            // queryPkgUsedInfo method, with no per-user parameters.
            HttpRequestClient.requestJson(this,
                    "jsonParam=[{\"dynamicURI\":\"/comboFlow\",\"dynamicParameter\":{\"method\":\"queryPkgUsedInfo\"}, \"dynamicDataNodeName\":\"queryPkgUsedInfo_node\"}]",
                    new RemainPkgHandler(
                    handler));
        } else {
            loadingLayout4.setLoadingState(LoadingState.ERROR);
        }
    }

    final void openPackageChange() {
        WebViewLauncher.openWebView(this, "套餐变更", "http://wap.mobile-operator.example/4GFX.thtml");
    }

    /**
     * Any result that is not a PkgRemain is ignored, leaving the current list, summary and
     * visibility as they were.
     */
    void handleResult(Object result) {
        if (result instanceof PkgRemain) {
            PkgRemain data = (PkgRemain) result;
            groupTitles.clear();
            groupItems.clear();
            // The summary formats the pkg_remain_feel_time string with the value of getFeelTime.
            summaryText.setText(String.format(getResources().getString(R.string.pkg_remain_feel_time), data.getFeelTime()));
            groupTitles.addAll(data.getListPkgBalance());
            groupItems.addAll(data.getListPkgBalanceDetail());
            // 去掉没有明细的分组
            if (groupTitles != null && groupItems != null) {
                // Walks backwards so removing index i does not shift the indexes still to visit,
                // and removes from both lists to keep titles aligned with items. Example: items
                // [A, empty, B] lose index 1, leaving two titles and two items.
                for (int i = groupItems.size() - 1; i >= 0; i--) {
                    if (groupItems.get(i) == null
                            || ((List) groupItems.get(i)).size() == 0) {
                        groupItems.remove(i);
                        groupTitles.remove(i);
                    }
                }
            }
            // Called after filtering, so the adapter is told about the final lists with the
            // dropped groups already gone.
            adapter.notifyDataSetChanged();

            if (groupItems != null && groupItems.size() > 0) {
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                // Every remaining group is expanded by default.
                int count = adapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    expandableList.expandGroup(i);
                }
            } else {
                // Reached when the reply had no groups or every group lacked details.
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
