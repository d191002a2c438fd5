/*
 * Shows a month calendar of activities, with a list of the activities on the selected day.
 * onCreate finds the views, adds one grid to the flipper and calls loadData, which fills dates for
 * the current month and sends the month query, with ActivityListResolver reporting to refHandler.
 * refreshView matches activites to the cells of dates by start date, gives each cell a type and
 * updates the grid and the list. dates, curIndex and reQuesst are shared state: attendActivity and
 * handleLoginResult read the day at curIndex, so it must point at a filled cell before they run.
 * Paging moves only between the current month and the next one.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.manager.UrlRouter;
import com.valvalio.ech.woxin.model.ActivityInfo;
import com.valvalio.ech.woxin.model.CalendarDay;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherGridView;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherListView;
import com.valvalio.ech.woxin.ui.adapter.ActivityMonthGridAdapter;
import com.valvalio.ech.woxin.ui.adapter.ActivityMonthListAdapter;
import com.valvalio.ech.woxin.ui.response.ActivityListResolver;
import com.valvalio.ech.woxin.ui.response.QueryActivityHandler;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.OnRefreshListener;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullRefreshHelper;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshScrollView;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.FileCache;
import com.valvalio.ech.woxin.utils.LocationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint({"ShowToast", "InflateParams", "ClickableViewAccessibility", "HandlerLeak"})
public class ActivitysMonthActivity extends BaseActivity implements OnRefreshListener {

	private TitleWidget titleWidget;
	private VoucherGridView gridView;
	// Grid cells as CalendarDay objects, 35 or 42 of them from fillCalendar; cells outside the
	// shown month have empty year, month and day strings.
	List dates = new ArrayList();
	// ActivityInfo entries that bindActivitiesToDays spreads over the cells of dates.
	List activites = new ArrayList();
	private VoucherListView listView;
	private TextView yearText;
	private TextView monthText;
	private Button prevButton;
	private Button nextButton;
	private LinearLayout listContainer;
	private LinearLayout calendarPanel;
	private LinearLayout toggleLayout;
	private ImageView toggleIcon;
	// True while calendarPanel is visible; setExpanded and toggleExpanded keep it and the arrow
	// icon in step.
	private boolean expanded;
	private ActivityMonthGridAdapter gridAdapter;
	private ActivityMonthListAdapter listAdapter;
	PullToRefreshScrollView scrollView;
	PullRefreshHelper refreshHelper;
	ViewFlipper calendarFlipper;
	// Position at which initGridView inserts the grid; it starts at 0 and every caller sets it
	// back to 0.
	private int childIndex = 0;
	// Year and 1-based month shown in the header, set by fillCalendar; showNextMonth and
	// showPrevMonth compare m with the current month.
	int y = 0;
	int m = 0;
	// Index into dates of the selected cell, -1 when no cell is selected.
	int curIndex = -1;
	// 0 until the first refreshView, which selects today's cell once and sets it to 1; month
	// changes do not reset it.
	private int flag = 0;
	UrlRouter linkOpener;
	// False only between attendActivity and the next refreshView, which then keeps the selected
	// day's list instead of clearing the selection.
	boolean reQuesst = true;
	View.OnClickListener clickListener = new ActivitysMonthClickListener2(
			this);

	Handler refHandler = new ActivitysMonthHandler(this);

	// Lays out the month of calendar as whole weeks in dates and shows its year and month. The
	// argument is copied because alignToWeekStart moves its calendar back to the first grid cell,
	// while calendar must keep the target month for the comparison in the loop.
	private void fillCalendar(Calendar calendar) {
		CalendarDay calendarDay;
		List ls = new ArrayList();
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(calendar.getTimeInMillis());
		Calendar c = calendar2;

		c = alignToWeekStart(c);
		y = calendar.get(Calendar.YEAR);
		m = calendar.get(Calendar.MONTH) + 1;
		yearText.setText(y + "年");
		monthText.setText(m + "月");
		// 一个月最多6行，因此总格数应为6×7=42
		for (int i = 0; i < 42; i++) {
			calendarDay = new CalendarDay();

			// Days of the neighbouring months become blank cells, so only the target month's dates
			// are shown.
			if (c.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {
				calendarDay.setYear("");
				calendarDay.setMonth("");
				calendarDay.setDay("");
				calendarDay.setType(0);

			} else {
				calendarDay.setYear(c.get(Calendar.YEAR) + "");
				calendarDay.setMonth(c.get(Calendar.MONTH) + 1 + "");
				calendarDay.setDay(c.get(Calendar.DATE) + "");
				calendarDay.setType(0);
			}

			ls.add(calendarDay);

			c.add(Calendar.DAY_OF_MONTH, 1);
		}

		dates = new ArrayList();
		// Cell 35 opens the sixth row; if it is already past the month, the whole row is blank and
		// is dropped. For example, a 30-day month whose 1st is a Monday fills cells 1 to 30, so 35
		// cells are kept.
		if (((CalendarDay) ls.get(35)).getDay().equals("")) {
			for (int i = 0; i < 35; i++) {
				dates.add(ls.get(i));
			}
		} else {
			dates = ls;
		}
	}

	// Shows the list area only for a non-empty list, and reuses the list adapter once it exists so
	// later calls only swap its data.
	private void showActivities(List ls) {
		if (ls != null && !ls.isEmpty()) {
			listContainer.setVisibility(View.VISIBLE);
		} else {
			listContainer.setVisibility(View.GONE);
		}

		if (listAdapter != null) {
			listAdapter.setLs(ls);
			listAdapter.notifyDataSetChanged();
		} else {
			listAdapter = new ActivityMonthListAdapter(ls, this);
			listView.setAdapter(listAdapter);
		}
	}

	// Moves calendar, in place, to the Sunday before the 1st of its month: DAY_OF_WEEK counts
	// Sunday as 1, so temp is the distance back to Monday, and one more day reaches Sunday. For a
	// 1st on a Wednesday (4), temp is 2, Monday is two days back, and the grid starts the day
	// before.
	private Calendar alignToWeekStart(Calendar calendar) {
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int temp = calendar.get(Calendar.DAY_OF_WEEK) - 2;
		if (temp < 0)
			temp = 6;
		calendar.add(Calendar.DAY_OF_WEEK, -temp);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return calendar;
	}

	// Sets the panel and the arrow for a given state; toggleExpanded does the same by flipping the
	// current one.
	private void setExpanded(boolean expand) {
		expanded = expand;
		if (expanded) {
			toggleIcon.setBackgroundResource(R.drawable.up);
			calendarPanel.setVisibility(View.VISIBLE);
		} else {
			toggleIcon.setBackgroundResource(R.drawable.down);
			calendarPanel.setVisibility(View.GONE);
		}
	}

	final void toggleExpanded() {
		if (expanded) {
			toggleIcon.setBackgroundResource(R.drawable.down);
			calendarPanel.setVisibility(View.GONE);
			expanded = false;
		} else {
			expanded = true;
			toggleIcon.setBackgroundResource(R.drawable.up);
			calendarPanel.setVisibility(View.VISIBLE);
		}
	}

	// Selects a tapped cell. Blank cells are ignored, so this path never points curIndex at one.
	// It shows that day's activities or an empty list, then redraws the grid to mark the
	// selection.
	final void selectDay(int position) {

		CalendarDay day = (CalendarDay) dates.get(position);
		if (TextUtils.isEmpty(day.getYear()) || TextUtils.isEmpty(day.getMonth())
				|| TextUtils.isEmpty(day.getDay())) {
			return;
		}
		
		curIndex = position;
		gridAdapter.setCurIndex(curIndex);
		List ls;
		if (day.getActivityList() != null && !day.getActivityList().isEmpty()) {
			ls = day.getActivityList();
			showActivities(ls);
		} else {
			showActivities(new ArrayList());
		}
		gridAdapter.notifyDataSetChanged();
	}



	private void bindListeners() {
		scrollView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new ActivityItemClickListener(this));
		prevButton.setOnClickListener(new ActivitysMonthButtonListener(this));
		nextButton.setOnClickListener(new ActivitysMonthRefreshListener(this));
		toggleLayout.setOnClickListener(new ActivitysMonthClickListener(this));
	}

	private void initTitle() {
		titleWidget = (TitleWidget) findViewById(R.id.title_widget);
		titleWidget
				.setTitleButtonEvents(new ActivitysMonthTitleListener(this));
	}

	// Builds the current month before the request so the grid shows while loading; the grid
	// adapter is created with curIndex still -1.
	final void loadData() {
		Calendar calendar = Calendar.getInstance();
		fillCalendar(calendar);

		gridAdapter = new ActivityMonthGridAdapter(dates, this, curIndex);
		gridView.setAdapter(gridAdapter);
		loadingLayout.setLoadingState(LoadingState.LOADING);
		if (NetworkUtils.isNetworkAvailable()) {
			String jsonParam = "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"queryMonthActivity\"},\"dynamicDataNodeName\":\"youhuiAct_node\"}]";
			HttpRequestClient.requestJson(this, jsonParam, new ActivityListResolver(
					refHandler));
		} else {
			loadingLayout.setLoadingState(LoadingState.ERROR);
		}

	}

	// Binds activites to the cells and redraws the grid and the list; reQuesst decides whether the
	// selection survives.
	final void refreshView() {
		bindActivitiesToDays();
		List ls;
		// After attendActivity the same day stays selected and its refreshed list is shown; any
		// other call clears the selection.
		if (!reQuesst) {
			reQuesst = true;
			ls = ((CalendarDay) dates.get(curIndex)).getActivityList();
			showActivities(((CalendarDay) dates.get(curIndex)).getActivityList());
		}else{
			curIndex = -1;
			showActivities(new ArrayList());
		}
		// gridAdapter is null after a month change, so a new adapter is attached to the newly
		// inflated grid.
		if (gridAdapter != null) {
			gridAdapter.setLs(dates);
			gridAdapter.setCurIndex(curIndex);
			gridAdapter.notifyDataSetChanged();
		} else {
			gridAdapter = new ActivityMonthGridAdapter(dates, this, curIndex);
			gridView.setAdapter(gridAdapter);
		}

		// Runs only the first time: it selects the cell bindActivitiesToDays marked as today (type
		// 2). If today has activities, the calendar is collapsed to show the list; if not, it is
		// expanded. In a month without today, no cell has type 2 and nothing is selected.
		if (flag == 0) {
			for (int i = 0; i < dates.size(); i++) {
				if (((CalendarDay) dates.get(i)).getType() == 2) {
					System.out.println("dadadadada");
					curIndex = i;
					gridAdapter.setCurIndex(curIndex);
					if (((CalendarDay) dates.get(i)).getActivityList() != null
							&& !((CalendarDay) dates.get(i)).getActivityList()
									.isEmpty()) {
						setExpanded(false);
						showActivities(((CalendarDay) dates.get(i))
								.getActivityList());
					} else {
						setExpanded(true);
						showActivities(new ArrayList());
					}

				}
			}
			flag = 1;
		}

	}

	// Gives each cell its matching activities and a type for the grid: 1 for activities earlier in
	// the current month, 2 for today, 4 for activities later this month or in any other month, and
	// 0 for blank cells and other days without activities.
	private void bindActivitiesToDays() {
		for (Object object : dates) {
			CalendarDay day = (CalendarDay) object;
			int typectrl = 0; 
			List activitiesOfDay = new ArrayList();
			if (activites != null && !activites.isEmpty()) {
				for (Object activity : activites) {
					ActivityInfo act = (ActivityInfo) activity;
					final Date date = act.getfStartTime();
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					// The local y and m shadow the fields, so the header's year and month are not
					// changed here.
					int y = calendar.get(Calendar.YEAR);
					int m = calendar.get(Calendar.MONTH) + 1;
					int d = calendar.get(Calendar.DAY_OF_MONTH);
					// Blank cells fail the empty checks before parseInt, so they never match and
					// never throw.
					if (day.getYear() != null && !"".equals(day.getYear())
							&& day.getMonth() != null
							&& !"".equals(day.getMonth())
							&& day.getDay() != null && !"".equals(day.getDay())
							&& y == Integer.parseInt(day.getYear())
							&& m == Integer.parseInt(day.getMonth())
							&& d == Integer.parseInt(day.getDay())) {
						if (act.getfActivityConcernPkid() != null) {
							day.setAttion(true);
						}
						activitiesOfDay.add(act);
					}
				}
			}
			List activityOfDay = activitiesOfDay;

			Calendar calendar2 = Calendar.getInstance();
			String Year = calendar2.get(Calendar.YEAR) + "";
			String Month = calendar2.get(Calendar.MONTH) + 1 + "";
			String Day = calendar2.get(Calendar.DATE) + "";
			// Example: today is the 10th of the current month; cells with activities get 1 on the
			// 8th, 2 on the 10th and 4 on the 12th.
			if (activityOfDay != null && !activityOfDay.isEmpty()) {
				typectrl = 1;
				day.setActivityList(activityOfDay);
				if (Year.equals(day.getYear())) {
					if (Month.equals(day.getMonth())) {
						Integer td = Integer.parseInt(Day);
						Integer di = Integer.parseInt(day.getDay());
						// Day numbers are at most 31, inside the range Integer.valueOf caches, so
						// == on these boxed values compares the numbers.
						if (td == di) {
							typectrl = 2;
						} else if (td < di) {
							typectrl = 4;
						}
					} else {
						typectrl = 4;
					}
				} else {
					typectrl = 4;
				}
			} else {
				typectrl = 0;

				// Blank cells carry an empty year, fail the first test and stay 0 without reaching
				// parseInt.
				if (!Year.equals(day.getYear())) {

				} else if (!Month.equals(day.getMonth())) {

				} else {
					Integer td = Integer.valueOf(Integer.parseInt(Day));
					Integer di = Integer.valueOf(Integer.parseInt(day.getDay()));
					if (td == di) {
						typectrl = 2;
					}
				}
				day.setAttion(false);
			}
			day.setType(typectrl);
		}
	}

	// Returns the value stored in FileCache under the logged-in user's mobile plus "myCenter",
	// parsed as a long. When logged out, or when the value is missing or does not parse, it
	// returns the current time.
	final long getLastSyncTime() {
		if (MainApplication.getInstance().isLoggedIn()) {
			String user = MainApplication.getInstance().getMobile2();
			String value = FileCache.getDefault(this).getAsString(
					user + "myCenter");
			if (!TextUtils.isEmpty(value)) {
				try {
					return Long.parseLong(value);
				} catch (NumberFormatException e) {
				}
			}
		}
		return System.currentTimeMillis();
	}

	// Inflates a fresh grid, wires its cell taps and inserts it into the flipper at childIndex.
	private void initGridView() {
		gridView = new VoucherGridView(this, null);
		gridView = (VoucherGridView) LayoutInflater.from(this).inflate(
				R.layout.activity_activitymonth_calendar_main_gridview, null);
		gridView.setOnItemClickListener(new MonthItemClickListener(this));
		calendarFlipper.addView(gridView, childIndex);
	}

	// Posts the task to a Handler created on the calling thread, so the call needs a thread with a
	// Looper, such as the main thread.
	public static void scrollToBottom(final View view) {
		new Handler().post(new ScrollToBottomTask(view));
	}

	// Pages forward only while the current month is shown. The single grid is replaced by a new
	// one for the next month, gridAdapter is cleared so refreshView attaches a new adapter, and
	// reQuesst is set so no selection carries over. A lenient Calendar rolls a MONTH past December
	// into January of the next year.
	public void showNextMonth() {
		Calendar calendar = Calendar.getInstance();
		if (calendar.get(Calendar.MONTH) + 1 == m) {
			calendarFlipper.removeViewAt(0);
			// From the 1st, so that a 31st does not roll past the next month.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.MONTH,
					calendar.get(Calendar.MONTH) + 1);
			childIndex = 0;
			initGridView();
			fillCalendar(calendar);
			gridAdapter = null;
			reQuesst = true;

			refreshView();
			calendarFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.right_in));
			calendarFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.right_out));
			calendarFlipper.showNext();
		}
	}

	// Position, in the selected day's list, of the activity passed to attendActivity;
	// handleLoginResult reads it after login.
	int toPos = 0;

	// Sends the subscription request for activity pos of the day at curIndex, or asks for login
	// with code 408 so handleLoginResult can resend it. reQuesst is cleared first so a later
	// refreshView keeps the day selected.
	public void attendActivity(int pos) {
		reQuesst = false;
		toPos = pos;
		if (MainApplication.getInstance().isLoggedIn()) {
			System.out.println("ttt="+((ActivityInfo) ((CalendarDay) dates.get(curIndex)).getActivityList().get(pos)).getfPkid());
			System.out.println("ttt=tt="+((ActivityInfo) ((CalendarDay) dates.get(curIndex)).getActivityList().get(pos)).getfActivityConcernPkid());
			String jsonParam = "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"attentionActivity\",\"activityId\":\"@1\"},\"dynamicDataNodeName\":\"queryActNode\"}]";
			String url = NetworkUtils.formatPlaceholders(jsonParam, ((ActivityInfo) ((CalendarDay) dates.get(curIndex)).getActivityList().get(pos)).getfPkid()+"");
			HttpRequestClient.requestJson(this,
					url, new QueryActivityHandler(attentionHandler,this));
		} else {
			requireLogin(408);
		}
	}

	// Resumes the action that needed a login: 408 repeats the subscription, and 816 opens the
	// activity's link with linkOpener. Both read the activity at toPos on the day at curIndex, so
	// both must still name the entry chosen before login.
	@Override
	protected void handleLoginResult(UserInfo userInfo,
			int requestCode, int resultCode) {
		super.handleLoginResult(userInfo, requestCode,
				resultCode);
		 
		if (userInfo != null) {
			switch (requestCode) {
			case 408:
				String jsonParam = "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"attentionActivity\",\"activityId\":\"@1\"},\"dynamicDataNodeName\":\"queryActNode\"}]";
				String url = NetworkUtils.formatPlaceholders(jsonParam, ((ActivityInfo) ((CalendarDay) dates.get(curIndex)).getActivityList().get(toPos)).getfPkid()+"");
				HttpRequestClient.requestJson(this, url, new QueryActivityHandler(attentionHandler,this));
				break;
			case 816:
				String linkUrl = ((ActivityInfo) ((CalendarDay) dates.get(curIndex)).getActivityList().get(toPos)).getfLink();
				String title = ((ActivityInfo) ((CalendarDay) dates.get(curIndex)).getActivityList().get(toPos)).getfTitle();
				linkOpener.openUrl(linkUrl, title,null , false);
				break;
			default:
				break;
			}
		}
	}

	Handler attentionHandler = new MonthActivitySubscribeHandler(this);

	// Pull-to-refresh repeats the month query of loadData. When offline, it swaps the scroll view
	// for the error layout and ends the refresh with the last sync time.
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (NetworkUtils.isNetworkAvailable()) {
			String jsonParam = "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"queryMonthActivity\"},\"dynamicDataNodeName\":\"youhuiAct_node\"}]";
			HttpRequestClient.requestJson(this, jsonParam, new ActivityListResolver(refHandler));
		} else {
			loadingLayout.setLoadingState(LoadingState.ERROR);
			loadingLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			refreshHelper.onRefreshComplete(2,
					getLastSyncTime());
		}
	}

	// Returns to the current month from the next one, rebuilding the grid as showNextMonth does
	// but with the left-side animations.
	public void showPrevMonth() {

		Calendar calendar = Calendar.getInstance();
		// Only this month or the next is ever shown, so any other month is the next one, also
		// when it is January of the next year.
		if (calendar.get(Calendar.MONTH) + 1 != m) {
			// The calendar stays on today, so fillCalendar builds the current month.
			calendar.set(Calendar.MONTH,
					calendar.get(Calendar.MONTH));
			calendarFlipper.removeViewAt(0);
			childIndex = 0;
			initGridView();
			fillCalendar(calendar);
			gridAdapter = null;
			reQuesst = true;
			refreshView();
			calendarFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.left_in));
			calendarFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.left_out));
			calendarFlipper.showPrevious();
		}
	}

	// View lookups come first because initGridView, bindListeners and loadData use those fields.
	// removeAllViews empties the flipper, so the grid inflated next is its only child, at index 0.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activitysmonth_main);
		initTitle();
		calendarFlipper = (ViewFlipper) findViewById(R.id.calendar_flipper);
		calendarFlipper.removeAllViews();
		listView = (VoucherListView) findViewById(R.id.calendar_main_list);
		yearText = (TextView) findViewById(R.id.calendar_main_year);
		monthText = (TextView) findViewById(R.id.calendar_main_month);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pullRefreshScrollView);
		loadingLayout = (UiLoadingLayout) findViewById(R.id.uiLoadingLayout);
		loadingLayout.setOnClickListener(null, clickListener, clickListener);
		refreshHelper = new PullRefreshHelper(scrollView);
		prevButton = (Button) findViewById(R.id.calendar_main_prev);
		nextButton = (Button) findViewById(R.id.calendar_main_next);
		listContainer = (LinearLayout) findViewById(R.id.calendar_main_list_container);
		toggleLayout = (LinearLayout) findViewById(R.id.calendar_main_attend_layout);
		toggleIcon = (ImageView) findViewById(R.id.calendar_main_attend_icon);
		calendarPanel = (LinearLayout) findViewById(R.id.calendar_panel);

		linkOpener = new UrlRouter(this);

		System.out.println("location=="+LocationUtils.getLocation(this));
		initGridView();
		bindListeners();
		loadData();
	}

	// Back closes the screen directly and consumes the key.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
