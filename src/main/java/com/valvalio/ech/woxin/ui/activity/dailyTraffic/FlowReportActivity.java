/*
 * Shows the current month's mobile data usage in four sections: used versus total data with a
 * percentage ring, a daily trend chart, a monthly history chart and a top-three app ranking.
 * onCreate binds the views, measures the screen, then sends three cached JSON requests through
 * HttpRequestClient. Their results arrive on FlowSummaryHandler, TrendHandler and HistoryHandler,
 * which call back into package-private methods and fields here to build the chart data and views.
 * The app ranking is computed locally from FlowCountManager records. One shared rotate animation
 * spins each section's refresh icon from request start until its handler clears it, and all chart
 * sizes derive from the measured screen through the scale helpers.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.AppFlowCountRecord;
import com.valvalio.ech.woxin.db.history.FlowCountManager;
import com.valvalio.ech.woxin.model.MenuItem2;
import com.valvalio.ech.woxin.model.UsageRecord;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.DailyGprsHandler;
import com.valvalio.ech.woxin.ui.response.GprsQueryHandler;
import com.valvalio.ech.woxin.ui.response.MonthlyGprsHandler;
import com.valvalio.ech.woxin.ui.activity.HouseTaoCanActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.dailyTraffic.view.HistoryLineView;
import com.valvalio.ech.woxin.ui.activity.dailyTraffic.view.RoundProgressBars;
import com.valvalio.ech.woxin.ui.activity.dailyTraffic.view.TrendView;
import com.valvalio.ech.woxin.ui.activity.flow.AppFlowSeqActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.service.log.LogUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 每日流量行为分析activity：流量总览、流量趋势、流量历史、应用排行
 */
@SuppressLint("HandlerLeak")
public class FlowReportActivity extends BaseActivity implements View.OnClickListener{
	
