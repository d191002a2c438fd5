/*
 * Live per-app traffic monitor. On create it sizes a chart view and starts a FlowMoniPoller thread
 * that calls getTrafficList about once a second. Each call compares current per-uid received and
 * sent byte counts with the last counts recorded per package, and turns positive differences into
 * IconItem entries. Unless paused, the poller stores each sample in historyList and posts it to
 * FlowMoniHandler, which fills the detail list and icon strip on the UI thread. While paused,
 * onStateChanged shows a stored sample chosen by index, and onDestroy interrupts the poller.
 */
package com.valvalio.ech.woxin.ui.activity.flow;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.IconItem;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.FlowAppIconAdapter;
import com.valvalio.ech.woxin.ui.adapter.FlowMoniAdapter;
import com.valvalio.ech.woxin.ui.widget.HorizontalListView;
import com.valvalio.ech.woxin.ui.widget.MyView;
import com.valvalio.ech.woxin.ui.widget.OnStateChangeListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlowMoniAcitvity extends BaseActivity implements
        OnStateChangeListener, TitleButtonListener {

    private RelativeLayout chartContainer;

    private ListView listView;

    private HorizontalListView iconListView;

    FlowAppIconAdapter iconAdapter;
    FlowMoniAdapter flowAdapter;

    /**
     * Written by onStateChanged on the UI thread and read by the poller thread on each cycle.
     */
    boolean isPaused;

    private TextView emptyView;

    /**
     * Last byte counts seen per package name, with received and sent counts kept apart; a package
     * must already be in its map before any difference is reported for it.
     */
    private Map rxBytesMap = new HashMap();
    private Map txBytesMap = new HashMap();

    /**
     * Latest IconItem per package, newest at the front, kept across samples for the icon strip.
     */
    List allFlowItems = new ArrayList();

    /**
     * Each entry is one sample's item list; onStateChanged indexes into it.
     */
    List historyList = new ArrayList();

    /**
     * The poller removes the oldest sample only when the list already holds maxHistory + 1
     * entries, so it peaks at 61 samples.
     */
    int maxHistory = 60;

    Handler handler = new FlowMoniHandler(this);

    /**
     * Removes entries tagged with the package name, then inserts the new icon at index 0; it
     * changes and returns the list that was passed in.
     */
    private List addOrReplaceItem(List allItems, PackageInfo packageInfo,
            IconItem icon) {
        if (!allItems.isEmpty()) {
            for (int i = 0; i < allItems.size(); i++) {
                IconItem item = (IconItem) allItems.get(i);
                if (item != null) {
                    if (item.getTag().equals(packageInfo.packageName)) {
                        allItems.remove(i);
                    }
                }
            }
        }
        allItems.add(0, icon);
        return allItems;
    }

    /**
     * Shows either the icon strip or the empty text, never both.
     */
    void setListVisible(boolean isShow) {
        int flag = 0;
        if (isShow) {
            flag = View.VISIBLE;
        } else {
            flag = View.GONE;
        }
        iconListView.setVisibility(flag);
        int emptyFlag = 0;
        if (isShow) {
            emptyFlag = View.GONE;
        } else {
            emptyFlag = View.VISIBLE;
        }
        emptyView.setVisibility(emptyFlag);
    }

    /**
     * Only packages that request INTERNET are sampled; an exception stops the scan and returns
     * what was gathered so far.
     */
    public List getTrafficList() {
        List result = new ArrayList();
        try {
            PackageManager pm = this.getPackageManager();
            List packinfos = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
            for (PackageInfo packinfo : (ArrayList<PackageInfo>) packinfos) {
                String[] permissions = packinfo.requestedPermissions;
                if (permissions != null && permissions.length > 0) {
                    for (String permission : permissions) {
                        if (android.Manifest.permission.INTERNET
                                .equals(permission)) {
                            // 统计应用程序收发流量
                            int uid = packinfo.applicationInfo.uid;
                            long rxBytes = TrafficStats.getUidRxBytes(uid);
                            long txBytes = TrafficStats.getUidTxBytes(uid);
                            // Both counters must exceed 1024 bytes; then received traffic yields
                            // items marked selected and sent traffic yields items marked not
                            // selected.
                            if (rxBytes > 1024 && txBytes > 1024) {
                                accumulateTraffic(result, packinfo, rxBytes,
                                        rxBytesMap, true);
                                accumulateTraffic(result, packinfo, txBytes,
                                        txBytesMap, false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 与上次记录的字节数相减得出增量，并记录本次的字节数
    protected void accumulateTraffic(List result, PackageInfo packinfo,
            long currentBytes, Map lastBytesMap, boolean selected) {
        // Below 1024 bytes the baseline is not updated.
        if (currentBytes >= 1024) {
            Set<String> keys = lastBytesMap.keySet();
            // Only the key equal to the package name is acted on, so a package's first sample
            // makes no item and only stores the baseline below.
            for (String key : keys) {
                if (key.equals(packinfo.packageName)) {
                    long traffic = currentBytes
                            - ((Long) lastBytesMap.get(key));
                    if (traffic > 0) {
                        IconItem icon = new IconItem();
                        icon.setTag(packinfo.packageName);
                        icon.setIcon(packinfo.applicationInfo
                                .loadIcon(getPackageManager()));
                        icon.setLabel(packinfo.applicationInfo
                                .loadLabel(getPackageManager()).toString());
                        icon.setCount(1);

                        // Example: last count 5000 and now 7600 give a difference of 2600, shown
                        // as 2600/1024 = 2KB; a difference of 3,500,000 shows 3MB through integer
                        // division.
                        if (traffic < 1024) {
                            icon.setDesc(String.valueOf(traffic) + "Byte");
                        } else if (traffic >= 1024 && traffic < (1024 * 1024)) {
                            long kb = traffic / 1024;
                            icon.setDesc(String.valueOf(kb) + "KB");
                        } else if (traffic >= (1024*1024)) {
                            long mb = traffic / 1024 / 1024;
                            icon.setDesc(String.valueOf(mb) + "MB");
                        }
                        icon.setSelected(selected);
                        result.add(icon);
                        allFlowItems = addOrReplaceItem(allFlowItems,
                                packinfo, icon);
                    }
                }
            }
            // Stored after the comparison, so the next sample measures from this one.
            lastBytesMap.put(packinfo.packageName, currentBytes);
        }
    }

    /**
     * When paused is false the detail list is cleared and the next posted sample refills it. When
     * paused, startIdx picks the stored sample to show; -1 or an index outside historyList gives
     * an empty list.
     */
    @Override
    public void onStateChanged(boolean paused, int startIdx) {
        this.isPaused = paused;
        if (!paused) { // running
            flowAdapter.setDataSource(new ArrayList());
        } else { // pause
            if (startIdx == -1) {
                flowAdapter.setDataSource(new ArrayList());
                return;
            }
            if (historyList == null || historyList.isEmpty()) {
                flowAdapter.setDataSource(new ArrayList());
            } else if (-1 != startIdx && startIdx <= 60 && historyList != null && historyList.size() > startIdx) {
                List flows = (List) historyList.get(startIdx);
                // A null or empty stored sample leaves the adapter's current data in place.
                if (flows != null && !flows.isEmpty()) {
                    flowAdapter.setDataSource(flows);
                }
            } else {
                flowAdapter.setDataSource(new ArrayList());
            }
        }
    }

    @Override
    public void doTitleBtnEvent(View view) {
        switch (view.getId()) {
            case R.id.item_left_btn: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_moni_layout);

        chartContainer = (RelativeLayout) findViewById(R.id.chart_display_layout);

        TitleWidget mainTitle = (TitleWidget) findViewById(R.id.titleWidget);
        mainTitle.setTitleButtonEvents(this);

        // The chart spans the screen width and 180 density-independent pixels in height; at
        // density 2.0 that is 360 pixels.
        ViewGroup.LayoutParams layoutParams = chartContainer.getLayoutParams();
        layoutParams.width = DisplayUtil.getScreenWidth();
        layoutParams.height = Math.round(180 * DisplayUtil.getDensity());
        chartContainer.setLayoutParams(layoutParams);

        // This activity is passed as the chart's listener and implements onStateChanged.
        MyView view = new MyView(this);
        view.setOnTouchPosChaListener(this);
        chartContainer.removeAllViews();
        chartContainer.addView(view, new LinearLayout.LayoutParams(
                layoutParams.width, layoutParams.height));

        listView = (ListView) findViewById(R.id.list_plug);

        iconListView = (HorizontalListView) findViewById(R.id.moni_hlistview);

        emptyView = (TextView) findViewById(R.id.empty_list_view);

        iconAdapter = new FlowAppIconAdapter(this);
        iconListView.setAdapter(iconAdapter);

        flowAdapter = new FlowMoniAdapter(this);
        listView.setAdapter(flowAdapter);

        // The poller starts only after both adapters exist, because its posted samples are applied
        // to them.
        poller = new Thread(new FlowMoniPoller(this));
        poller.start();
    }

    /**
     * Kept so onDestroy can interrupt it.
     */
    Thread poller;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the sampling when the screen closes.
        poller.interrupt();
    }
}
