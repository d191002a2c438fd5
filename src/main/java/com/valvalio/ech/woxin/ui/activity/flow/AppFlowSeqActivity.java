/*
 * Ranks apps by recorded traffic over a span of days. On create it builds the views and loads the
 * days recorded in the current month. After that, two date dialogs fill startDate and endDate
 * through DatePickerListener, and the query button reloads for that span. Each load reads a
 * summary list from FlowCountManager, sorts it with FlowTrafficComparator, shows a loading overlay
 * and starts a FlowIconLoader thread; that thread attaches icons and messages AppFlowHandler,
 * which gives the list to the adapter and hides the overlay on the UI thread. The summary line
 * above the list is built from the recorded day keys.
 */
package com.valvalio.ech.woxin.ui.activity.flow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.AppInfoAdapter;
import com.valvalio.ech.woxin.ui.widget.FlowDatePickerDialog;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.db.history.FlowCountManager;
import com.valvalio.ech.woxin.utils.LogUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AppFlowSeqActivity extends BaseActivity implements
        View.OnClickListener, TitleButtonListener {
    /**
     * Also used as the log tag by DatePickerListener.
     */
    static final String TAG = AppFlowSeqActivity.class.getSimpleName();

    private TextView startDateView;
    private Button startDateButton;
    private TextView endDateView;
    private Button endDateButton;
    private Button queryButton;

    private ListView appListView;
    /**
     * Package-visible so AppFlowHandler can hide it; loadFlowRange shows it before starting the
     * icon thread.
     */
    RelativeLayout loadingLayout11;

    private TextView summaryView;

    private TitleWidget titleWidget;

    /**
     * Package-visible fields shared with AppFlowHandler and FlowIconLoader; appFlowList holds
     * MenuItem2 entries and is replaced on each load.
     */
    AppInfoAdapter adapter;
    List appFlowList;

    /**
     * Set by DatePickerListener; both stay null until picked, and the query button does nothing
     * until both are set.
     */
    Date startDate;
    Date endDate;

    /**
     * Created during construction on the UI thread, so its messages are handled there even when
     * FlowIconLoader sends them from its worker thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new AppFlowHandler(this);

    /**
     * Scans every installed package for a matching uid and returns the first match's icon, or null
     * when the package manager is missing, the package list could not be read or is empty, or no
     * package matches. FlowIconLoader calls it once per list item, off the UI thread.
     */
    Drawable getAppIconByUid(int uid) {
        Drawable drawable = null;
        PackageManager pm = getPackageManager();
        List<PackageInfo> packages = null;
        if (pm != null) {
            try {
                packages = pm.getInstalledPackages(0);
            } catch (Exception e) {
                LogUtils2.error("ceshi", "Exception is " + e.toString());
            }
            if (packages == null || packages.size() <= 0) {
                return null;
            }
            for (PackageInfo packageInfo : packages) {
                if (uid == packageInfo.applicationInfo.uid) {
                    drawable = packageInfo.applicationInfo
                            .loadIcon(getPackageManager());
                    return drawable;
                }
            }
        }
        return null;
    }

    /**
     * from and to are yyyyMMdd keys. On a null or empty result it clears the list and returns
     * early, leaving the overlay as it was.
     */
    private void loadFlowRange(String from, String to) {
        // 查询区间内的应用流量，按照流量排序
        appFlowList = FlowCountManager.getInstance(this).querySummaryList(from,
                to);
        if (appFlowList == null || appFlowList.isEmpty()) {
            adapter = new AppInfoAdapter(this);
            appListView.setAdapter(adapter);
            return;
        } else {
            FlowTrafficComparator cmp = new FlowTrafficComparator(this);
            Collections.sort(appFlowList, cmp);
            // The range total is kept in a static field of AppInfoAdapter, not on this adapter
            // instance.
            AppInfoAdapter.allAppFlow = FlowCountManager.getInstance(this).sumFlow(
                    from, to);
            // Stays visible until message 100041 reaches AppFlowHandler.
            loadingLayout11.setVisibility(View.VISIBLE);
            new FlowIconLoader(this).start();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void queryFlow(Date start, Date end) {
        // Picked dates become yyyyMMdd keys, the same form as the recorded day list.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        String from = fmt.format(start.getTime());
        String to = fmt.format(end.getTime());

        // The recorded day list from queryAppCountTimes(null) only shapes the summary text; the
        // data load below uses the picked keys as they are.
        List<String> appRange = FlowCountManager.getInstance(this)
                .queryAppCountTimes(null);
        showSummaryForRange((ArrayList)appRange, start, end);
        loadFlowRange(from, to);
    }

    @SuppressLint("SimpleDateFormat")
    private void showDateRangeTitle(List dateRange) {
        // A null or empty list leaves the summary text unchanged.
        if (dateRange != null && dateRange.size() > 0) {
            String from = (String) dateRange.get(0);
            String to = (String) dateRange.get(dateRange.size() - 1);
            // Example: first and last keys both ending in 0305 give a title starting 3月5日;
            // Date.getMonth is zero-based, hence the +1.
            if (from.equals(to)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                Date old = null;
                try {
                    old = formatter.parse(from);
                    int month = old.getMonth() + 1;
                    int day = old.getDate();
                    summaryView.setText(Html.fromHtml("<font color=\"#e40177\">"
                            + month
                            + "月"
                            + day
                            + "日</font><font color=\"#929ca5\">所有可联网软件共产生流量："
                            + "</font>"));

                } catch (ParseException e) {
                    // A key that fails to parse leaves the previous title.
                    e.printStackTrace();
                }
            } else {
                // Different first and last keys give a range title, for example 3月1日-3月15日.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                Date oldFrom;
                try {
                    oldFrom = formatter.parse(from);
                    Date oldTo = formatter.parse(to);
                    String fromStr = String.valueOf(oldFrom.getMonth() + 1)
                            + "月"
                            + String.valueOf(oldFrom.getDate())
                            + "日";
                    String toStr = String.valueOf(oldTo.getMonth() + 1) + "月"
                            + String.valueOf(oldTo.getDate()) + "日";
                    summaryView.setText(Html.fromHtml("<font color=\"#e40177\">"
                            + fromStr
                            + "-"
                            + toStr
                            + "</font><font color=\"#929ca5\">所有可联网软件共产生流量："
                            + "</font>"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void showSummaryForRange(List dateRange, Date from, Date to) {
        if (dateRange == null || dateRange.size() <= 0) {
            return;
        }
        // The first entry is taken as the earliest recorded day and the last entry as the latest.
        String left = (String) dateRange.get(0);
        String right = (String) dateRange.get(dateRange.size() - 1);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date oldFrom;
        Date oldTo;
        Date validStart = null; // 统计开始的日期
        Date validEnd = null; // 统计结束的日期
        try {
            oldFrom = formatter.parse(left);
            oldTo = formatter.parse(right);
            // 先进行边界比对，特殊情况处理
            if (to.getTime() < oldFrom.getTime() || from.getTime() > oldTo.getTime()) {
                // The picked range falls wholly outside the recorded days, so the message names the
                // day recording started.
                int start_month = oldFrom.getMonth() + 1;
                int start_day = oldFrom.getDate();
                summaryView.setText(start_month + "月" + start_day
                        + "日开始流量统计的，查询日期超出了统计时间。");
            } else {
                // Clamps the picked span to the recorded one. Example: recorded 3rd to 15th and
                // picked 10th to 20th give validStart the 10th and validEnd the 15th, shown as a
                // range.
                validStart = from.getTime() >= oldFrom.getTime() ? from
                        : oldFrom;
                validEnd = to.getTime() <= oldTo.getTime() ? to : oldTo;

                // 开始边界点等于结束边界点
                if (oldFrom.getTime() == oldTo.getTime()) {
                    if (from.getTime() <= oldFrom.getTime()
                            && to.getTime() >= oldFrom.getTime()) {
                        {
                            int month = oldFrom.getMonth() + 1;
                            int day = oldFrom.getDate();
                            summaryView
                                    .setText(Html
                                            .fromHtml("<font color=\"#e40177\">"
                                                    + month
                                                    + "月"
                                                    + day
                                                    + "日</font><font color=\"#929ca5\">所有可联网软件共产生流量："
                                                    + "</font>"));
                        }
                    } else {
                        showToastById(R.string.app_flow_out_no_stat);
                    }
                } else {
                    // The clamped span is a single day, for example picked 15th to 20th against
                    // recorded 3rd to 15th.
                    if (validStart.getTime() == validEnd.getTime()) {
                        int month = validStart.getMonth() + 1;
                        int day = validStart.getDate();
                        summaryView
                                .setText(Html.fromHtml("<font color=\"#e40177\">"
                                        + month
                                        + "月"
                                        + day
                                        + "日</font><font color=\"#929ca5\">所有可联网软件共产生流量："
                                        + "</font>"));
                    } else {
                        String fromStr = String.valueOf(validStart.getMonth() + 1) + "月" +
                                String.valueOf(validStart.getDate()) + "日";
                        String toStr = String.valueOf(validEnd.getMonth() + 1) + "月" +
                                String.valueOf(validEnd.getDate()) + "日";
                        summaryView
                                .setText(Html.fromHtml("<font color=\"#e40177\">"
                                + fromStr + "-" + toStr
                                + "</font><font color=\"#929ca5\">所有可联网软件共产生流量："
                                + "</font>"));
                    }
                }
            }

        } catch (ParseException e) {
            // A bad key is logged and the summary text stays as it was.
            LogUtils2.error(TAG, e.toString());
        }
    }

    private void initViews() {
        startDateView = (TextView) findViewById(R.id.app_flow_start_date_view);
        startDateButton = (Button) findViewById(R.id.app_flow_start_date_show_btn);

        endDateView = (TextView) findViewById(R.id.app_flow_end_date_view);
        endDateButton = (Button) findViewById(R.id.app_flow_end_date_show_btn);

        queryButton = (Button) findViewById(R.id.app_flow_query_btn);

        startDateButton.setOnClickListener(this);
        endDateButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);

        summaryView = (TextView) findViewById(R.id.summary_view);
        appListView = (ListView) findViewById(R.id.package_lv);

        loadingLayout11 = (RelativeLayout) findViewById(R.id.loading_layout11);

        titleWidget = (TitleWidget) findViewById(R.id.title_root_layout);
        initTitle();
        titleWidget.setTitleButtonEvents(this);
    }

    /**
     * Attaches an empty adapter so the list has one before any data arrives, then loads the
     * current month.
     */
    private void setupAdapter() {
        adapter = new AppInfoAdapter(this);
        appListView.setAdapter(adapter);

        loadCurrentMonth();
    }

    /**
     * Builds a yyyyMM key for the current month and loads from its first to its last recorded day.
     */
    private void loadCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        String cYearMonth;
        // Month is padded to two digits: Calendar.MONTH 2 becomes 3, written as 03 after the year.
        if (month < 10) {
            cYearMonth = String.valueOf(year) + "0" + String.valueOf(month);
        } else {
            cYearMonth = String.valueOf(year) + String.valueOf(month);
        }
        List<String> timeList = (ArrayList) FlowCountManager.getInstance(this).queryAppCountTimes(cYearMonth);
        // Runs even when the list is null or empty; in that case showDateRangeTitle leaves the
        // title unchanged and no load happens.
        showDateRangeTitle(timeList);
        if (timeList != null && !timeList.isEmpty()) {
            int size = timeList.size();
            String start = timeList.get(0);
            String end = timeList.get(size - 1);
            loadFlowRange(start, end);
        }
    }

    protected void initTitle() {
        TitleWidget widget = (TitleWidget) findViewById(R.id.title_root_layout);
        widget.setTitle("流量应用排行");
        widget.setRefreshBtnDrawable(R.drawable.flow_moni_btn_selector);
        widget.setTitleButtonEvents(this);
    }

    /**
     * The right title button opens the live monitor screen; the left one closes this screen.
     */
    @Override
    public void doTitleBtnEvent(View view) {
        switch (view.getId()) {
            case R.id.item_right_btn: {
                Intent tIntent = new Intent(this, FlowMoniAcitvity.class);
                startActivity(tIntent);
                break;
            }
            case R.id.item_left_btn: {
                finish();
                break;
            }
            default:
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_flow_start_date_show_btn: {
                // Dialog ids 1 and 2 match the cases in onCreateDialog and decide which date gets
                // set.
                showDialog(1);
                break;
            }
            case R.id.app_flow_end_date_show_btn: {
                showDialog(2);
                break;
            }
            case R.id.app_flow_query_btn: {
                if (startDate != null && endDate != null) {
                    // A start after the end shows a toast; equal dates are allowed and give a
                    // one-day query.
                    if (startDate.getTime() > endDate.getTime()) {
                        showToastById(R.string.validate_toast_cdate_greater_than_sdate);
                    } else {
                        queryFlow(startDate, endDate);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_flow_query_layout);
        // initViews must come first, because setupAdapter uses the list view and summary view it
        // looks up.
        initViews();
        setupAdapter();
    }

    /**
     * Android creates a managed dialog once per id and reuses it, so each picker opens on the day
     * it was first shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        FlowDatePickerDialog dialog = null;
        switch (id) {
            case 1:
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // Id 1 ties the listener to startDate and startDateView; id 2 below does the same
                // for endDate and endDateView.
                dialog = new FlowDatePickerDialog(this,
                        new DatePickerListener(this, 1), startDateView, year,
                        month, day);
                dialog.setInverseBackgroundForced(true);
                return dialog;
            case 2:
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);

                dialog = new FlowDatePickerDialog(this,
                        new DatePickerListener(this, 2), endDateView, year,
                        month, day);
                dialog.setInverseBackgroundForced(true);
                return dialog;
            default:
                break;
        }
        // Any other id falls back to the base class.
        return super.onCreateDialog(id);
    }
}