	private boolean loaded = false;
	/**
	 * Indexed by Calendar.MONTH, where 0 is January, in setDateLabels, so it must hold exactly
	 * twelve names in calendar order.
	 */
	private final String[] monthNames = new String[] { "一月", "二月", "三月", "四月",
			"五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };

	private TitleWidget mTitle;	
	ScrollView scrollView;
	// 流量统计
	private TextView monthTv;
	private TextView dateTv;
	private TextView dayTv;
	private TextView surplayTv;
	
	// 日流量
	
	
	LinearLayout trendParent;	
	TrendView trendView;
	HorizontalScrollView trendScroll;
	LinearLayout trendInnerView;
	LinearLayout historyChartTag;
	HistoryLineView historyView;
	LinearLayout historyParent;
	HorizontalScrollView historyScroll;
	// 当前流量，使用的百分比， 刷新数据
	private LinearLayout used_flow_laoyout;
	private LinearLayout percent_view_laoyout;	
	RoundProgressBars flow_roundProBars;
	private TextView usedFlag;
	private TextView percent;	
	ImageView usedRefresh;
	
	
	
	
	// 流量趋势
	private LinearLayout trend_chart_layout;
	ImageView trend_refresh_btn;
	private LinearLayout trend_layout;
	
	
	// 流量变化
	ImageView history_refresh_btn;
	
	private LinearLayout history_layout;
	
	
	// 四 应用排行
	
	private LinearLayout apps_rank_layout;
	
	private LinearLayout apps_rank_map_view;	
	
	
	ImageView app_refresh_btn;
	// 五 详细流量及应用排行和套餐营销
	
	
	private Button more_detail_btn;
	
	private TextView more_apps_button;
	private RelativeLayout byDayLayout;
	private RelativeLayout who_to_byLayout;
	
	
    

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Shared by all four refresh icons; fillAfter keeps the rotated state, and each handler stops
	 * it with clearAnimation.
	 */
	private Animation roundAnimation;
	
	/**
	 * Pixel size of the default display, set by initScreenSize; until then both are 0 and every
	 * scale helper returns 0.
	 */
	int screenWidth;
	int screenHeight;
	int trendWidth;
	
	/**
	 * Height of both charts: 350 units on an 800-pixel-tall reference screen, set in onCreate.
	 */
	int chartHeight;	
	/**
	 * These handlers are built while the activity is constructed on the main thread, so their
	 * handleMessage runs on the UI thread and may touch views; each keeps a reference to this
	 * activity.
	 */
	private Handler historyHandler = new HistoryHandler(this);
	private Handler trendHandler = new TrendHandler(this);				
	private Handler residualFlowHandler = new FlowSummaryHandler(this);
	Handler appNameHandler=new FlowProgressHandler(this);
	@SuppressLint("HandlerLeak")
	Handler threadHandler=new TopAppHandler(this);
	
	/**
	 * Registered in initViews and unregistered in onDestroy; the two calls must stay paired, or
	 * unregisterReceiver throws IllegalArgumentException.
	 */
	BroadcastReceiver smsReceiver=new FlowSmsReceiver(this);
	/**
	 * Sum of every counted app's traffic; reset and rebuilt on each loadTopApps call.
	 */
	float totalNetFlow;
	
    /**
     * Vertical target chosen by scrollToModule and read later, when ModuleScrollTask runs.
     */
    int offsetY=0;
    /**
     * Returns the largest getGprsScream value, which the chart uses as its top of scale; an empty
     * list, or a list with only negative values, gives 0 because max starts at 0.
     */
    float getMaxGprs(ArrayList gprsInfo) {
		float max = 0;
		Iterator iter = gprsInfo.iterator();
		while (iter.hasNext()) {
			UsageRecord tmp = (UsageRecord) iter.next();
			max = max < tmp.getGprsScream() ? tmp.getGprsScream() : max;
		}
		return max;
	}
	
    /**
     * Splits the percentage into five steps by integer division (47 gives steps of 9) and hands
     * them to FlowProgressThread to animate the ring; returns the input unchanged.
     */
    private int runTimedScroll(int percent) {
		int times = 5;
		int offset = percent / times;
		new FlowProgressThread(this, offset, percent).start();
		return percent;
	}
    
    @SuppressLint("SimpleDateFormat")
	private String formatDate(Date destDate) {
		SimpleDateFormat formt1 = new SimpleDateFormat("yyyy年MM月dd日");
		return formt1.format(destDate);
	}
    
    /**
     * Adds one month and rolls 12 over to month 1 of the next year, returning Integer values under
     * "year" and "month". buildDailyFlowList passes the zero-based Calendar.MONTH, so the result
     * is the current month in 1–12 form; in March, MONTH is 2 and the result is 3.
     */
    private HashMap getNextYearMonth(int year, int month) {		
		int currentYear = 0;
		int currentMonth = 0;
		if (month == 12) {
			currentYear = year + 1;
			currentMonth = 1;
		} else {
			currentYear = year;
			currentMonth = month + 1;
		}
		HashMap tmp = new HashMap();
		tmp.put("year", currentYear);
		tmp.put("month", currentMonth);
		return tmp;
	}
    
    /**
     * Truncates used/total to a whole percent: 350 of 1024 is 34.17, shown as "34%" and animated
     * as 34. A zero total leaves the text and ring unchanged and avoids dividing by zero; usage
     * above the total gives values over 100.
     */
    private void updatePercent(double totalFlow, double usedFlow){
    	if (totalFlow != 0) {
			int value = (int) (usedFlow / totalFlow * 100);
			StringBuilder percentText = new StringBuilder(); //Starting with an empty string
			percentText.append(String.valueOf(value));
			percentText.append("%");
			percent.setText(percentText.toString());	
			runTimedScroll(value);
		}
    }


	
	
	/**
	 * Shows the magnitude of the value with two decimals, so -1.5 with unit "M" displays as
	 * "1.50M".
	 */
	private void updateUsedFlow(double flow, String unit){
		DecimalFormat df = new DecimalFormat("0.00");
		String usedDouble = df.format(Math.abs(flow));
    	usedFlag.setText(usedDouble + unit);		
	}


	
	private void updateFlowDisplay(float totalFlow, float usedFlow, String unit){
		 updateUsedFlow(usedFlow, unit);
    	updatePercent(totalFlow, usedFlow);

	}
	
	/**
	 * Reads the Bundle values as strings; a missing or non-numeric value makes parseFloat throw.
	 * usedFlowView keeps the used amount with an "M" suffix for shareFlow.
	 */
	void handleFlowMessage(Object o){
		Bundle data = (Bundle)o;
		
		Float totalFlow = Float.parseFloat(data.getString("totalFlow"));
		String unit = data.getString("unit");
		float usedFlow = Float.parseFloat(data.getString("usedFlow"));
		            usedFlow=Float.parseFloat(data.getString("usedFlow"));   
                    usedFlowView=usedFlow+"M";

                    Float.parseFloat(data.getString("inAndOutFlow"));

		updateFlowDisplay(totalFlow, usedFlow, unit);

	}
    /**
     * Turns each daily record into a chart point. The value is rounded to two decimals, the day
     * becomes a two-digit label ending in 日, x starts at 30 and steps by 48 on a 480-pixel
     * reference width, and y is fixed at 300 of 800. On a 720-pixel screen the scale is 1.5, so x
     * runs 45, 117, 189 and so on.
     */
    ArrayList buildDailyFlowList(ArrayList from) {
		ArrayList to = new ArrayList();
		DecimalFormat df = new DecimalFormat("0.00");
		UsageRecord record = null;

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		HashMap map = getNextYearMonth(c.get(Calendar.YEAR), c
				.get(Calendar.MONTH));
		int currentYear = (Integer) map.get("year");
		int currentMonth = (Integer) map.get("month");

		int currentDay = c.get(Calendar.DAY_OF_MONTH);
		int startX = 0;
		String yearMonth = "";
		if (String.valueOf(currentMonth).length()==1) {
			yearMonth = currentYear + "0" + currentMonth;
		} else if(String.valueOf(currentMonth).length()==2) {
			yearMonth = "" + currentYear + currentMonth;
		}
		String dayTxt = "";
									
		for (int i = 1; i <= from.size(); i++) {
			UsageRecord tmp = (UsageRecord) from.get(i - 1);
			
			float value = tmp.getGprsScream();
			// Pads a one-digit day to two digits; a day string of any other length keeps the label
			// from the previous record.
			if(tmp.getDate().length()==1){
				dayTxt = "0" + tmp.getDate();
			}else if(tmp.getDate().length()==2){
				dayTxt = "" + tmp.getDate();
			}
			String date = yearMonth + dayTxt;
			record = new UsageRecord();
			// Locale.US forces a dot as the decimal separator so parseFloat can read the rounded
			// text back; a comma locale would make it throw.
			record.setGprsScream(Float.parseFloat(String.format(Locale.US, "%.2f", value)));
			record.setDate(dayTxt + "日");
		
			record.setX(scaleWidth(30) + startX);
			record.setY(scaleHeight(300));
			// Each network-type amount is divided by 1024 and shown with two decimals, so "2048"
			// becomes "2.00"; a null or non-numeric string throws.
			record.setGprs2GFlux(df.format(Float.parseFloat(tmp.getGprs2GFlux()) / 1024));
			record.setGprs3GFlux(df.format(Float.parseFloat(tmp.getGprs3GFlux()) / 1024));
			record.setGprs4GFlux(df.format(Float.parseFloat(tmp.getGprs4GFlux()) / 1024));
			
			startX+=scaleWidth(48);
			to.add(record);
		}
		return to;
	}
	/**
	 * Starts the history icon spinning and sends the cached request with fifteen minutes in
	 * milliseconds; b is true only when a click asks for a refresh.
	 */
	private void requestMonthlyFlow(boolean b){
		history_refresh_btn.startAnimation(roundAnimation);
		String json = "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryGprsWith6Months\"},\"dynamicDataNodeName\":\"queryGprs_node\"}]";
		HttpRequestClient.requestJsonCached(this, json, 15*60*1000L,b, new MonthlyGprsHandler(historyHandler));
	}
	/**
	 * Returns the records in reverse order and sets x from 60 in steps of 120 reference pixels,
	 * with y at 260. The records are changed in place, so the input list holds the same updated
	 * objects; on a 720-pixel screen x runs 90, 270, 450.
	 */
	ArrayList reverseFlowList(ArrayList from) {
		ArrayList to = new ArrayList();
		int startX = 0;
		UsageRecord record = null;
		for (int i = from.size() - 1; i >= 0; i--) {
			record = (UsageRecord) from.get(i);
			record.setX(scaleWidth(60) + startX);
			record.setY(scaleHeight(260));
			to.add(record);
			startX += scaleWidth(120);
		}
		return to;
	}



	
	private void initScreenSize() {
		DisplayMetrics m = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(m);
		screenWidth = m.widthPixels;
		screenHeight = m.heightPixels;

	}
	/**
	 * Same pattern as requestMonthlyFlow for the daily data; the result reaches TrendHandler
	 * through DailyGprsHandler.
	 */
	private void requestDailyFlow(boolean b) {
		trend_refresh_btn.startAnimation(roundAnimation);
		String json = "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryDayGPRSForNets\"},\"dynamicDataNodeName\":\"queryGprs_node\"}]";
		HttpRequestClient.requestJsonCached(this, json, 15*60*1000L, b, new DailyGprsHandler(trendHandler));
	}

	/**
	 * 查询总量和已用量
	 */
		
	private void requestFlowSummary(boolean b){
		// 请求时带上参数：flushFlag
		usedRefresh.startAnimation(roundAnimation);
		String json = "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryTotalAndUsedGprsNew\",\"flushFlag\":\"@1\"},\"dynamicDataNodeName\":\"queryGprs_node\"}]";
		// GprsQueryHandler forwards the parsed result to residualFlowHandler, which stops
		// usedRefresh spinning.
		HttpRequestClient.requestJsonCached(this, json, 15*60*1000L,b, new GprsQueryHandler(residualFlowHandler));
		
	}

	/**
	 * Fits nine days across one screen width: 30 days on a 720-pixel screen gives 80 × 30 = 2400
	 * pixels.
	 */
	final int scaleTrendWidth(int value) {
		float scale = screenWidth / 9.0f;
		return (int) (scale * value);
	}
	
	/**
	 * Fits four months across one screen width: 6 months on a 720-pixel screen gives 1080 pixels.
	 */
	final int scaleHistoryWidth(int value) {
		float scale = screenWidth / 4.0f;
		return (int) (scale * value);
	}
	
	
	/**
	 * Binds views and click listeners. It runs before initScreenSize, so nothing here may rely on
	 * screen size. It also registers the SMS receiver, so it must run once per instance to match
	 * the single unregister in onDestroy.
	 */
	private void initViews(){
		// 0 标题栏		
		mTitle = (TitleWidget) findViewById(R.id.flow_activity_home_title);
        mTitle.setRefreshBtnDrawable(R.drawable.btn_miniround_bg);
		mTitle.setTitleButtonEvents(new TitleButtonAdapter(this));
		
		scrollView = (ScrollView) findViewById(R.id.main_scrollView);
		// 流量统计
		monthTv = (TextView) findViewById(R.id.flow_activity_month_tv);
	    dayTv = (TextView) findViewById(R.id.flow_activity_date2_tv);
	    dateTv = (TextView) findViewById(R.id.flow_activity_date1_txt);
	    surplayTv = (TextView) findViewById(R.id.flow_activity_quixuze_txt);
	    
	    // 日流量
	    
	    
		
		trendParent = (LinearLayout) findViewById(R.id.trend_chart_parent_view);	
	    trendScroll = (HorizontalScrollView) findViewById(R.id.trend_scroll_view);
	    trendInnerView = (LinearLayout) findViewById(R.id.trend_view_position_inner);
		historyChartTag = (LinearLayout) findViewById(R.id.history_view_tag_inner);
		historyScroll = (HorizontalScrollView) findViewById(R.id.history_scroll_view);
		historyParent = (LinearLayout) findViewById(R.id.history_chart_parent_view);
		
		// 当前流量，使用的百分比， 刷新数据
		used_flow_laoyout = (LinearLayout) findViewById(R.id.flow_overview_layout_1);
		percent_view_laoyout = (LinearLayout) findViewById(R.id.flow_overview_layout_4);
		percent_view_laoyout.setOnClickListener(this);
		 flow_roundProBars = (RoundProgressBars) findViewById(R.id.round_progressbars);				
		usedFlag = (TextView) findViewById(R.id.my_used_flow_6);
		percent = (TextView) findViewById(R.id.roundProgressTxt);
		usedRefresh = (ImageView) findViewById(R.id.useflow_refresh_ivw);
		
		
		// 流量趋势
		trend_chart_layout = (LinearLayout) findViewById(R.id.flow_trend_layout);
		trend_chart_layout.setOnClickListener(this);
		
		
		trend_refresh_btn = (ImageView) findViewById(R.id.dailyflows_refresh_ivw);
		trend_layout = (LinearLayout) findViewById(R.id.today_flows_btn);
		trend_layout.setOnClickListener(this);
		
		// 流量变化
		history_refresh_btn = (ImageView) findViewById(R.id.flow_history_refresh_ivw);
		
		history_layout = (LinearLayout) findViewById(R.id.flows_history_btn);
		history_layout.setOnClickListener(this);
		
		
		// 四 应用排行
		
		apps_rank_layout = (LinearLayout) findViewById(R.id.apps_rank_layout);
		apps_rank_layout.setOnClickListener(this);
		
		apps_rank_map_view = (LinearLayout) findViewById(R.id.flow_apps_layout);
		apps_rank_map_view.setVisibility(View.GONE);
				
		app_refresh_btn = (ImageView) findViewById(R.id.apps_rank_refresh_ivw);
		
		iconImg1 = (ImageView) findViewById(R.id.app_flag_1);
		iconImg2 = (ImageView) findViewById(R.id.app_flag_2);
		iconImg3 = (ImageView) findViewById(R.id.app_flag_3);
		
		rankNameTv1 = (TextView) findViewById(R.id.app_rank_name_1);
		rankFlowTv1 = (TextView) findViewById(R.id.app_rank_flow_1);
		rankNameTv2 = (TextView) findViewById(R.id.app_rank_name_2);
		rankFlowTv2 = (TextView) findViewById(R.id.app_rank_flow_2);
		rankNameTv3 = (TextView) findViewById(R.id.app_rank_name_3);
		rankFlowTv3 = (TextView) findViewById(R.id.app_rank_flow_3);
		
		// 五 详细流量及应用排行和套餐营销		
		
		more_detail_btn = (Button) findViewById(R.id.more_detail_btn);
		more_detail_btn.setOnClickListener(this);
		more_apps_button = (TextView) findViewById(R.id.flow_main_apps);
		more_apps_button.setOnClickListener(this);
		byDayLayout = (RelativeLayout) findViewById(R.id.flow_main_day);
		byDayLayout.setOnClickListener(this);

		who_to_byLayout = (RelativeLayout) findViewById(R.id.flow_main_who_to_buy);
		who_to_byLayout.setOnClickListener(this);
		
		registerSmsReceiver();
	}
	
	/**
	 * Scales against a 480-pixel reference width: 30 on a 720-pixel screen becomes 45.
	 */
	private int scaleWidth(int value){
		int displayWidth = screenWidth ;
		float scale = displayWidth / 480.0f;
		return (int) (scale * value);
	}
	/**
	 * The remaining-days count includes today: day 10 of a 31-day month shows 22天.
	 */
	private void setDateLabels(){
		Calendar c = Calendar.getInstance();
		int _month = c.get(Calendar.MONTH);
		monthTv.setText(monthNames[_month]);
		
		int day = c.get(Calendar.DAY_OF_MONTH);
		dayTv.setText(String.valueOf(day));
		dateTv.setText(formatDate(c.getTime()));
		int day_max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int q = day_max - day + 1;
		surplayTv.setText(String.valueOf(q) + "天");
	}
	
	/**
	 * Scales against an 800-pixel reference screen height: 300 on a 1280-pixel-tall screen becomes
	 * 480.
	 */
	private int scaleHeight(int value){
		int displayWidth = screenHeight ;
		float scale = displayWidth / 800.0f;
		return (int) (scale * value);
	}
	/**
	 * Listens for incoming SMS broadcasts at the highest priority value an int allows, with
	 * smsReceiver holding this activity.
	 */
	private void registerSmsReceiver(){
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, intentFilter);
	}
	
