/*
 * Shows the user's business-handling history as six monthly tabs, from five months ago up to the
 * current month. loadHistory builds the month keys and titles from today's date, then
 * requestHistory sends one JSON query whose result ends up in showHistory. showHistory copies the
 * returned records and calls buildFragments, which sorts them into one DoBusinessFragment per
 * month key by parsing each record's subtitle as a timestamp. The pages are then bound to the
 * ViewPager and tab indicator. The loading layout moves from loading to finished or error, and its
 * retry clicks, like a successful login, restart the whole sequence.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.Detail;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseFragmentActivity;
import com.valvalio.ech.woxin.ui.fragments.DoBusinessFragment;
import com.valvalio.ech.woxin.ui.response.BisHistoryHandler;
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
import java.util.Iterator;
import java.util.List;

public class DoBusinessHistoryActivity extends BaseFragmentActivity {
	
	private TitleWidget titleWidget; 
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	//历史记录数据
	private List historyData=new ArrayList<>();
	//月份keys
	private List monthKeys=new ArrayList<>();
	/**
	 * Display titles that run parallel to monthKeys, one per month in the same oldest-first order.
	 */
	List monthTitles=new ArrayList<>();
	
	/**
	 * Pages for the ViewPager; buildFragments appends to this same list and returns it, so it has
	 * to be reset before each build.
	 */
	private ArrayList fragments=new ArrayList<>();
	UiLoadingLayout loadingLayout;
	
	private void initViews(){
		titleWidget=(TitleWidget) findViewById(R.id.history_title);
		titleWidget.setTitle(getResources().getString(R.string.main_businesshistory));
		titleWidget.setTitleButtonEvents(new TitleButtonListener() {
			//重写监听事件
			@Override
			public void doTitleBtnEvent(View v) {
			    //点击左侧返回键,关闭activity
				if(v.getId()==R.id.title_btn_left){
					finish();
				}
			}
		});
		
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		tabIndicator=(TabPageIndicator) findViewById(R.id.indicator);
		
		// There are six month pages, and a limit of six keeps all of them in memory while the user
		// swipes.
		viewPager.setOffscreenPageLimit(6);
	    // No adapter is set at this point; showHistory makes the same call again once the pages
	    // exist.
	    viewPager.setCurrentItem(6);
	}
	
	/**
	 * For each month key, walks every history record and keeps those whose subtitle timestamp
	 * produces that key, adding one fragment per key in key order.
	 */
	@SuppressLint("SimpleDateFormat")
	private ArrayList buildFragments(List historyData,List monthKeys){
		int size=monthKeys.size();
		//分别过滤record数据
		for (int i = 0; i < size; i++) {
			// The check sits inside the loop, so with no records each month key still gets its own
			// empty page.
			if(historyData==null||historyData.isEmpty()){
				DoBusinessFragment fragment=DoBusinessFragment.newInstance(new ArrayList());
				fragments.add(fragment);
				continue;
			}
			List records=new ArrayList();
			for (Iterator iterator = historyData.iterator(); iterator.hasNext();) {
				Detail detail = (Detail) iterator.next();
				//将时间格式化，取月份并与monthKeys比较
				SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date=null;
				try {
					// The subtitle must be in year-month-day hour:minute:second form; a record
					// that fails to parse is logged below and joins no month.
					date=format.parse(detail.getSubtitle());
					Calendar calendar=Calendar.getInstance();
					calendar.setTime(date);
					// Built the same way as in loadHistory (year, a literal 0, then the 1-based
					// month), so a March record gives the year followed by 03 and matches that
					// month's key.
					String key=calendar.get(Calendar.YEAR)+"0"+(calendar.get(Calendar.MONTH)+1);
					//符合条件，则添加至每一月份的集合中
					if(key.equals(monthKeys.get(i))){
						records.add(detail);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
			//针对每一条目填充不同的record集合，并添加至集合中，用于填充viewpager
			DoBusinessFragment fragment=DoBusinessFragment.newInstance(records);
			fragments.add(fragment);
		}
		return fragments;
	}
	
	/**
	 * Returns the last two characters of a key, for example 03 for a March key; the length check
	 * in formatMonthTitle runs before this is called.
	 */
	private String lastTwoChars(String key){
		return key.substring(key.length()-2,key.length());
	}
	
	private void requestHistory(){
		loadingLayout.setLoadingState(LoadingState.LOADING);
		//若网络可用，则请求数据，否则返回错误提示
		if(NetworkUtils.isNetworkAvailable()){
			// The request names only the query method and carries no month range, so all filtering
			// by month happens locally in buildFragments.
			String json="jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{" +
				"\"method\":\"queryBisHistory\"},\"dynamicDataNodeName\":\"bis_his_node\"}]";
			// BusinessHistoryHandler passes code 2 to showHistory and turns the rest into errors.
			HttpRequestClient.requestJson(DoBusinessHistoryActivity.this, json, new BisHistoryHandler(new BusinessHistoryHandler(this)));
		}else{
			//网络连接错误
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Offline, the error state is shown after one second, so the loading indicator
					// appears briefly before the failure.
					loadingLayout.setLoadingState(LoadingState.ERROR);
				}
			}, 1000);
		}

	}
	
	
	/**
	 * Passes each message object straight to showHistory; requestHistory also uses this handler
	 * only to delay the offline error.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			showHistory(msg.obj);
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		setEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.donotbusiness_history);
		initViews();
		// Looked up after initViews but before loadHistory, which sets its state straight away.
		loadingLayout=(UiLoadingLayout) findViewById(R.id.uiLoadingLayout);
		// The same listener fills both non-null slots, and each click reruns loadHistory.
		loadingLayout.setOnClickListener(null, retryListener, retryListener);
		loadHistory();
	}

	View.OnClickListener retryListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			loadHistory();
		}
	};
	/**
	 * Reloads only when login delivered a user; a null user leaves the current pages as they are.
	 */
	@Override
	protected void onLoginSuccess(UserInfo userInfo) {
		super.onLoginSuccess(userInfo);
		if(userInfo!=null){
			loadHistory();
		}
	}

	
	
	/**
	 * 加载历史记录
	 */

	final void loadHistory(){
		// Keys and titles are rebuilt from the current date on every call, so a reload after the
		// month changes shifts all six tabs.
		loadingLayout.setLoadingState(LoadingState.LOADING);
		monthKeys=new ArrayList();
		monthTitles=new ArrayList();
		// i runs from -5 to 0, giving six months oldest first, with the current month last.
		for (int i = -5; i <=0; i++) {
			Calendar calendar=Calendar.getInstance();
			// Pinning the day to 1 before moving the month stops a day such as the 31st from
			// spilling into the next month when the target month is shorter.
			calendar.set(Calendar.DAY_OF_MONTH,1);
			// A negative month is rolled back into the previous year by the lenient Calendar: in
			// February (index 1), i = -5 sets -4, which becomes September of the year before.
			calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH)+i);
			monthKeys.add(calendar.get(Calendar.YEAR)+"0"+(1+calendar.get(Calendar.MONTH)));
			// The same key string as monthKeys, turned into a display title by formatMonthTitle.
			monthTitles.add(formatMonthTitle(calendar.get(Calendar.YEAR)+"0"+(1+calendar.get(Calendar.MONTH))));
		}
		requestHistory();
	}
	
	
	/**
	 * Keys shorter than six characters, or whose last two characters aren't all digits, give an
	 * empty title; otherwise the month number without its leading zero (03 becomes 3) is put into
	 * the month-title string resource.
	 */
	private String formatMonthTitle(String key){
		if(key.length()<6){
			return "";
		}else{
			String monthKey=lastTwoChars(key);
			if(TextUtils.isDigitsOnly(monthKey)){
				int monthInt=Integer.parseInt(monthKey);
				return String.format(getResources().getString(R.string.donotbusiness_history_monthstitle), String.valueOf(monthInt));
			}else{
				return "";
			}
		}
	}
	
	
	protected void showHistory(Object result){
		historyData=new ArrayList();
		// A null result, a non-list result or an empty list leaves historyData empty, and
		// buildFragments then still yields one empty page per month key.
		if(result!=null&&(result instanceof List)){
			if(!((List)result).isEmpty()){
				historyData.addAll((List)result);
			}
		}
		
		// A reload starts from no pages, so buildFragments does not append to the last set.
		fragments=new ArrayList();
		fragments=buildFragments(historyData,monthKeys);
		// buildFragments never returns null, so the error branch runs only when there are no month
		// keys.
		if(fragments!=null&&!fragments.isEmpty()){
			BusinessHistoryPagerAdapter adapter=new BusinessHistoryPagerAdapter(DoBusinessHistoryActivity.this, getSupportFragmentManager(), fragments);
			viewPager.setAdapter(adapter);
			tabIndicator.setViewPager(viewPager);
			// Index 6 is past the last of the six pages; ViewPager clamps it to the last page, the
			// current month.
			viewPager.setCurrentItem(6);
			loadingLayout.setLoadingState(LoadingState.FINISH);
		}else if(fragments==null||fragments.isEmpty()){
			showToast("获取数据异常！");
			loadingLayout.setLoadingState(LoadingState.ERROR);
		}
	}
}
