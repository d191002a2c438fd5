/*
 * Shows recharge history split into six monthly pages, the current month and the five before it,
 * in a ViewPager with a tab indicator. loadMonths builds the month keys and titles and sends
 * queryRechargeHistory. The reply reaches onRecordsLoaded through RechargeRecordsHandler, which
 * filters the records into one RechargeRecordFragment per month key, installs the pager adapter
 * and marks loading finished. Offline, RechargeRecordsErrorTask is posted on the same handler
 * after one second. Loading starts in onCreate when the user is already logged in, after
 * onLoginSuccess with a user, and from the loading layout's retry listener.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.RechargeRecord;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseFragmentActivity;
import com.valvalio.ech.woxin.ui.fragments.RechargeRecordFragment;
import com.valvalio.ech.woxin.ui.response.RechargeHistoryResolver;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.ui.widget.viewpagerindicator.TabPageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("HandlerLeak")
public class RechargeRecordsActivity extends BaseFragmentActivity {

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;

    /**
     * Replaced on each load with the RechargeRecord items from the latest reply.
     */
    private List allRecords = new ArrayList();

    /**
     * monthTitles and monthKeys are rebuilt together in loadMonths, and index i of each describes
     * the same month, oldest first.
     */
    List monthTitles = new ArrayList();
    private List monthKeys = new ArrayList();
    private ArrayList fragments = new ArrayList();

    private Handler handler = new RechargeRecordsHandler(this);
    UiLoadingLayout loadingLayout; 
    View.OnClickListener retryListener = new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           loadMonths(); // 加载月份
       }
    };

    /** 标题栏 */
    private TitleWidget titleWidget;

    private void initViews() {

        titleWidget = (TitleWidget) findViewById(R.id.d_title_bar);
        titleWidget.setTitleButtonEvents(new TitleButtonListener() {

            @Override
            public void doTitleBtnEvent(View view) {
                RechargeRecordsActivity.this.finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.vpRecords);
        tabIndicator = (TabPageIndicator) findViewById(R.id.record_tab_layout);
        // A limit of 6 keeps all six month pages alive beside the shown one instead of recreating
        // them on swipe.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setCurrentItem(6);
    }

    @Override
    protected void onLoginSuccess(UserInfo mobile) {
        super.onLoginSuccess(mobile);
        if (mobile != null) {
            loadMonths(); // 加载月份
        }
    }

    /**
     * Returns one fragment per entry of monthKeys, in the same order, each holding the records
     * whose payTime falls in that month; with a null or empty list, each month gets an empty
     * fragment.
     */
    @SuppressLint("SimpleDateFormat")
    private ArrayList buildFragments(List list, List monthKeys) {

        int len = monthKeys.size();
        // A fresh list each time, so a retry does not add a second set of pages.
        fragments = new ArrayList();
        for (int i = 0; i < len; i++) {
            if (list != null && !list.isEmpty()) {

                List records = new ArrayList();
                // Every record is parsed once per month key, so the work is the number of months
                // times the number of records.
                for (RechargeRecord record : (List<RechargeRecord>) list) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d;
                    try {
                        // payTime must match yyyy-MM-dd HH:mm:ss; a record whose time fails to
                        // parse is logged and left out of every month.
                        d = dateFormat.parse(record.getPayTime());
                        Calendar c = Calendar.getInstance();
                        c.setTime(d);
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH) + 1;
                        // The key is built the same way as in loadMonths (the year, then "0", then
                        // the 1-based month), so a payTime in month 5 matches the key that ends in
                        // "05".
                        if ((year + "0" + month).equals(monthKeys.get(i))) {
                            records.add(record);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                RechargeRecordFragment fragment = RechargeRecordFragment.newInstance(records);
                fragments.add(fragment);

            } else {
                RechargeRecordFragment fragment = RechargeRecordFragment
                        .newInstance(new ArrayList());
                fragments.add(fragment);
            }

        }

        return fragments;
    }
    
    /**
     * 初始化月份信息
     */
    final void loadMonths() {
        // loadingLayout must already be set, so onCreate assigns it before it calls loadMonths.
        loadingLayout.setLoadingState(LoadingState.LOADING);
        monthKeys = new ArrayList();
        monthTitles = new ArrayList();
        
        // i runs from -5 to 0, giving six months oldest first, so the current month is the last
        // page.
        for (int i = -5; i <= 0; i++) {
            Calendar calendar = Calendar.getInstance();
            // Day 1 first, so stepping back from the 29th to 31st cannot roll into the next month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Calendar normalises a negative month into the previous year; for example, in
            // February (index 1), i = -5 sets month -4, which becomes index 8, September of the
            // year before.
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + i); // 利用Calendar类得到偏移i个月后的年与月
            monthKeys.add(calendar.get(Calendar.YEAR) + "0" + (calendar.get(Calendar.MONTH) + 1));
            // The tab title is derived from the same key string, so titles and keys stay aligned
            // by index.
            monthTitles.add(formatMonthTitle(calendar.get(Calendar.YEAR) 
            		+ "0" + (calendar.get(Calendar.MONTH) + 1))); 
        }
        // 执行后台任务，获取充值历史
        queryRechargeHistory();
    }

    private void queryRechargeHistory() {
        if (NetworkUtils.isNetworkAvailable()) { // 若网络可用，进行远程获取
            HttpRequestClient.requestJson(
                    this,
                    "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryRechargeHistory\",\"busiNum\":\"CZLS\"},\"dynamicDataNodeName\":\"queryRechargeHistory_node\"}]",
                    new RechargeHistoryResolver(handler));
        } else { // 网络不可用
            // Offline, no request is sent; RechargeRecordsErrorTask runs on the handler after 1000
            // ms.
            handler.postDelayed(new RechargeRecordsErrorTask(this), 1000L);
        }
    }

    /**
     * 向界面添加记录
     */
    @SuppressWarnings("unchecked")
    protected void onRecordsLoaded(Object records) {
        allRecords = new ArrayList();
        // A null, non-list or empty reply leaves allRecords empty, which still yields six empty
        // pages rather than an error.
        if (records != null && records instanceof List && !((List)records).isEmpty()) {
            allRecords.addAll((List<RechargeRecord>) records);
        }
        fragments = buildFragments(allRecords, monthKeys);
        // buildFragments makes one fragment per month key, so this list is empty only when
        // monthKeys is empty, and that case shows a toast and the ERROR state.
        if (fragments != null && !fragments.isEmpty()) {
            RechargeRecordsPagerAdapter mviewPagerAdapter = new RechargeRecordsPagerAdapter(this,
                    getSupportFragmentManager(), fragments);
            viewPager.setAdapter(mviewPagerAdapter);
            tabIndicator.setViewPager(viewPager);
            // Item 6 lies past the last of the six pages (indices 0 to 5); ViewPager clamps it to
            // the last page, which selects the current month.
            viewPager.setCurrentItem(6);
            loadingLayout.setLoadingState(LoadingState.FINISH);
        } else if (fragments == null || fragments.isEmpty()) {
            showToast("获取数据异常！");
            loadingLayout.setLoadingState(LoadingState.ERROR);
        }

    }
    
    private String lastTwoChars(String before) {
        // Returns the final two characters; the caller must pass at least two, which
        // formatMonthTitle ensures by requiring six.
        return before.substring(before.length() - 2, before.length());
    }
    
    private String formatMonthTitle(String source) {
        String result = "";
        // A source shorter than six characters gives an empty title.
        if (source.length() < 6) {
            return result;
        } else {
            String month = lastTwoChars(source);
            if (TextUtils.isDigitsOnly(month)) {
                int monthInt = Integer.parseInt(month);
                // The month is parsed as a number, so a leading zero is dropped; for example, a
                // key ending in "05" gives 5, which fills the record_month_title format.
                result = String.format(getResources().getString(R.string.record_month_title), String.valueOf(monthInt));
            }
            return result;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_records_main);
        initViews();
        // Assigned before loadMonths can run, because loadMonths sets its loading state first.
        loadingLayout = (UiLoadingLayout)findViewById(R.id.loadingLayout);
        loadingLayout.setOnClickListener(null,retryListener,retryListener);
        // When the user is not yet logged in, loading waits for onLoginSuccess.
        if (MainApplication.getInstance().isLoggedIn()) {
            loadMonths(); // 加载月份
        }
    }

}