	/**
	 * Views for the three ranking rows, in rank order.
	 */
	ImageView iconImg1;
	ImageView iconImg2;
	ImageView iconImg3;
	
	TextView rankNameTv1;
	TextView rankNameTv2;
	TextView rankNameTv3;
	TextView rankFlowTv1;
	TextView rankFlowTv2;
	TextView rankFlowTv3;
	
	/**
	 * Scans every installed package for the first whose application uid matches, returning its
	 * icon. It returns null if there is no PackageManager, if listing throws (the exception is
	 * swallowed), if the list is empty or if nothing matches. When several packages share a uid,
	 * the first one listed wins.
	 */
	final Drawable getAppIcon(int uid) {
		PackageManager pkgManager = getPackageManager();
		Drawable icon = null;
		if (pkgManager != null) {
			List installedPackages = null;
			try {
				installedPackages = pkgManager.getInstalledPackages(0);
			} catch (Exception e) {
			}
			if (installedPackages == null || installedPackages.size() <= 0)
				return icon;
			Iterator iterator = installedPackages.iterator();
			while (iterator.hasNext()) {
				PackageInfo packageInfo = (PackageInfo) iterator.next();
				int id = packageInfo.applicationInfo.uid;
				if (uid == id) {
					icon = packageInfo.applicationInfo.loadIcon(getPackageManager());
					return icon;
				}
			}
		}
		return icon;
	}
	
