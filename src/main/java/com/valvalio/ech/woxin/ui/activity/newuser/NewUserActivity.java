/*
 * Waits for a requestLogin reply, then shows a two-page ViewPager holding a home fragment and a
 * help fragment, with two tab strips kept in step with the current page. onCreate calls loadData,
 * which shows LOADING. With a network it passes handler to requestLogin; without one it posts
 * NewUserTimeoutTask to show ERROR one second later. NewUserHandler ends loading by calling
 * setupPager with the message code, which the home fragment receives as its type. When
 * NewUserResultActivity returns, onActivityResult tells the home fragment to show its claimed
 * state.
 */
package com.valvalio.ech.woxin.ui.activity.newuser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.manager.LoginRequester;
import com.valvalio.ech.woxin.ui.BaseFragmentActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

import java.util.ArrayList;

/**
 * 
 * 文件名称：NewUserActivity.java 
 * 类描述： 新人有礼
 * 
 */
@SuppressLint("HandlerLeak")
public class NewUserActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		TitleButtonListener {

	private ViewPager viewPager;

	private ArrayList fragments;

	private LinearLayout firstTab;
	private LinearLayout secondTab;
	private ImageView firstIcon;
	private ImageView secondIcon;
	private TextView firstLabel;
	private TextView secondLabel;

	/**
	 * Package-private because NewUserHandler and NewUserTimeoutTask change its state directly.
	 */
	UiLoadingLayout loadingLayout;
	private LoginRequester requestManager;
	private TitleWidget titleWidget;

	private NewUserHomeFragment homeFragment;
	/**
	 * Created with the activity on the main thread, so the reply messages and the delayed timeout
	 * task both run there.
	 */
	Handler handler = new NewUserHandler(this);

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		private ArrayList fragments;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList arrayList) {
			super(fm);
			this.fragments = arrayList;
		}

		@Override
		public int getCount() {
			// A null list gives an empty pager instead of failing.
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments == null ? null : (Fragment) fragments.get(position);
		}

	}

	/**
	 * Package-private and final so NewUserRetryListener can run it again after an error; each run
	 * shows LOADING first.
	 */
	final void loadData() {
		loadingLayout.setLoadingState(LoadingState.LOADING);
		boolean isNetOK = NetworkUtils.isNetworkAvailable();
		if (isNetOK) {
			requestManager.requestLogin(handler);
		} else {
			handler.postDelayed(new NewUserTimeoutTask(this), 1000);
		}
	}

	/**
	 * Exactly one tab looks selected: true selects the first icon and label, false selects the
	 * second.
	 */
	private void updateTabs(boolean firstSelected) {
		firstIcon.setSelected(firstSelected);
		firstLabel.setSelected(firstSelected);
		secondIcon.setSelected(!firstSelected);
		secondLabel.setSelected(!firstSelected);
	}

	private void initViews() {
		firstTab = (LinearLayout) findViewById(R.id.first_tab);
		firstIcon = (ImageView) findViewById(R.id.first_tab_icon);
		firstLabel = (TextView) findViewById(R.id.first_tab_label);
		secondTab = (LinearLayout) findViewById(R.id.second_tab);
		secondIcon = (ImageView) findViewById(R.id.second_tab_icon);
		secondLabel = (TextView) findViewById(R.id.second_tab_label);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		loadingLayout = (UiLoadingLayout) findViewById(R.id.loading_layout);
		// retryListener is declared further down, but as a field initializer it is already set
		// before onCreate reaches this line.
		loadingLayout.setOnClickListener(null, retryListener, null);
		titleWidget = (TitleWidget) findViewById(R.id.newuser_title_widget);
		titleWidget.setMenuBtnDrawable(R.drawable.fenxiang);
		titleWidget.setTitleButtonEvents(this);
	}

	/**
	 * 错误按钮侦听
	 */
	private View.OnClickListener retryListener = new NewUserRetryListener(this);

	private void openShare() {
		Intent intent = new Intent();
		intent.setClass(this, ShareActivity.class);
		intent.putExtra("shareType", "13");
		

		this.startActivity(intent);
	}

	/**
	 * Public for NewUserHandler; each call builds new fragments and a new adapter, and actionType
	 * is passed into the home fragment's arguments.
	 */
	public void setupPager(int actionType) {
		fragments = new ArrayList<Fragment>();
		homeFragment = new NewUserHomeFragment(actionType);
		NewUserHelpFragment helpFragment = new NewUserHelpFragment();
		fragments.add(homeFragment);
		fragments.add(helpFragment);

		viewPager.setAdapter(new MyFragmentPagerAdapter(this.getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		// The page listener is attached only after this line, so the first tab state is set by
		// hand rather than through onPageSelected.
		updateTabs(true);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_title_backward:
			this.finish();
			break;
		case R.id.btn_title_refresh:
			openShare();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 622: request from the home fragment, 1244: result set by NewUserResultActivity
		if (requestCode == 622 && resultCode == 1244) {
			// homeFragment exists here because setupPager ran before the home fragment could start
			// the request.
			homeFragment.onDone();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_tab:
			// Switching pages fires onPageSelected, which updates the tab highlight.
			viewPager.setCurrentItem(0);
			break;
		case R.id.second_tab:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestManager = new LoginRequester(this);
		this.setContentView(R.layout.newuser_activity);
		initViews();
		viewPager = (ViewPager) findViewById(R.id.pager);
		loadData();

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		if (arg0 == 0) {
			updateTabs(true);
		} else if (arg0 == 1) {
			updateTabs(false);
		}
	}
}
