/*
 * Startup screen that shows a splash image and, on a first launch, four swipeable guide pages
 * whose last page has an enter button. onCreate picks the path: if the installed version code is
 * higher than the stored one, it calls the cache-clearing helpers and treats the run as a first
 * launch; otherwise it reads the first_launcher flag. A first launch waits until the user ends on
 * the last page or taps the button, then starts VersionCheckTask; any other launch starts it at
 * once. Either task outcome goes to proceedAfterCheck, which waits two seconds through
 * LaunchRunnable or runs auto-login, whose messages LoadingHandler turns into a home launch.
 * startHome passes the welcome link set by WelcomeClickListener on to HomeActivity and finishes
 * this screen.
 */
package com.valvalio.ech.woxin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.valvalio.ech.woxin.app.ActivityStack;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.download.TaskCallback;
import com.valvalio.ech.woxin.sso.SsoLoginManager;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.widget.wel.ScreenChangeListener;
import com.valvalio.ech.woxin.ui.widget.wel.VerticalScrollLayout;
import com.valvalio.ech.woxin.urlscheme.UrlSchemeHandler;
import com.valvalio.ech.woxin.utils.AppPrefs;
import com.valvalio.ech.woxin.utils.BitmapUtils;
import com.valvalio.ech.woxin.utils.FileCache;
import com.valvalio.ech.woxin.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class LoadingActivity extends Activity implements View.OnClickListener, TaskCallback, ScreenChangeListener {

	/**
	 * Guide pages in display order; onPageChanged treats index size()-1 (3 with four pages) as the
	 * last page.
	 */
	private List pageViews = new ArrayList();
	private ImageView splashView;
	private VerticalScrollLayout scrollLayout;
	private ImageView firstPageImage, secondPageImage, thirdPageImage, fourthPageImage;
	/**
	 * Kept as fields so that onDestroy can recycle every bitmap this screen decoded.
	 */
	private Bitmap firstPageBitmap, secondPageBitmap, thirdPageBitmap, fourthPageBitmap, defaultSplashBitmap, splashBitmap;
	private Button enterButton;
	private SharedPreferences isFirstPrefs;
	SharedPreferences versionPrefs;
	private boolean firstLaunch; // 是否是第一次启动应用
	private SsoLoginManager loader;
	private boolean startupChecked = false; // 是否需要验证当前登录的用户
	/**
	 * Both onPageChanged and onClick can trigger the check, so this flag lets VersionCheckTask
	 * start only once per screen.
	 */
	private boolean versionCheckStarted = false;

	/**
	 * Stay null unless the downloaded splash was tapped; startHome forwards them as extras either
	 * way.
	 */
	String welcomeUrl, welcomeTitle;

	/**
	 * Passed to SsoLoginManager.autoLogin so that the login result comes back here as a message.
	 */
	Handler handler = new LoadingHandler(this);

	void startHome(Intent intent) {
		// start home activity
		Intent i = UrlSchemeHandler.convertUriIntent(intent);

		if (i == null) {
			i = new Intent();
		}

		i.setClass(this, HomeActivity.class);
		i.putExtra("welcomeUrl", welcomeUrl);
		i.putExtra("welcomeTitle", welcomeTitle);
		startActivity(i);
		// Finishing removes the loading screen, so going back from home does not return to it.
		finish();
	}

	/**
	 * true shows only the progress view; false hides it and shows the splash image and
	 * loading_state view. splashView must already be set by initSplash.
	 */
	private void setLoadingState(boolean b) {
		findViewById(R.id.loading_progress).setVisibility(b ? View.VISIBLE : View.GONE);
		splashView.setVisibility(b ? View.GONE : View.VISIBLE);
		findViewById(R.id.loading_state).setVisibility(b ? View.GONE : View.VISIBLE);
	}

	/**
	 * Example: installed code 5 with nothing stored reads 0, so 5 > 0 is true; once
	 * VersionCheckTask has stored 5, the result is false.
	 */
	final boolean hasNewVersion() {
		int versionCode = MainApplication.getInstance().getVersionCode(); // 获取当前安装 程序的 版本号
		int appVersionCode = versionPrefs.getInt("apk_version_code", 0); // version_code 文件存储的 版本号，如果读取不到默认版本为0
		return versionCode > appVersionCode; // 当前版本高于已存储的版本
	}

	private void initScrollLayout() {
		scrollLayout = (VerticalScrollLayout) findViewById(R.id.loading_pages_scroll);
		scrollLayout.addChangeListener(this);
		initPages();
	}

	// 定义4张引导页滑动图片，最后一页带进入按钮
	@SuppressLint("InflateParams")
	private void initPages() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent; the MATCH_PARENT params are applied later, when each page is
		// added to scrollLayout.
		View view = inflater.inflate(R.layout.activity_loading_page1, null);

		firstPageImage = (ImageView) view.findViewById(R.id.png1);
		firstPageBitmap = BitmapUtils.readBitmap(this, R.drawable.png1);
		firstPageImage.setImageBitmap(firstPageBitmap);
		pageViews.add(view);

		View view3 = inflater.inflate(R.layout.activity_loading_page2, null);
		secondPageImage = (ImageView) view3.findViewById(R.id.png2);
		secondPageBitmap = BitmapUtils.readBitmap(this, R.drawable.png2);
		secondPageImage.setImageBitmap(secondPageBitmap);
		pageViews.add(view3);

		View view4 = inflater.inflate(R.layout.activity_loading_page3, null);
		thirdPageImage = (ImageView) view4.findViewById(R.id.png3);
		thirdPageBitmap = BitmapUtils.readBitmap(this, R.drawable.png3);
		thirdPageImage.setImageBitmap(thirdPageBitmap);
		pageViews.add(view4);

		View view5 = inflater.inflate(R.layout.activity_loading_page4, null);
		fourthPageImage = (ImageView) view5.findViewById(R.id.png4);
		fourthPageBitmap = BitmapUtils.readBitmap(this, R.drawable.png4);
		fourthPageImage.setImageBitmap(fourthPageBitmap);
		pageViews.add(view5);
		// Only the fourth page has the enter button; its click goes to onClick.
		enterButton = (Button) view5.findViewById(R.id.forth_page_devote_free_btn);
		enterButton.setOnClickListener(this);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		scrollLayout.addView(view, params);
		scrollLayout.addView(view3, params);
		scrollLayout.addView(view4, params);
		scrollLayout.addView(view5, params);

		scrollLayout.setToScreen(0);
	}

	private void initSplash() {
		splashView = (ImageView) findViewById(R.id.loading_splash);
		loadSplashImage();
	}

	/**
	 * A welcome picture id of -1 means none is stored. Otherwise the file named by the id under
	 * externalFilesDir is used: if it is missing, or if decoding returns null, the bundled default
	 * splash is shown instead.
	 */
	private void loadSplashImage() {
		int downUrlHasCode = AppPrefs.getInstance().getWelcomePicId();
		System.out.println("downUrlHasCode==" + downUrlHasCode);
		if (-1 != downUrlHasCode) {
			File splashFile = new File(AppConfig.externalFilesDir + File.separator + String.valueOf(downUrlHasCode));
			if (!splashFile.exists()) {
				defaultSplashBitmap = BitmapUtils.readBitmap(this, R.drawable.splash);
				splashView.setImageBitmap(defaultSplashBitmap);
				return;
			}

			BitmapFactory.Options ops = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel instead of 4, which halves the memory the decoded
			// splash takes.
			ops.inPreferredConfig = Bitmap.Config.RGB_565;
			ops.inPurgeable = true;
			ops.inInputShareable = true;

			splashBitmap = BitmapFactory.decodeFile(AppConfig.externalFilesDir + File.separator
					+ String.valueOf(downUrlHasCode), ops);
			if (splashBitmap != null) {
				splashView.setImageBitmap(splashBitmap);
				// Only a downloaded splash is clickable, so only it can set the welcome link.
				splashView.setOnClickListener(new WelcomeClickListener(this));
				return;
			}
		}

		defaultSplashBitmap = BitmapUtils.readBitmap(this, R.drawable.splash);
		splashView.setImageBitmap(defaultSplashBitmap);
	}

	private void readFirstLaunchFlag() {
		try {
			// A missing key yields true, so a fresh install shows the guide; a read that throws
			// counts as not first.
			firstLaunch = isFirstPrefs.getBoolean("first_launcher", true);
		} catch (Exception e) {
			firstLaunch = false;
		}
	}

	/**
	 * After a first launch, startupChecked is false and home opens after the delay. For returning
	 * users, auto-login runs only when a network is available; without one, home also opens after
	 * the delay.
	 */
	private void proceedAfterCheck() {
		if (!startupChecked) {
			goHomeDelayed();
		} else {
			if (NetworkUtils.isNetworkAvailable()) {
				loader.autoLogin(handler);
			} else {
				goHomeDelayed();
			}

		}
	}

	final void goHomeDelayed() {
		// The new Handler binds to the looper of the calling thread, so the caller must be on a
		// looper thread; 2000 ms is the wait before home opens.
		new Handler().postDelayed(new LaunchRunnable(this), 2000L);
	}

	private void startVersionCheck() {
		if (versionCheckStarted) {
			return;
		}
		versionCheckStarted = true;
		setLoadingState(false);

		new VersionCheckTask(this, this).execute();
	}

	@Override
	public void onPageChanged(int from, int to) {
		// Fires only for a change that starts and ends on the last page, e.g. from 3 to 3 with
		// four pages, which is what a further swipe at the end reports.
		if (from == pageViews.size() - 1 && to == pageViews.size() - 1){
				startVersionCheck();
		}
	}

	@Override
	public void onSuccess(Object obj) {
		// Success and failure continue the same way, so a failed database step still leads to
		// home.
		proceedAfterCheck();

	}

	@Override
	public void onStart2() {

	}

	@Override
	public void onFailure(Object err, Throwable t) {
		proceedAfterCheck();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.forth_page_devote_free_btn:
			startVersionCheck();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		// Step order matters here: initSplash must run before any setLoadingState call, and
		// versionPrefs must be opened before hasNewVersion and VersionCheckTask read it.
		ActivityStack.getInstance().addActivity(LoadingActivity.this);

		loader = new SsoLoginManager(this);

		initSplash();
		versionPrefs = getSharedPreferences("version_code", Context.MODE_PRIVATE);
		isFirstPrefs = getSharedPreferences("is_first", Context.MODE_PRIVATE);
		AppConfig.verboseLogging = true;

		// An upgrade or fresh install discards cached files and shows the guide again, whatever
		// the stored first_launcher value is.
		if (hasNewVersion()) {
			// 清除缓存
			FileUtils.clearCache(this);
			// 清除原图缓存
			FileCache.getDefault(this).clear();
			firstLaunch = true;
		} else {
			readFirstLaunchFlag();
		}

		if (firstLaunch) {
			startupChecked = false;
			initScrollLayout();
			setLoadingState(true);
			// The flag is written as false right away, so the next start skips the guide even if
			// the user leaves before reaching the last page.
			firstLaunch = false;

			SharedPreferences.Editor editor = isFirstPrefs.edit();
			editor.putBoolean("first_launcher", firstLaunch);
			editor.commit();
		} else {
			// Returning user: no guide pages, and auto-login may follow once the version check
			// reports back.
			startupChecked = true;
			setLoadingState(false);
			// 拷贝sqlite数据库

			new VersionCheckTask(this, this).execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each bitmap field set during this screen's life is released here.
		BitmapUtils.recycle(firstPageBitmap);
		BitmapUtils.recycle(secondPageBitmap);
		BitmapUtils.recycle(thirdPageBitmap);
		BitmapUtils.recycle(fourthPageBitmap);
		BitmapUtils.recycle(defaultSplashBitmap);
		BitmapUtils.recycle(splashBitmap);
		System.gc();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (firstLaunch) {

			firstLaunch = false;
		}
	}
}