	/**
	 * Reads the "module" extra: SWSJFB sets offsetY to 35% of the screen height and LLQS to 90%,
	 * while any other value leaves it at 0 but still scrolls. The scroll is posted 250 ms later
	 * because onCreate runs before the view is laid out.
	 */
	private void scrollToModule(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String module = bundle.getString("module");
			if (module != null) {				
				if (module.equals("SWSJFB")){					
					offsetY = (int) (screenHeight * 0.35);					
				}
				if (module.equals("LLQS")){					
					offsetY = (int) (screenHeight * 0.9);	
				}
				
				if(scrollView!=null){					
					scrollView.postDelayed(new ModuleScrollTask(
							this), 250);
				}
			}
		}
	}
	
	/**
	 * Sends share type "5" and usedFlowView, which stays empty until the summary response has been
	 * handled.
	 */
	protected void shareFlow(){
		Intent intent=new Intent(this,ShareActivity.class);
		intent.putExtra("shareType","5");
		intent.putExtra("usedFlow", usedFlowView);
		startActivity(intent);
	}

	/**
	 * For every package in the flow records except this app, adds up its mobile and wifi send and
	 * receive increments across all its records. MenuItem2 fields hold the four parts and their
	 * total. Apps are sorted with FlowComparator, and at most three are kept in topApps.
	 */
	public void loadTopApps(){
		totalNetFlow = 0f;			
		List rankList = new ArrayList();
		List packageNameList = FlowCountManager.getInstance(this).queryPackageNames();
		if (packageNameList != null && packageNameList.size() > 0) {
			Iterator iter = packageNameList.iterator();
			List names = new ArrayList();
			while (iter.hasNext()){
				String packageName = (String)iter.next();
			
				if (!packageName.equalsIgnoreCase("com.valvalio.ech.woxin")){
					
						MenuItem2 mi = new MenuItem2();
						List list = FlowCountManager.getInstance(this).queryByPackageName(packageName);
						// Takes the name and id from the first record, so each listed package must
						// have at least one record, or get(0) throws IndexOutOfBoundsException.
						mi.setTitle(((AppFlowCountRecord)list.get(0)).getAppName());
						mi.setBadgeCount(((AppFlowCountRecord)list.get(0)).getAppId());
						float txMobile = 0;
						float txWifi = 0;
						float rxMobile = 0;
						float rxWifi = 0;

						for (int i = 0; i < list.size(); i++) {
							float _txMobile = ((AppFlowCountRecord) list.get(i)).getAppTxIncremMobileFlow();
							float _txWifi = ((AppFlowCountRecord) list.get(i)).getAppTxIncremWifiFlow();

							float _rxMobile = ((AppFlowCountRecord) list.get(i)).getAppRxIncremMobileFlow();
							float _rxWifi = ((AppFlowCountRecord) list.get(i)).getAppRxIncremWifiFlow();

							//计算实时网络流量统计
							txMobile += _txMobile;
							txWifi += _txWifi;
							rxMobile += _rxMobile;
							rxWifi += _rxWifi;
						}
						// The MenuItem2 geometry setters only carry the four traffic parts here:
						// offsetY is mobile send, width is mobile receive, height is wifi send and
						// radius is wifi receive.
						mi.setOffsetY(txMobile);
						mi.setWidth(rxMobile);
						mi.setHeight(txWifi);
						mi.setRadius(rxWifi);
						float total = txMobile + txWifi + rxMobile + rxWifi;
						mi.setOffsetX(total);
						// Only apps whose total exceeds 1 are ranked, but every app still adds to
						// totalNetFlow.
						if (total > 1) {
							rankList.add(mi);
						}
						totalNetFlow += total;

				
			}

		}

		if (rankList != null && rankList.size() > 0){			
			Collections.sort(rankList, new FlowComparator(this));
		}

		topApps = new ArrayList();

		// l is the smaller of the list size and 3: five apps give 3, two give 2 and none give 0.
		int l = 0;
		if (rankList.size() >= 3) {
			l = 3;
		}

		if ((rankList.size() > 0) && (rankList.size() < 3)) {
			l = rankList.size();
		}
		for (int i = 0; i < l; i++) {
			LogUtil.debug("FlowReportActivity", i + ": name  = "
					+ ((MenuItem2) rankList.get(i)).getTitle() + "; appId = "
					+ ((MenuItem2) rankList.get(i)).getBadgeCount());
			topApps.add(i, (MenuItem2) rankList.get(i));

		}
		
			new AppInfoLoadThread(this).start();
		
			
		} else {
			
			app_refresh_btn.clearAnimation();

		}
	}
	
	
	/**
	 * Up to three highest-traffic apps, rebuilt on every loadTopApps call.
	 */
	List<MenuItem2> topApps;
	String usedFlowView="";

	/**
	 * Order matters: initScreenSize must come before chartHeight and scrollToModule, which both
	 * use screenHeight. roundAnimation must be loaded before the request methods start it on their
	 * icons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_activity_main);
		initViews();
		initScreenSize();	
		chartHeight = scaleHeight(350);
		// getMobile2 is null while logged out (the home screen opens this page without a login gate)
		prefs = getSharedPreferences(MainApplication.getInstance().getMobile2()+"flowArea",
				MODE_PRIVATE);        
		prefsEditor = prefs.edit();
		roundAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.disable_rotate);
		roundAnimation.setFillAfter(true);
		LinearInterpolator linear = new LinearInterpolator();
		roundAnimation.setInterpolator(linear);
		setDateLabels();	
		requestFlowSummary(false);	
		loadTopApps();									
		scrollToModule();				
		requestDailyFlow(false);	
		requestMonthlyFlow(false);	
	}

	
	/**
	 * Releases the receiver registered in initViews.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
	}

	@Override
	protected void onResume() {		
		super.onResume();
	}
	
	/**
	 * Section clicks repeat their request with true to ask for fresh data. The app ranking spins
	 * its icon and recomputes synchronously on the UI thread.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 1.刷新 总流量
		case R.id.flow_trend_layout:
			requestFlowSummary(true);
			break;
		// 2.刷新 日流量
		case R.id.today_flows_btn:
			requestDailyFlow(true);
			break;
		// 3.刷新 流量历史
		case R.id.flows_history_btn:
			requestMonthlyFlow(true);
			break;
		// 4.刷新 应用排行
		case R.id.apps_rank_layout:	
					app_refresh_btn.startAnimation(roundAnimation);
					loadTopApps();
			break;
		case R.id.flow_main_apps:
			openActivity(this,AppFlowSeqActivity.class);
			break;
		// 查看当前套餐的详情
		case R.id.flow_main_who_to_buy:	
			Intent intent = new Intent(FlowReportActivity.this,HouseTaoCanActivity.class);			
			startActivity(intent);
			break;
		}
	}

	
}
