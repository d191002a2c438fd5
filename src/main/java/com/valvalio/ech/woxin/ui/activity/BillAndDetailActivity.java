/*
 * Shows an account's bill for one month and leads on to itemized detail records for a chosen day
 * range. Month radio buttons pick one of up to six months from the last response. With the bill
 * query type checked, a cached HTTP request for that month's account bill fills a summary, an
 * expandable fee list, a pie chart with legend and a broken line chart. The other query type first
 * opens an SMS verification screen, then requests the month detail list, whose entries open a
 * detail screen with the month and the day range. A popup with two day wheels sets that range, and
 * the wheel bounds follow the selected month's length. Pull-to-refresh and the loading layout's
 * retry listener reload whichever query type is checked.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.CacheEntry;
import com.valvalio.ech.woxin.model.ChartPalette;
import com.valvalio.ech.woxin.model.ContentData;
import com.valvalio.ech.woxin.model.KeyValue;
import com.valvalio.ech.woxin.model.ListPair;
import com.valvalio.ech.woxin.model.SuffixValue;
import com.valvalio.ech.woxin.model.Triple;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.yaoyiyao.MarketSharkActivity;
import com.valvalio.ech.woxin.ui.adapter.CricleListItemAdapter;
import com.valvalio.ech.woxin.ui.adapter.DetailBillAdatper;
import com.valvalio.ech.woxin.ui.adapter.ServiceExpandableAdapter;
import com.valvalio.ech.woxin.ui.response.AccountBillHandler;
import com.valvalio.ech.woxin.ui.response.MonthDetailBillHandler;
import com.valvalio.ech.woxin.ui.widget.ChartBrokenView;
import com.valvalio.ech.woxin.ui.widget.ChartEntry;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.MaxExpandableListView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.OnRefreshListener;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullRefreshHelper;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshScrollView;
import com.valvalio.ech.woxin.ui.widget.ring.PanelPieChart;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.ui.widget.wheel.NumericWheelAdapter;
import com.valvalio.ech.woxin.ui.widget.wheel.WheelScrollingListener;
import com.valvalio.ech.woxin.ui.widget.wheel.WheelView;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DateUtil;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BillAndDetailActivity extends BaseActivity implements View.OnClickListener,
        ExpandableListView.OnGroupClickListener, RadioGroup.OnCheckedChangeListener,
        OnRefreshListener, TitleButtonListener {
    public static final String TAG = BillAndDetailActivity.class
            .getSimpleName();

    /**
     * Group rows of the expandable fee list, copied from the response tips. The same list is
     * passed to updatePieChart, so each group becomes one pie slice.
     */
    private List groupList = new ArrayList();

    /**
     * Child rows of the expandable fee list, copied from the response links and paired with
     * groupList by the adapter.
     */
    private List childList = new ArrayList();

    /**
     * Month strings from the latest response. onCheckedChanged maps the six month radios to
     * indexes 0 to 5 only when this holds exactly six entries.
     */
    private List billItems = new ArrayList();

    /**
     * ChartPalette entries built by updatePieChart and shared with the legend grid adapter, which
     * is notified after each rebuild.
     */
    private List legendItems = new ArrayList();

    /**
     * Triple entries shown in the detail list; openDetail uses the second value as the detail
     * title and the third as the query type.
     */
    private List detailItems = new ArrayList();

    private BaseAdapter legendAdapter;

    private DetailBillAdatper detailAdapter;

    private PullToRefreshScrollView refreshScroll;

    private MaxExpandableListView billExpandableList;

    private ListView detailList;

    private ServiceExpandableAdapter billGroupAdapter;

    private LinearLayout pieLayout;

    private GridView legendGrid;

    private RadioGroup monthGroup;

    private RadioGroup queryTypeGroup;

    private RadioGroup chartTypeGroup;

    private RadioButton firstMonthRadio;

    private RadioButton secondMonthRadio;

    private RadioButton thirdMonthRadio;

    private RadioButton fourthMonthRadio;

    private RadioButton fifthMonthRadio;

    private RadioButton sixthMonthRadio;

    private RadioButton pieRadio;

    RadioButton serviceCodeRadio;

    private RadioButton smsCodeRadio;

    private Button detailSharkButton;

    private Button pieSharkButton;

    private TextView discountText;
    private LinearLayout tipLayout;

    private ImageView closeTipButton;

    private TextView totalFeeText;

    private TextView totalFeeYenText;

    private PanelPieChart pieChart;

    private RelativeLayout brokenChartLayout;

    private RelativeLayout chartLabelLayout;

    /**
     * Month key whose first four characters are read as the year and whose last two as the month.
     * setupAdapters sets it from the current time, and a month radio check replaces it. An empty
     * value stops both queryBills and openDetail.
     */
    private String selectedMonth = "";

    /**
     * Callback of the latest account bill request, replaced on every request; getCurrentQueryTime
     * reads the cache entry it holds.
     */
    private AccountBillHandler queryCallback;

    private MonthDetailBillHandler monthDetailCallback;

    /**
     * While true, the popup's confirm click returns at once, without checking or dismissing
     * anything.
     */
    boolean dateCheckPending;

    /**
     * Last non-empty action list from an account bill response, kept so the line chart can be
     * redrawn when the pie tab is checked again.
     */
    private List accountBillList;

    private TextView emptyText;

    private RelativeLayout emptyLayout;

    /**
     * Set when SMS verification is cancelled, so that the programmatic switch back to the bill
     * radio does not send a query; that switch clears it.
     */
    boolean skipNextQuery = false;

    private PullToRefreshScrollView contentScroll;

    private TextView monthTitleText;

    private PopupWindow datePopup;

    private View popupView;

    TextView startDayText;

    TextView endDayText;

    private View billContentView;

    private View detailContentView;

    private View pieContentView;

    private View listContentView;

    /**
     * Two-digit suffixes of the 31-day months, used to size the day wheels.
     */
    String[] longMonths = {"01", "03", "05", "07", "08", "10", "12"};

    /**
     * Two-digit suffixes of the 30-day months; any suffix in neither list is handled as February.
     */
    String[] shortMonths = {"04", "06", "09", "11"};

    List longMonthList = new ArrayList();

    List shortMonthList = new ArrayList();

    /**
     * Position in detailItems opened by the query button; openDetail ignores a position outside
     * the list.
     */
    int selectedIndex;

    AutoCompleteTextView phoneNumberInput;

    PullRefreshHelper refreshHelper;

    Dialog errorDialog;

    WheelView startWheel;

    WheelView endWheel;

    /**
     * Stays false until the first month check reaches the query step. That first check, made in
     * onCreate or onLoginSuccess, only sets the flag, because checking the bill radio just before
     * it has already sent the query.
     */
    private boolean firstCheckDone = false;

    /**
     * Uses the update time of the current request's cache entry. It falls back to the current time
     * when no request has been made or the callback holds no entry.
     */
    final long getCurrentQueryTime() {
        long result = 0;
        if (queryCallback != null) {
            CacheEntry cacheEntry = queryCallback.getDao();
            result = cacheEntry != null ? cacheEntry.getUpdateTime()
                    : System.currentTimeMillis();
        } else {
            result = System.currentTimeMillis();
        }

        return result;
    }

    /**
     * Does nothing without a selected month or with an out-of-range position. Otherwise it reads
     * the day range from the two day labels and passes it on with the chosen entry's title and
     * query type.
     */
    private void openDetail(int position) {
        if (!TextUtils.isEmpty(selectedMonth) && position >= 0
                && position < detailItems.size()) {
            Triple triple = (Triple) detailItems.get(position);
            String queryType = triple.getThird();
            Calendar calendar = Calendar.getInstance();
            int year = Integer
                    .valueOf(selectedMonth.substring(0, 4));
            calendar.set(Calendar.YEAR, year);
            int month = Integer.parseInt(selectedMonth.substring(
                    selectedMonth.length() - 2, selectedMonth.length()));
            calendar.set(Calendar.MONTH, month);
            String startDay = startDayText.getText().toString();
            calendar.set(Calendar.MONTH, month - 1);
            String endDay = endDayText.getText().toString();
            // Pads single-digit days, so a start day of 7 reaches the detail screen as 07.
            if (startDay.length() == 1) {
                startDay = "0" + startDay;
            }
            if (endDay.length() == 1) {
                endDay = "0" + endDay;
            }
            startDetailActivity(triple.getSecond(), selectedMonth, startDay,
                    endDay, queryType);
        }
    }

    /**
     * Passed to every AccountBillHandler and also used to post the offline error runnable one
     * second after a failed bill query.
     */
    private Handler billHandler = new BillHandler2(this);

    /**
     * An empty action list leaves the previous list and chart in place; only a non-empty one
     * replaces accountBillList and redraws the line chart.
     */
    private void onAccountBill(ContentData bill) {
        if (bill != null) {
            List actionList = bill.getActions();
            if (!actionList.isEmpty()) {
                accountBillList = actionList;
                renderChart(accountBillList);
            }
        }
    }

    /**
     * The secondary list refills the detail adapter, and the primary list is treated as the month
     * strings that label the month radios.
     */
    private void onDetailResponse(ListPair bill) {
        detailItems.clear();
        detailItems.addAll(bill.getSecondary());
        detailAdapter.notifyDataSetChanged();

        List entityList = bill.getPrimary();
        showBillList(entityList);
    }

    private final Handler detailHandler = new BillHandler(this);

    /**
     * Only a ListPair is handled; any other object is ignored.
     */
    void onResponse(Object obj) {
        if (obj instanceof ListPair) {
            onDetailResponse((ListPair) obj);
        }
    }

    /**
     * Installed as both click listeners of the loading layout in bindViews.
     */
    private View.OnClickListener retryListener = new QueryClickListener(this);

    /**
     * Code 1003 shows the content and renders both the bill and the line chart. Code 4016 swaps in
     * the empty layout with the footer text converted by DisplayUtil.toHalfWidth, and still
     * relabels the months when messages are present. Other codes and non-ContentData responses
     * change nothing.
     */
    void dispatchResponse(Object response, int code) {
        if (response != null && response instanceof ContentData) {
            if (code == 1003) {
                contentScroll.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                ContentData contentEntity = (ContentData) response;
                renderBillResult(contentEntity);
                onAccountBill(contentEntity);
            } else if (code == 4016) {
                contentScroll.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                ContentData contentEntity = (ContentData) response;
                emptyText
                        .setText(DisplayUtil.toHalfWidth(contentEntity.getFooter()));
                if (contentEntity.getMessages() != null
                        && contentEntity.getMessages().size() != 0) {
                    showBillItems(contentEntity);
                }
            }
        }
    }

    /**
     * Without messages nothing changes. The month labels are updated before the tips and links
     * check, so they refresh even when the fee lists are missing. Only when both lists are
     * non-empty are the popup closed, the summary and lists refilled, the pie rebuilt and the
     * scroll view returned to the top.
     */
    private void renderBillResult(ContentData entity) {
        if (entity.getMessages() == null || entity.getMessages().size() == 0) {
            return;
        }

        showBillItems(entity);

        if (null == entity.getTips() || entity.getTips().size() == 0
                || null == entity.getLinks() || entity.getLinks().size() == 0) {
            return;
        }

        datePopup.dismiss();
        showBillSummary(entity);

        groupList.clear();
        childList.clear();

        groupList.addAll(entity.getTips());
        childList.addAll(entity.getLinks());
        billGroupAdapter.notifyDataSetChanged();

        // Expands groups after the adapter is notified, so every new group index exists;
        // onGroupClick then keeps them from collapsing.
        for (int i = 0; i < groupList.size(); i++) {
            billExpandableList.expandGroup(i);
        }

        updatePieChart(groupList);
        legendAdapter.notifyDataSetChanged();

        ((ScrollView) refreshScroll.getRefreshableView()).smoothScrollTo(0, 0);
    }

    /**
     * The dialog cannot be dismissed with the back key; its confirm and cancel actions are handled
     * by separate listener classes.
     */
    private void showErrorDialog(String msg) {
        ConfirmDialog dlg = new ConfirmDialog(msg, "确定");
        dlg.setConfirmListener(new BillConfirmClickListener(this));
        errorDialog = DialogUtils.showDialog(this, dlg);
        errorDialog.setCancelable(false);
        errorDialog.setOnCancelListener(new BillCancelListener(this));
    }

    /**
     * Starts the detail screen in a new task. The phone number comes from the input field, or is
     * an empty string when the field is empty.
     */
    private void startDetailActivity(String title, String month,
                                     String startDay, String endDay, String queryType) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, CommonDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("month", month);
        intent.putExtra("phone_num", getPhoneNumber());
        intent.putExtra("start_date", startDay);
        intent.putExtra("end_date", endDay);
        intent.putExtra("queryType", queryType);
        startActivity(intent);
    }

    /**
     * Synchronized so that overlapping calls run one at a time. Loading is shown first, and the
     * month radios are hidden while no months are known. Online, content is cleared unless
     * cacheIgnore is set, the detail view is hidden, and a request goes out only for a logged-in
     * user. Offline, BillErrorRunnable is posted one second later.
     */
    private synchronized void queryBills(String chooseMonth, boolean cacheIgnore) {
        if (TextUtils.isEmpty(chooseMonth)) {
            return;
        }

        loadingLayout.setLoadingState(LoadingState.LOADING);

        if (billItems == null || billItems.isEmpty()) {
            monthGroup.setVisibility(View.GONE);
        }

        if (NetworkUtils.isNetworkAvailable()) {

            if (!cacheIgnore) {
                hideContentViews();
                clearData();
            }
            setDetailVisible(false);
            if (MainApplication.getInstance().isLoggedIn()) {
                requestDetail("aaa", chooseMonth, cacheIgnore);
            }
        } else {
            billHandler.postDelayed(new BillErrorRunnable(this),
                    1000);
        }
    }

    /**
     * Creates a fresh callback for each request so that getCurrentQueryTime and the response refer
     * to this request.
     */
    private void requestDetail(String jutiao, String chooseMonth,
                               boolean cacheIgnore) {
        queryCallback = new AccountBillHandler(
                billHandler);
        requestAccountBill(cacheIgnore, jutiao, chooseMonth);
    }

    /**
     * Delegates to requestMonthDetail with the cache flag; chooseMonth is not sent in the request.
     */
    private synchronized void requestMonthBill(String chooseMonth,
                                               boolean cacheIgnore) {
        requestMonthDetail(cacheIgnore);
    }

    /**
     * Month radios become visible only when the list is non-empty, and their labels are filled
     * from the same list.
     */
    private void showBillList(List entityList) {
        billItems.clear();
        billItems.addAll(entityList);
        if (billItems != null && !billItems.isEmpty()) {
            monthGroup.setVisibility(View.VISIBLE);
        }

        fillSummaryByType(entityList, BillTab.DETAIL);
    }

    /**
     * Each of the first six months labels its radio through the bill_summary_label_format string
     * with the month's last two characters, so 201703 contributes 03. Entries past the sixth are
     * ignored, and with fewer months the remaining labels keep their old text.
     */
    private void fillSummaryTexts(List months, TextView tv1, TextView tv2,
                                  TextView tv3, TextView tv4, TextView tv5, TextView tv6) {
        int monthSize = months.size();
        for (int i = 0; i < monthSize; i++) {
            if (i == 0) {
                tv1.setText(String.format(getResources().getString(
                                R.string.bill_summary_label_format),
                        monthSuffix((String) months.get(i))));
            }
            if (i == 1) {
                tv2.setText(String.format(getResources().getString(
                                R.string.bill_summary_label_format),
                        monthSuffix((String) months.get(i))));
            }
            if (i == 2) {
                tv3.setText(String.format(getResources().getString(
                                R.string.bill_summary_label_format),
                        monthSuffix((String) months.get(i))));
            }
            if (i == 3) {
                tv4.setText(String.format(getResources().getString(
                                R.string.bill_summary_label_format),
                        monthSuffix((String) months.get(i))));
            }
            if (i == 4) {
                tv5.setText(String.format(getResources().getString(
                                R.string.bill_summary_label_format),
                        monthSuffix((String) months.get(i))));
            }
            if (i == 5) {
                tv6.setText(String.format(getResources().getString(
                                R.string.bill_summary_label_format),
                        monthSuffix((String) months.get(i))));
            }
        }
    }

    /**
     * Both the account bill path and the month detail path label the six month radios through
     * here.
     */
    private void fillSummaryByType(List entityList, BillTab type) {
        fillSummaryTexts(entityList, firstMonthRadio, secondMonthRadio,
                thirdMonthRadio, fourthMonthRadio, fifthMonthRadio,
                sixthMonthRadio);
    }

    private void requestAccountBill(boolean cacheIgnore, String jutiao,
                                    String chooseMonth) {
        String reqStr = "jsonParam=[{\"dynamicURI\":\"/bill\",\"dynamicParameter\":{\"method\":\"getAccountBill\",\"beginDate\":\"@1\"},\"dynamicDataNodeName\":\"getAccountBill_node\"}]";
        reqStr = reqStr.replace("@1", chooseMonth);

        HttpRequestClient.requestJsonCached(this, reqStr,
                900000L, cacheIgnore, queryCallback);
    }

    /**
     * Returns the last two characters; a string shorter than two characters throws
     * StringIndexOutOfBoundsException.
     */
    private String monthSuffix(String month) {
        return month.substring(month.length() - 2, month.length());
    }

    private void hideContentViews() {
        billContentView.setVisibility(View.GONE);
        detailContentView.setVisibility(View.GONE);
    }

    /**
     * Shows loading first. Online, it creates a new callback bound to detailHandler and sends the
     * request. Offline, it posts BillTimeoutRunnable on detailHandler after one second.
     */
    private void requestMonthDetail(boolean cacheIgnore) {
        loadingLayout.setLoadingState(LoadingState.LOADING);
        if (NetworkUtils.isNetworkAvailable()) {
            monthDetailCallback = new MonthDetailBillHandler(detailHandler);
            requestMonthDetailList(cacheIgnore);
        } else {
            detailHandler.postDelayed(new BillTimeoutRunnable(this), 1000);
        }
    }

    /**
     * Fixed request body with no month parameter, using the same 15-minute cache period as the
     * account bill.
     */
    private void requestMonthDetailList(boolean cacheIgnore) {
        HttpRequestClient.requestJsonCached(this,
                "jsonParam=[{\"dynamicURI\":\"/bill\",\"dynamicParameter\":{\"method\":\"getMonthDetailBillList\"},\"dynamicDataNodeName\":\"getMonthDetailBillList_node\"}]",
                900000L, cacheIgnore, monthDetailCallback);
    }

    /**
     * One point per non-null entry, used as the per-month source list of the line chart. A value
     * of 58 gives the label 58.0元 and the value 58.0, and a suffix of 03 gives the description
     * 03月. A non-numeric value throws NumberFormatException.
     */
    private List buildMonthPoints(List entityList) {
        List<ChartEntry> chartPoints = new ArrayList<ChartEntry>();
        for (SuffixValue entry : (List<SuffixValue>) entityList) {
            if (entry == null) {
                continue;
            }

            ChartEntry chartEntry = new ChartEntry();
            chartEntry.setLabel(String.valueOf(Float.valueOf(entry.getValue())
                    + "元"));
            chartEntry.setValue(Float.valueOf(entry.getValue()));
            chartEntry.setDescription(entry.getSuffix() + "月");

            chartPoints.add(chartEntry);
        }

        return chartPoints;
    }

    private void renderChart(List entityList) {
        drawBrokenChart(entityList);
    }

    /**
     * Rechecking the three radios after login runs the same listener path as onCreate, so the bill
     * query for the current selection is sent.
     */
    @Override
    protected void onLoginSuccess(UserInfo user) {
        super.onLoginSuccess(user);

        if (user != null) {
            serviceCodeRadio.setChecked(true);
            pieRadio.setChecked(true);
            sixthMonthRadio.setChecked(true);
        }
    }

    /**
     * Must run after bindViews, because it attaches adapters to views found there. It also sets
     * the initial month from the current time.
     */
    private void setupAdapters() {
        selectedMonth = DateUtil.formatMillis(System.currentTimeMillis());

        billGroupAdapter = new ServiceExpandableAdapter(groupList,
                childList);
        billExpandableList.setAdapter(billGroupAdapter);
        billExpandableList.setOnGroupClickListener(this);

        legendAdapter = new CricleListItemAdapter(this, legendItems);
        legendGrid.setAdapter(legendAdapter);

        detailItems.clear();
        detailAdapter = new DetailBillAdatper(this,
                android.R.layout.simple_list_item_1, detailItems);
        detailList.setAdapter(detailAdapter);
        detailAdapter.setOnItemClickListener(new BillSelectionListener(this));
    }

    // Each month is expanded into 30 linearly interpolated points; only the
    // first point of a month carries its label.
    private List buildInterpolatedPoints(List entityList) {
        List<ChartEntry> chartPoints = new ArrayList<ChartEntry>();

        for (int i = 0; i < entityList.size(); i++) {
            SuffixValue entry = (SuffixValue) entityList.get(i);
            if (entry == null) {
                continue;
            }

            float currentVal = Float.parseFloat(entry.getValue());
            if (i + 1 < entityList.size()) {
                SuffixValue next = (SuffixValue) entityList.get(i + 1);

                // The gap to the next month is split into 30 equal steps. For values 100 and 130
                // the step is 1, giving points 100 to 129, and the next month's first point is
                // 130. With n non-null entries the list holds 30*(n-1)+1 points.
                float offset = (Float.parseFloat(next.getValue()) - currentVal)
                        / 30;
                for (int cnt = 0; cnt < 30; cnt++) {
                    ChartEntry chartEntry = new ChartEntry();
                    if (cnt == 0) {
                        chartEntry.setLabel(String.valueOf(Float.valueOf(entry
                                .getValue()) + "元"));
                        chartEntry.setDescription(entry.getSuffix() + "月");
                        chartEntry.setValue(currentVal);
                    } else {
                        chartEntry.setValue(currentVal + offset * cnt);
                    }
                    chartPoints.add(chartEntry);
                }
            } else if (i + 1 == entityList.size()) {
                ChartEntry chartEntry = new ChartEntry();
                chartEntry.setLabel(String.valueOf(Float.valueOf(((SuffixValue) entityList
                        .get(entityList.size() - 1)).getValue()) + "元"));
                chartEntry.setDescription(((SuffixValue) entityList
                        .get(entityList.size() - 1)).getSuffix() + "月");
                chartEntry.setValue(Float.parseFloat(((SuffixValue) entityList
                        .get(entityList.size() - 1)).getValue()));

                chartPoints.add(chartEntry);
            }
        }

        return chartPoints;
    }

    /**
     * Labels are set from the messages before billItems is replaced, and the month radios are
     * shown only for a non-empty list.
     */
    private void showBillItems(ContentData entity) {
        fillSummaryByType(entity.getMessages(), BillTab.BILL);
        billItems.clear();
        billItems.addAll(entity.getMessages());
        if (billItems != null && !billItems.isEmpty()) {
            monthGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The title becomes the total, shown once with 元 appended and once with the ￥ sign in front;
     * the icon value becomes the discount. Empty values leave the previous text on screen.
     */
    private void showBillSummary(ContentData entity) {
        monthTitleText.setText(String.format(getResources().getString(
                        R.string.bill_title_format),
                entity.getDescription()));

        if (!TextUtils.isEmpty(entity.getTitle())) {
            totalFeeText.setText(entity.getTitle() + "元");
            totalFeeYenText.setText("￥" + entity.getTitle());
        }

        if (!TextUtils.isEmpty(entity.getIcon())) {
            discountText.setText(entity.getIcon() + "元");
        }
    }

    /**
     * Builds a new chart view on each call. Its width comes from getActualWidth for the number of
     * interpolated points, and both containers are resized to that width and emptied before the
     * chart and its label view are added. The chart receives the interpolated list for the curve
     * and the per-month list as its second source.
     */
    private void drawBrokenChart(List entityList) {
        ChartBrokenView brokenChart = new ChartBrokenView(this);
        ChartBrokenView.LabelView tv = brokenChart.new LabelView(this);
        List chartSourceList = buildMonthPoints(entityList);
        List brokenList = buildInterpolatedPoints(entityList);

        int viewWidth = Math.round(brokenChart
                .getActualWidth(brokenList.size()));
        int viewHeight = Math.round(brokenChart.getViewHeight());

        brokenChart.setTxtSizesp(12);

        ViewGroup.LayoutParams layoutParams = brokenChartLayout
                .getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        brokenChartLayout.setLayoutParams(layoutParams);

        brokenChartLayout.removeAllViews();
        brokenChartLayout.addView(brokenChart, new LinearLayout.LayoutParams(
                layoutParams.width, layoutParams.height));

        ViewGroup.LayoutParams tvLayoutParams = chartLabelLayout
                .getLayoutParams();

        tvLayoutParams.width = viewWidth;
        chartLabelLayout.setLayoutParams(tvLayoutParams);
        chartLabelLayout.removeAllViews();
        chartLabelLayout.addView(tv, tvLayoutParams.width,
                tvLayoutParams.height);

        brokenChart.setDataSource(brokenList, chartSourceList);

    }

    void setBillVisible(boolean visible) {
        billContentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setDetailVisible(boolean visible) {
        detailContentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty values count as zero, so values 30, empty and 20.5 sum to 50.5. A non-numeric value
     * throws NumberFormatException.
     */
    private float sumAmounts(List data) {
        float result = 0.0f;

        for (KeyValue item : (List<KeyValue>) data) {
            String value = item.getValue();
            if (TextUtils.isEmpty(value)) {
                result += 0;
            } else {
                result += Float.valueOf(value);
            }
        }

        return result;
    }

    /**
     * Shows or hides the pie and list panels together; onCheckedChanged hides both and then
     * reveals one.
     */
    private void switchChartPanel(boolean visible) {
        pieContentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listContentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up every view and wires its listeners. initDatePopup must run before initWheels,
     * because the wheels are looked up inside the popup view. refreshScroll and contentScroll are
     * found by the same id. Both shark buttons share one id, so onClick handles them in a single
     * case.
     */
    private void bindViews() {
        loadingLayout = (UiLoadingLayout) findViewById(R.id.loading_layout);
        initDatePopup();
        initWheels();

        serviceCodeRadio = (RadioButton) findViewById(R.id.for_bill_code_radio);
        smsCodeRadio = (RadioButton) findViewById(R.id.for_sms_code_radio);
        billContentView = findViewById(R.id.bill_content_layout);
        detailContentView = findViewById(R.id.detail_content_layout);
        monthTitleText = (TextView) detailContentView
                .findViewById(R.id.month_title_text);

        Button queryButton = (Button) findViewById(R.id.query_button);
        queryButton.setOnClickListener(this);

        phoneNumberInput = (AutoCompleteTextView) findViewById(R.id.phone_num_input);
        ImageView clearButton = (ImageView) findViewById(R.id.clear_input_button);

        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        contentScroll = (PullToRefreshScrollView) findViewById(R.id.content_scroll);
        emptyText = (TextView) findViewById(R.id.empty_text);
        clearButton.setOnClickListener(new ClearInputClickListener(this));
        phoneNumberInput
                .addTextChangedListener(new ClearInputTextWatcher(this, clearButton));

        monthGroup = (RadioGroup) findViewById(R.id.month_group);
        firstMonthRadio = (RadioButton) monthGroup.findViewById(R.id.first_month);
        secondMonthRadio = (RadioButton) monthGroup
                .findViewById(R.id.second_month);
        thirdMonthRadio = (RadioButton) monthGroup.findViewById(R.id.third_month);
        fourthMonthRadio = (RadioButton) monthGroup
                .findViewById(R.id.fourth_month);
        fifthMonthRadio = (RadioButton) monthGroup.findViewById(R.id.fifth_month);
        sixthMonthRadio = (RadioButton) monthGroup.findViewById(R.id.sixth_month);
        monthGroup.setOnCheckedChangeListener(this);

        legendGrid = (GridView) detailContentView.findViewById(R.id.legend_list);
        pieRadio = (RadioButton) detailContentView
                .findViewById(R.id.chart_list);

        pieContentView = findViewById(R.id.chart_pie);
        listContentView = findViewById(R.id.chart_list_group);
        pieLayout = (LinearLayout) pieContentView.findViewById(R.id.pie_layout);
        pieChart = (PanelPieChart) pieContentView.findViewById(R.id.pie_chart);

        detailList = (ListView) findViewById(R.id.detail_list);

        refreshScroll = (PullToRefreshScrollView) findViewById(R.id.content_scroll);
        refreshHelper = new PullRefreshHelper(refreshScroll);
        refreshScroll.setOnRefreshListener(this);

        longMonthList = Arrays.asList(longMonths);
        shortMonthList = Arrays.asList(shortMonths);

        startDayText = (TextView) findViewById(R.id.start_day_text);
        endDayText = (TextView) findViewById(R.id.end_day_text);
        tipLayout = (LinearLayout) findViewById(R.id.notice_layout);
        closeTipButton = (ImageView) findViewById(R.id.close_notice);
        closeTipButton.setOnClickListener(this);
        startDayText.setOnClickListener(this);
        endDayText.setOnClickListener(this);
        discountText = (TextView) findViewById(R.id.discount_text);
        totalFeeText = (TextView) findViewById(R.id.total_fee_text);
        totalFeeYenText = (TextView) findViewById(R.id.total_fee_yuan_text);
        brokenChartLayout = (RelativeLayout) findViewById(R.id.broken_chart_layout);
        chartLabelLayout = (RelativeLayout) findViewById(R.id.chart_label_layout);
        detailSharkButton = (Button) listContentView
                .findViewById(R.id.to_shark_button);
        pieSharkButton = (Button) pieContentView
                .findViewById(R.id.to_shark_button);
        detailSharkButton.setOnClickListener(this);
        pieSharkButton.setOnClickListener(this);

        billExpandableList = (MaxExpandableListView) findViewById(R.id.bill_expandable_list);
        queryTypeGroup = (RadioGroup) findViewById(R.id.query_type_group);
        queryTypeGroup.setOnCheckedChangeListener(this);
        chartTypeGroup = (RadioGroup) findViewById(R.id.chart_type_group);
        chartTypeGroup.setOnCheckedChangeListener(this);

        TitleWidget titleWidget = (TitleWidget) findViewById(R.id.common_title_widget);
        titleWidget.setTitleButtonEvents(this);

        loadingLayout.setOnClickListener(null, retryListener, retryListener);
    }

    /**
     * Shares are computed as value over total, and the last slice takes the remainder so they add
     * up to 1. For values 30, 50 and 20 the total is 100, giving 0.3, 0.5 and then 1 - 0.8 = 0.2.
     * When the total is zero every share stays 0 and the chart gets all-zero percents. An empty or
     * null list hides the pie layout and leaves the legend untouched.
     */
    private void updatePieChart(List entityList) {
        pieLayout.setVisibility(View.VISIBLE);
        if (entityList == null || entityList.size() == 0) {
            pieLayout.setVisibility(View.GONE);
            return;
        }
        float totalSum = sumAmounts(entityList);
        List<ChartPalette> palettes = new ArrayList<ChartPalette>();
        palettes.clear();
        float totalPercent = 0;

        for (int i = 0; i < entityList.size(); i++) {
            KeyValue entry = (KeyValue) entityList.get(i);
            ChartPalette palette = new ChartPalette();
            float size = 0;
            float val = 0;
            if (!TextUtils.isEmpty(entry.getValue())) {
                val = Float.valueOf(entry.getValue());
            }
            if (0 < totalSum) {
                // The last slice takes the remainder so the shares add up to 1.
                if (i < entityList.size() - 1) {
                    size = DisplayUtil.round4Float(val / totalSum);
                } else {
                    size = 1.0f - totalPercent;
                }

                totalPercent += size;
            }
            palette.setSize(size);

            // Picks the color from ChartPalette.PALETTE by the entry's position, as found by
            // indexOf, modulo 7, so the eighth slice reuses the first color.
            int index = entityList.indexOf(entry) % 7;
            palette.setLabel(((KeyValue) entry).getKey());
            palette.setIndex(ChartPalette.PALETTE[index]);
            palettes.add(palette);
        }

        legendItems.clear();
        legendItems.addAll(palettes);

        float[] percents = new float[legendItems.size()];
        int[] colors = new int[legendItems.size()];

        if (0 < totalSum && legendItems != null && !legendItems.isEmpty()) {
            for (int i = 0; i < legendItems.size(); i++) {
                // Percents are shares times 100, so a share of 0.3 draws as 30.
                percents[i] = ((ChartPalette) legendItems.get(i)).getSize() * 100;
                colors[i] = ((ChartPalette) legendItems.get(i)).getIndex();
            }
        }

        pieChart.setmPercents(percents);
        pieChart.setColors(colors);
        pieChart.setIsAnimation(true);
        pieChart.startAnimation();
    }

    private void openSharkActivity() {
        Intent it = new Intent(this, MarketSharkActivity.class);
        startActivity(it);
    }

    /**
     * The popup is not focusable and ignores outside touches. onTouchEvent dismisses it instead
     * when a touch reaches the activity. Its OK button is handled in onClick.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    private void initDatePopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.title_pop, null);
        datePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        datePopup.setOutsideTouchable(false);
        datePopup.setTouchable(true);

        ((TextView) popupView.findViewById(R.id.txt_ok)).setOnClickListener(this);
    }

    /**
     * Shown at the bottom of the window that holds the query type layout.
     */
    private void showDatePopup() {
        datePopup.showAtLocation((View) findViewById(R.id.query_type_layout),
                Gravity.BOTTOM, 0, 0);
    }


    /**
     * Picks the wheel text size from the display width: 240 or less gives 20, 320 gives 24, 480
     * gives 34, 540 gives 36, and wider screens such as 720 give 40.
     */
    public static int getWheelTextSize(WindowManager windowManager) {
        int width = windowManager.getDefaultDisplay().getWidth();
        int result = 40;
        if (width <= 240) {
            result = 20;
        } else if (width <= 320) {
            result = 24;
        } else if (width <= 480) {
            result = 34;
        } else if (width <= 540) {
            result = 36;
        }

        return result;
    }

    /**
     * Both wheels start at days 1 to 30 with the first day selected; month checks later replace
     * their adapters to match the month's length.
     */
    private void initWheels() {
        startWheel = (WheelView) popupView.findViewById(R.id.dialog_wheel_one);
        endWheel = (WheelView) popupView.findViewById(R.id.dialog_wheel_two);
        startWheel.setAdapter(new NumericWheelAdapter(1, 30));
        startWheel.TEXT_SIZE = getWheelTextSize(getWindow().getWindowManager());
        startWheel.setCyclic(false);
        startWheel.setLabel("日");
        startWheel.setCurrentItem(0);

        endWheel.setAdapter(new NumericWheelAdapter(1, 30));
        endWheel.TEXT_SIZE = getWheelTextSize(getWindow().getWindowManager());
        endWheel.setCyclic(false);
        endWheel.setLabel("日");
        endWheel.setCurrentItem(0);

        startWheel.addScrollingListener(wheelScrollListener);
        endWheel.addScrollingListener(wheelScrollListener);
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when initWheels
     * registers it on both wheels.
     */
    WheelScrollingListener wheelScrollListener = new DatePickerScrollListener(
            this);

    /**
     * Empties the fee groups, their children and the legend, and notifies both adapters. The month
     * list in billItems is kept, so the month radios stay usable.
     */
    private void clearData() {
        groupList.clear();
        childList.clear();
        legendItems.clear();
        billGroupAdapter.notifyDataSetChanged();
        legendAdapter.notifyDataSetChanged();
    }

    private String getPhoneNumber() {
        return !TextUtils.isEmpty(phoneNumberInput.getText().toString()) ? phoneNumberInput
                .getText().toString() : "";
    }

    /**
     * Reloads the checked query type without ignoring the cache; with neither radio checked
     * nothing happens.
     */
    final void reloadSelected() {
        if (serviceCodeRadio.isChecked()) {
            queryBills(selectedMonth, false);
        } else if (smsCodeRadio.isChecked()) {
            requestMonthBill(selectedMonth, false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        reloadSelected();
    }

    @Override
    public void doTitleBtnEvent(View btn) {
        finish();
    }

    /**
     * A client login state of 0 counts as SMS login; a missing user does not.
     */
    private boolean isSmsLoginState() {
        UserInfo user = MainApplication.getInstance()
                .getUserInfo();
        return user != null && user.getClientLoginState() == 0;
    }

    /**
     * Request code 112 is matched in onActivityResult.
     */
    private void openSmsVerify() {
        Intent it = new Intent(this, SMSChkCodeActivity.class);
        startActivityForResult(it, 112);
        overridePendingTransition(R.anim.message_state_show_from_top,
                R.anim.message_state_hide_from_top);
    }

    /**
     * Result 10113 for request 112 shows the bill content and requests the month detail list. A
     * cancel or 10116 sets skipNextQuery before checking the bill radio, so that switch back sends
     * no query. Any other result goes to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 10113
                && requestCode == 112) {
            billContentView.setVisibility(View.VISIBLE);
            requestMonthBill(selectedMonth, false);
        } else if (((resultCode == RESULT_CANCELED) || (resultCode == 10116))
                && requestCode == 112) {
            skipNextQuery = true;
            serviceCodeRadio.setChecked(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The month is taken from billItems only when it holds exactly six entries; otherwise
        // selectedMonth keeps its value and the day range below uses it.
        if (group == monthGroup) {
            if (billItems != null && billItems.size() == 6) {
                switch (checkedId) {
                    case R.id.first_month:
                        selectedMonth = (String) billItems.get(0);
                        break;
                    case R.id.second_month:
                        selectedMonth = (String) billItems.get(1);
                        break;
                    case R.id.third_month:
                        selectedMonth = (String) billItems.get(2);
                        break;
                    case R.id.fourth_month:
                        selectedMonth = (String) billItems.get(3);
                        break;
                    case R.id.fifth_month:
                        selectedMonth = (String) billItems.get(4);
                        break;
                    case R.id.sixth_month:
                        selectedMonth = (String) billItems.get(5);
                        break;
                    default:
                        break;
                }
            }
            if (smsCodeRadio.isChecked() || serviceCodeRadio.isChecked()) {
                // The sixth radio is handled as the current month: the range runs from 1 to
                // today's day of the month, with the end wheel set to today.
                if (checkedId == R.id.sixth_month) {
                    startDayText.setText("1");
                    endDayText.setText(String.valueOf(Calendar.getInstance()
                            .get(Calendar.DAY_OF_MONTH)));
                    startWheel.setAdapter(new NumericWheelAdapter(1, Calendar
                            .getInstance().get(Calendar.DAY_OF_MONTH)));
                    startWheel.setCurrentItem(0);
                    endWheel.setAdapter(new NumericWheelAdapter(1, Calendar
                            .getInstance().get(Calendar.DAY_OF_MONTH)));
                    endWheel.setCurrentItem(Calendar.getInstance().get(
                            Calendar.DAY_OF_MONTH) - 1);
                } else {
                    startDayText.setText("1");
                    // Other months get 31 or 30 days from their two-digit suffix, and the end
                    // wheel is set to the last day.
                    if (longMonthList.contains(monthSuffix(selectedMonth))) {
                        endDayText.setText("31");
                        startWheel.setAdapter(new NumericWheelAdapter(1, 31));
                        startWheel.setCurrentItem(0);
                        endWheel.setAdapter(new NumericWheelAdapter(1, 31));
                        endWheel.setCurrentItem(30);
                    } else if (shortMonthList.contains(monthSuffix(selectedMonth))) {
                        endDayText.setText("30");
                        startWheel.setAdapter(new NumericWheelAdapter(1, 30));
                        startWheel.setCurrentItem(0);
                        endWheel.setAdapter(new NumericWheelAdapter(1, 30));
                        endWheel.setCurrentItem(29);
                    } else {
                        // The leap rule uses the current year, not the year of the selected month.
                        // 2024 and 2000 give 29 days, while 1900 and 2023 give 28.
                        int year = Calendar.getInstance().get(Calendar.YEAR);
                        if ((year % 4 == 0 && year % 100 != 0)
                                || (year % 400 == 0)) {
                            endDayText.setText("29");
                            startWheel.setAdapter(new NumericWheelAdapter(1, 29));
                            startWheel.setCurrentItem(0);
                            endWheel.setAdapter(new NumericWheelAdapter(1, 29));
                            endWheel.setCurrentItem(28);
                        } else {
                            endDayText.setText("28");
                            startWheel.setAdapter(new NumericWheelAdapter(1, 28));
                            endWheel.setAdapter(new NumericWheelAdapter(1, 28));
                            startWheel.setCurrentItem(0);
                            endWheel.setCurrentItem(27);
                        }
                    }
                }
            }

            if (MainApplication.getInstance()
                    .isLoggedIn() && serviceCodeRadio.isChecked()) {
                // Queries only on checks after the first one; the first check in onCreate or
                // onLoginSuccess comes right after the bill radio has already queried.
                if (firstCheckDone) {
                    queryBills(selectedMonth, false);
                }

                if (!firstCheckDone) {
                    firstCheckDone = true;
                }
            }
        } else if (group == queryTypeGroup) {
            // Both content views are hidden first, and only the one matching the checked type is
            // shown again.
            setDetailVisible(false);
            setBillVisible(false);
            if (checkedId == serviceCodeRadio.getId()) {
                billContentView.setVisibility(View.GONE);
                detailContentView.setVisibility(View.VISIBLE);
                if (!skipNextQuery) {
                    queryBills(selectedMonth, false);
                } else {
                    skipNextQuery = false;
                }
            } else if (checkedId == smsCodeRadio.getId()) {
                billContentView.setVisibility(View.GONE);
                detailContentView.setVisibility(View.GONE);
                // SMS-login users get a blocking dialog instead of the verification screen.
                if (isSmsLoginState()) {
                    showErrorDialog("您当前使用的是短信密码登录，为保证您的信息安全，请使用服务密码登录查询详单");
                } else {
                    openSmsVerify();
                }
            }

            ((ScrollView) refreshScroll.getRefreshableView()).smoothScrollTo(0, 0);
        } else if (group == chartTypeGroup) {
            // Both panels are hidden, then one is revealed. The pie tab replays the pie animation
            // and redraws the line chart from the stored action list.
            switchChartPanel(false);

            if (checkedId == pieRadio.getId()) {
                pieContentView.setVisibility(View.VISIBLE);
                pieChart.setIsAnimation(true);
                pieChart.startAnimation();
                if (accountBillList != null && !accountBillList.isEmpty()) {
                    drawBrokenChart(accountBillList);
                }

            } else {
                listContentView.setVisibility(View.VISIBLE);
            }

            ((ScrollView) refreshScroll.getRefreshableView()).smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the detail entry at selectedIndex with the current day range.
            case R.id.query_button:
                openDetail(selectedIndex);
                break;
            case R.id.to_shark_button:
                openSharkActivity();
                break;
            case R.id.close_notice:
                tipLayout.setVisibility(View.GONE);
                break;
            case R.id.start_day_text:
                showDatePopup();
                break;
            case R.id.end_day_text:
                showDatePopup();
                break;
            case R.id.close_layout_button:
                View layout = (View) findViewById(R.id.close_layout_button)
                        .getParent();
                layout.setVisibility(View.GONE);
                break;
            // Ignored while a check is pending or when either day is empty. If the start day is
            // greater than the end day, for example 15 and 3, a toast is shown and the popup stays
            // open; otherwise the popup closes.
            case R.id.txt_ok:
                if (dateCheckPending) {
                    return;
                }
                if (TextUtils.isEmpty(startDayText.getText()) || TextUtils.isEmpty(endDayText.getText())) {
                    return;
                }
                if (Integer.parseInt(startDayText.getText().toString()) > Integer
                        .parseInt(endDayText.getText().toString())) {
                    Toast.makeText(this, "起始日不能大于结束日，请重新选择",
                            Toast.LENGTH_SHORT).show();
                } else {
                    datePopup.dismiss();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Views are bound, content is hidden and the adapters are attached before any radio is
     * checked, because the check listeners use all of them. Checking the bill radio sends the
     * first query; the pie and sixth-month checks then set up the chart tab and the day range.
     * Offline, BillLoadErrorRunnable is posted one second later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bill_and_detail);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        bindViews();

        hideContentViews();

        setupAdapters();
        serviceCodeRadio.setChecked(true);
        pieRadio.setChecked(true);
        sixthMonthRadio.setChecked(true);

        if (!NetworkUtils.isNetworkAvailable()) {
            loadingLayout.setLoadingState(LoadingState.LOADING);
            billHandler.postDelayed(new BillLoadErrorRunnable(this),
                    1000);
        }
    }

    /**
     * Returning true consumes group clicks, so groups cannot collapse after renderBillResult
     * expands them.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view,
                                int i, long l) {
        return true;
    }

    /**
     * Any touch reaching the activity closes an open date popup before normal handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (datePopup != null && datePopup.isShowing()) {
            datePopup.dismiss();
        }
        return super.onTouchEvent(event);
    }

}
