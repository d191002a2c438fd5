/*
 * Shows the user's opened services in four tabs that share one ListView and adapter: tab 0 lists
 * combos, tabs 1 and 2 run queryOpenService for ZZMW and JBFW, and tab 3 queries user activities.
 * Each tab has its own request, Handler, data list and entry in loadStates, so results for a
 * hidden tab are stored without disturbing the visible one. onCreate finds the views, loads tab 0,
 * then binds the title, retry and tab-change listeners; onLoginSuccess loads tab 2, and
 * showResultDialog may reload tab 1.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.HasOpenedBusinessListAdapter;
import com.valvalio.ech.woxin.ui.response.DiscountListHandler;
import com.valvalio.ech.woxin.ui.response.OpenServiceHandler;
import com.valvalio.ech.woxin.ui.response.OpenServiceQueryTask;
import com.valvalio.ech.woxin.ui.response.UserActivityResolver;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;

import java.util.List;

public class HasOpenedBusinessActivity extends BaseActivity implements TitleButtonListener {

    private TitleWidget titleWidget;
    private RadioGroup tabGroup;
    RadioButton tabRadio0;
    RadioButton tabRadio1;
    RadioButton tabRadio2;
    RadioButton tabRadio3;
    private ListView listView;
    HasOpenedBusinessListAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView emptyTextView;

    /**
     * One list per tab, null until that tab's first result arrives; onTabData replaces the whole
     * list each time.
     */
    List dataList0;
    List dataList2;
    List dataList1;
    List dataList3;

    /**
     * Each handler is tied to the tab whose request reports to it: comboHandler to tab 0,
     * zzmwHandler to tab 1, requestHandler to tab 2 and userActivityHandler to tab 3;
     * serviceDataHandler instead goes to the adapter with tab 1's rows.
     */
    private Handler comboHandler = new HasOpenedBusinessTab0Handler(this);
    private Handler requestHandler = new HasOpenedBusinessTab2Handler(
        this);
    private Handler zzmwHandler = new HasOpenedBusinessTab1Handler(this);
    
    private Handler userActivityHandler = new HasOpenedBusinessTab3Handler(this);

    private Handler serviceDataHandler = new HasOpenedBusinessResultHandler(this);
    
    /**
     * Index 0 to 3 of the visible tab; setLoadState, onTabData and setEmptyState compare against
     * it to decide whether to touch the screen.
     */
    int currentTab;

    // 各标签页加载状态
    private SparseArray loadStates;

    private void initViews() {
        loadingLayout = (UiLoadingLayout) findViewById(R.id.loading_layout);
        titleWidget = (TitleWidget) findViewById(R.id.title_widget);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        tabRadio0 = (RadioButton) findViewById(R.id.tab_radio0);
        tabRadio1 = (RadioButton) findViewById(R.id.tab_radio1);
        tabRadio2 = (RadioButton) findViewById(R.id.tab_radio2);
        tabRadio3 = (RadioButton) findViewById(R.id.tab_radio3);
        listView = (ListView) findViewById(R.id.list_view);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyTextView = (TextView) findViewById(R.id.empty_hint);
    }

    /**
     * Replays a tab's stored state onto the screen. NO_RESULT is shown through the empty layout
     * rather than the loading layout, and a tab with no stored state matches no branch and leaves
     * the screen unchanged.
     */
    void refreshLoadState(int tabIndex) {
        LoadingState loadState = (LoadingState) loadStates.get(tabIndex);
        if (loadState == LoadingState.ERROR) {
            loadingLayout.setLoadingState(LoadingState.ERROR);
        } else if (loadState == LoadingState.NO_RESULT) {
            // 没有数据
            setEmptyState(false);
        } else if (loadState == LoadingState.LOADING) {
            // 加载中
            loadingLayout.setLoadingState(LoadingState.LOADING);
        } else if (loadState == LoadingState.FINISH) {
            // 加载完成
            loadingLayout.setLoadingState(LoadingState.FINISH);
        }
    }

    /**
     * The state is always recorded but shown only for the visible tab: if tab 2 finishes while tab
     * 0 is shown, tab 2's entry becomes FINISH and the indicator stays as it was.
     */
    void setLoadState(int tabIndex, LoadingState loadState) {
        loadStates.put(tabIndex, loadState);
        if (tabIndex == currentTab) {
            loadingLayout.setLoadingState(loadState);
        }
    }

    /**
     * Stores the tab's list and redraws only when that tab is visible; null or empty shows the
     * empty hint, otherwise the list. The four cases differ only in which list they use, and tab 1
     * also hands serviceDataHandler to the adapter.
     */
    void onTabData(int tabIndex, Object data) {
        switch (tabIndex) {
            case 0:
                dataList0 = (List) data;
                if (currentTab == 0) {
                    if (dataList0 == null || dataList0.isEmpty()) {
                        // 没有数据
                        setEmptyState(false);
                    } else {
                        // 有数据，更新界面，显示数据
                        setEmptyState(true);
                        adapter.setDataSource(dataList0);
                    }
                }
                break;
            case 1:
                dataList1 = (List) data;
                if (currentTab == 1) {
                    if (dataList1 == null || dataList1.isEmpty()) {
                        // 没有数据
                        setEmptyState(false);
                    } else {
                        // 有数据，更新界面，显示数据
                        setEmptyState(true);
                        adapter.setDataSource(dataList1, serviceDataHandler);
                    }
                }
                break;
            case 2:
                dataList2 = (List) data;
                if (currentTab == 2) {
                    if (dataList2 == null || dataList2.isEmpty()) {
                        // 没有数据
                        setEmptyState(false);
                    } else {
                        // 有数据，更新界面，显示数据
                        setEmptyState(true);
                        adapter.setDataSource(dataList2);
                    }
                }
                break;
            case 3:
                dataList3 = (List) data;
                if (currentTab == 3) {
                    if (dataList3 == null || dataList3.isEmpty()) {
                        // 没有数据
                        setEmptyState(false);
                    } else {
                        // 有数据，更新界面，显示数据
                        setEmptyState(true);
                        adapter.setDataSource(dataList3);
                    }
                }
                break;
        }
    }

    /**
     * A String payload is shown as a toast, any other payload is not shown, and the tab is marked
     * ERROR either way.
     */
    void onTabError(Object data, int tabIndex) {
        if (data != null && data instanceof String) {
            showToast(data.toString());
        }
        setLoadState(tabIndex, LoadingState.ERROR);
    }

    // 弹出结果对话框，操作成功后刷新列表
    void showResultDialog(String message) {
        ConfirmDialog dialog = new ConfirmDialog(message);
        dialog.setConfirmListener(new HasOpenedBusinessDialogCancelListener(this, dialog));
        DialogUtils.showDialog(this, dialog);
        // Tab 1 is reloaded straight after the dialog is shown, unless the message is exactly
        // 退订失败! or tab 1 has no loaded rows yet.
        if (!message.equals("退订失败!") && dataList1 != null && !dataList1.isEmpty()) {
            loadZzmwService();
        }
    }

    private void initTabs() {
        // loadStates and currentTab are set before the first load because setLoadState writes to
        // loadStates and compares against currentTab.
        loadStates = new SparseArray();
        currentTab = 0;
        loadMyCombo();
        adapter = new HasOpenedBusinessListAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * FINISH is recorded and shown first, then onTabData fills the list or the empty hint.
     */
    final void onTabFinish(Object data, int tabIndex) {
        setLoadState(tabIndex, LoadingState.FINISH);
        onTabData(tabIndex, data);
    }

    /**
     * true shows the list and hides the empty layout, and false does the reverse; the hint is then
     * chosen by tab: 1 and 2 share one string, 3 has its own, and 0 uses the literal text.
     */
    private void setEmptyState(boolean hasData) {
        listView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
        if (!hasData) {
            if (currentTab == 2 || currentTab == 1) {
                emptyTextView.setText(R.string.has_open_basic_empty);
            } else if (currentTab == 3) {
                emptyTextView.setText(R.string.has_open_rifa_empty);
            } else {
                emptyTextView.setText("抱歉,您最近没有办理套餐");
            }
        }
    }

    private void bindListeners() {
        titleWidget.setTitleButtonEvents(this);
        // retryListener is declared further down, but as a field initializer it is set at
        // construction, so it is already non-null here.
        loadingLayout.setOnClickListener(null, retryListener, retryListener);
        tabGroup.setOnCheckedChangeListener(new HasOpenedBusinessTabChangeListener(this));
    }

    final void loadMyCombo() {
        // Each loader marks its tab LOADING first, so the indicator changes at once if that tab is
        // current; when offline, the tab's error runnable runs after 1000 ms in place of a
        // request.
        setLoadState(0, LoadingState.LOADING);
        if (NetworkUtils.isNetworkAvailable()) {
            String requestUrl = "jsonParam=[{\"dynamicURI\":\"/comboFlow\",\"dynamicParameter\":"
                + "{\"method\":\"getMyCombo\",\"busiNum\":\"WDTC\"" + "},\"dynamicDataNodeName\":\"getMyCombo_node\"}]";
            HttpRequestClient.requestJson(this, requestUrl, new DiscountListHandler(comboHandler));
        } else {
            requestHandler.postDelayed(new HasOpenedBusinessErrorRunnable0(this), 1000);
        }
    }


    final void loadBasicService() {
        setLoadState(2, LoadingState.LOADING);
        if (NetworkUtils.isNetworkAvailable()) {
            String requestUrl = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":"
                + "{\"method\":\"queryOpenService\",\"busiNum\":\"JBFW\"" + "},\"dynamicDataNodeName\":\"queryOpenService_node\"}]";

            // Tab 2 answers are parsed by OpenServiceHandler, while tab 1 sends the same method
            // with ZZMW through OpenServiceQueryTask.
            HttpRequestClient.requestJson(this, requestUrl, new OpenServiceHandler(requestHandler));
        } else {
            requestHandler.postDelayed(new HasOpenedBusinessErrorRunnable2(this), 1000);
        }
    }


    final void loadZzmwService() {
        setLoadState(1, LoadingState.LOADING);
        if (NetworkUtils.isNetworkAvailable()) {
            String requestUrl = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":"
                + "{\"method\":\"queryOpenService\",\"busiNum\":\"ZZMW\"" + "},\"dynamicDataNodeName\":\"queryOpenService_node\"}]";
            HttpRequestClient.requestJson(this, requestUrl, new OpenServiceQueryTask(zzmwHandler));
        } else {
            zzmwHandler.postDelayed(new HasOpenedBusinessErrorRunnable1(this), 1000);
        }
    }

    final void loadUserActivity() {
        setLoadState(3, LoadingState.LOADING);
        if (NetworkUtils.isNetworkAvailable()) {
            String requestUrl = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":"
                    + "{\"method\":\"queryUserActivity\",\"busiNum\":\"YCCHD\""
                    + "},\"dynamicDataNodeName\":\"queryUserActivity_node\"}]";
            HttpRequestClient.requestJson(this, requestUrl, new UserActivityResolver(userActivityHandler));

        } else {
            userActivityHandler.postDelayed(new HasOpenedBusinessErrorRunnable3(this), 1000);
        }
    }

    private View.OnClickListener retryListener = new HasOpenedBusinessSubmitListener(this);

    @Override
    protected void onLoginSuccess(UserInfo userInfo) {
        super.onLoginSuccess(userInfo);
        // Only tab 2 is reloaded after login, and only when a user object is supplied.
        if (userInfo != null) {
            loadBasicService();
        }
    }

    @Override
    public void doTitleBtnEvent(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run first because initTabs uses listView and setLoadState uses
        // loadingLayout, and bindListeners needs titleWidget, loadingLayout and tabGroup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_opened);

        initViews();
        initTabs();
        bindListeners();
    }
}
