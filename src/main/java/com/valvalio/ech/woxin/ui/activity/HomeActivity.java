/*
 * Runs the app's home screen. A bottom menu, built from stored menu configs, switches between tab
 * fragments that share one container: the chosen tab is shown, the others are hidden, and the
 * chosen key is saved in AppPrefs. Creation wires the views and menu, opens an optional welcome
 * page, routes the launch intent, registers a payment receiver, prepares the upgrade manager,
 * shows a first-run guide and starts push. Each start with network checks the version and starts a
 * database check service; helper classes call back through the static entry points to download or
 * install updates and to forward pay results. Activity results and resumes are fanned out to every
 * added tab fragment.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.app.ActivityStack;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.db.dao.MenuConfig;
import com.valvalio.ech.woxin.db.history.MenuConfigManager;
import com.valvalio.ech.woxin.sync.ActivityResultListener;
import com.valvalio.ech.woxin.manager.UrlRouter;
import com.valvalio.ech.woxin.update.UpgradeManager;
import com.valvalio.ech.woxin.model.TripleInfo;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseFragmentActivity;
import com.valvalio.ech.woxin.ui.fragments.BaseFragment;
import com.valvalio.ech.woxin.ui.fragments.BaseWapFragment;
import com.valvalio.ech.woxin.ui.fragments.FindFragment;
import com.valvalio.ech.woxin.ui.fragments.FragmentMain;
import com.valvalio.ech.woxin.ui.fragments.HomeFragmentHost;
import com.valvalio.ech.woxin.ui.fragments.MarkWapFragment;
import com.valvalio.ech.woxin.ui.fragments.MyMobileFragment;
import com.valvalio.ech.woxin.ui.fragments.ScoreFragment;
import com.valvalio.ech.woxin.ui.response.SoftUpdateHandler;
import com.valvalio.ech.woxin.ui.widget.HomeViewPager;
import com.valvalio.ech.woxin.ui.widget.menu.MenuController;
import com.valvalio.ech.woxin.ui.widget.menu.MenuItem;
import com.valvalio.ech.woxin.ui.widget.menu.MenuItemClickListener;
import com.valvalio.ech.woxin.urlscheme.SchemeHost;
import com.valvalio.ech.woxin.urlscheme.UrlSchemeHandler;
import com.valvalio.ech.woxin.utils.ApkInstaller;
import com.valvalio.ech.woxin.utils.AppPrefs;
import com.valvalio.ech.woxin.utils.BitmapUtils;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.FileUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvovia.bdpush.util.ConfigUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseFragmentActivity implements
		SchemeHost, HomeFragmentHost,MenuItemClickListener {
	/**
	 * Created lazily by getWelcomeHelper; showWelcome reads the field directly after that call.
	 */
	private UrlRouter welcomeHelper = null;
	private UrlSchemeHandler intentHandler;
	
	private HomeViewPager viewPager;
	private MenuController slideMenu;
	Context activityContext;
	
	SharedPreferences prefs;
	boolean firstIn;
	ImageView guideView;
	Bitmap guideBitmap;
	
	Dialog downloadDialog;
	Dialog exitDialog;
	Dialog updateDialog;
	
	Button pauseButton;
	boolean updateChecked;
	TextView progressText;
	/**
	 * Holds the value returned by requestWithParams in downloadFile; it is replaced on each new
	 * download.
	 */
	com.c.a.a.ac downloadRequest;
	ProgressBar progressBar;
	 
	UpgradeManager notifier;
	
	
    private NotificationManager notificationManager;
	boolean hasPendingUpdate;
	boolean hasPendingPush;
	/**
	 * Receives version-check results from SoftUpdateHandler and is handed to UpgradeManager, so
	 * update events come back to this activity.
	 */
	private Handler handler = new HomeUpdateHandler(this);
	
	/**
	 * Registered on the application context in registerOrderReceiver and unregistered from that
	 * same context in onDestroy.
	 */
	private BroadcastReceiver orderReceiver = new PayResultReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// The order below matters: initViews creates slideMenu, which initMenu and getFragment
		// both use, so it must run first.
		ActivityStack.getInstance().addActivity(this);
		activityContext = this;
		initViews();
		initMenu();
		showWelcome();
		handleIntent(getIntent());
		registerOrderReceiver();
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notifier =  new UpgradeManager(activityContext,handler,notificationManager);
		showGuide();
		startPush();
	}

	@Override
	protected void onStart() {
		super.onStart();
		startPush();
		// checkVersion repeats on every start while updateChecked is false; the database check
		// service is started on every start that has network.
		if (NetworkUtils.isNetworkAvailable()) {
			if (!updateChecked) {
				checkVersion();
			}
			startDbCheckService();
		}
	}

	@Override
	protected boolean usesDefaultConfig() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag lets startPush call PushManager.startWork again the next time this
		// activity is created.
		ConfigUtil.setPushStarted(getApplicationContext(), false);
		super.onDestroy();
		// The receiver was registered on the application context, so it must be unregistered
		// there; otherwise it outlives the activity.
		if(orderReceiver!=null){
			getApplicationContext().unregisterReceiver(orderReceiver);
		}
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(getIntent() != null){
			handleIntent(intent);
		}
		startPush();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Codes 0 and a null intent tell fragments this is a resume, not a real result. userInfo
		// may be null here when nobody is logged in.
		dispatchActivityResult(MainApplication.getInstance().getUserInfo(), 0, 0, null);
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent data) {
		UserInfo userInfo = MainApplication.getInstance().getUserInfo();
		// With 200 and 100 the result is forwarded only when a user is present. With 100 and no
		// user, a pending intent is dropped. With 10113 the result is forwarded even if userInfo
		// is null.
		if (arg1 == 200) {
			if (null!=userInfo) {
				launchingActivity = true;
				dispatchActivityResult(userInfo, arg0, arg1, data);
			}
		} else if(arg1 == 100){
			if (null!=userInfo) {
				launchingActivity = true;
				dispatchActivityResult(userInfo, arg0, arg1, data);
				// Request 13123 reopens the welcome page from the launch intent. Any other request
				// starts the deferred intent once, then clears it so it cannot fire twice.
				if(arg0 == 13123){
					showWelcome();
				}else{
					if(pendingIntent!=null){
						super.startActivity(pendingIntent);
						pendingIntent = null;
					}
				}
			} else {
				pendingIntent = null;
			}
		}else if (arg1 == 10113) {
			launchingActivity = true;
			dispatchActivityResult(userInfo, arg0, arg1, data);
		}
	}
	@Override
	public Context getContext() {
		return this;
	}
	@Override
	public Fragment getFragment(String tabKey){
		final FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(tabKey);
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment == null) {
			fragment = createFragment(tabKey);
			ft.add(R.id.home_band_layout, fragment, tabKey);
		} else {
			ft.show(fragment);
		}
		final List<Fragment> fragments = getTabFragments();
		if (fragments != null) {
			for (Fragment other : fragments) {
				if (other != null) {
					final String otherTag = other.getTag();
					if (otherTag != null && !otherTag.equals(tabKey)) {
						ft.hide(other);
					}
				}
			}
		}
		// This must run before getTabIndex, which reads the saved tab back from AppPrefs.
		AppPrefs.getInstance().setCurrentMenuTab(tabKey);
		slideMenu.selectItem(getTabIndex());
		// Allowing state loss keeps the commit from throwing when a tab is switched after the
		// activity has saved its state.
		ft.commitAllowingStateLoss();
		return fragment;
	}
	
	@Override
	public void selectTab(int pos){
		onItemClick(pos);
	}
	
	@Override
	public void startActivity2(Intent intent){
		// Switches to the main tab before launching, so returning from the started activity lands
		// on the main tab.
		getFragment("TAB_MAIN");
		startActivity(intent);
	}
	@Override
	public void onItemClick(int position) {
		// Positions are menu indices, not TAB_KEYS order: 1 service, 2 market, 3 main, 4 score, 5
		// my. Other positions do nothing. Each switch also sends a counted stats event.
		switch (position) {
			case 3:
				getFragment("TAB_MAIN");
				LogUtils2.info("baidu", "eventId : M3    lable : 导航-首页");
				StatService.onEvent(activityContext, "M3", "首页", 1);
				break;
			case 4:
				getFragment("TAB_SCORE");
				LogUtils2.info("baidu", "eventId : M4    lable : 导航-积分");
				StatService.onEvent(activityContext, "M4", "积分", 1);
				break;
			case 1:
				getFragment("TAB_SERVICE");
				LogUtils2.info("baidu", "eventId : M1    lable : 导航-发现");
				StatService.onEvent(activityContext, "M1", "发现", 1);
				break;
			case 5:
				getFragment("TAB_MY");
				LogUtils2.info("baidu", "eventId : M5    lable : 导航-我的");
				StatService.onEvent(activityContext, "M5", "我的", 1);
				break;
			case 2:	
				getFragment("TAB_MARKET");
				LogUtils2.info("baidu", "eventId : M2    lable : 导航-商城");
				StatService.onEvent(activityContext, "M2", "商城", 1);
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// The back key is always consumed. It unwinds the current tab, then returns to the main
		// tab, and only from the main tab asks for exit confirmation.
		boolean res = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(handleBackFragment()){
				return res;
			}
			final ConfirmDialog dialog = new ConfirmDialog("亲，真的忍心离开吗？", "狠心离开", "再看看吧", "退出");
			dialog.setCancelListener(new DismissClickListener(this));
			dialog.setConfirmListener(new ResetAndDismissListener(this));
			exitDialog = DialogUtils.showDialog(this,dialog);
		}else{
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
	
	// returns true when the back key was consumed by the current tab or by switching to the main tab
	private boolean handleBackFragment(){
		boolean res = false;
		final String currentFragmentTag = AppPrefs.getInstance().getCurrentMenuTab();
		if(currentFragmentTag!=null){
			// The cast assumes every tab fragment extends BaseFragment. If no tab has been saved
			// yet, the fragment lookup is skipped.
			BaseFragment curFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
			if(curFragment!=null){
				res = curFragment.onBackPressed();
			}
		}
		// A back press the main tab itself does not consume returns false, so onKeyDown shows the
		// exit dialog.
		if(!res && !"TAB_MAIN".equals(currentFragmentTag)){
			getFragment("TAB_MAIN");
			res = true;
		}
		return res;
	}
	
	private Fragment createFragment(String tabKey) {
		// TAB_DISCOVER and any unknown or null key both produce a MyMobileFragment, which is then
		// stored under that key.
		return "TAB_MAIN".equals(tabKey) ? new FragmentMain() : "TAB_SERVICE"
				.equals(tabKey) ? new FindFragment() : "TAB_MARKET"
				.equals(tabKey) ? new MarkWapFragment() : "TAB_DISCOVER"
				.equals(tabKey) ? new MyMobileFragment() : "TAB_SCORE"
				.equals(tabKey) ? new ScoreFragment() : new MyMobileFragment();
	}
	
	private int getTabIndex() {
		String currentMenuTab = AppPrefs.getInstance().getCurrentMenuTab();
		// This is the inverse of onItemClick's mapping. TAB_MY, TAB_DISCOVER and any other value
		// fall through to index 5.
		return "TAB_MAIN".equals(currentMenuTab) ? 3 : "TAB_SERVICE"
				.equals(currentMenuTab) ? 1 : "TAB_MARKET"
				.equals(currentMenuTab) ? 2 : "TAB_SCORE".equals(currentMenuTab) ? 4 : 5;
	}
	
	@Override
	public HomeViewPager getViewPager() {
		return viewPager;
	}

	@Override
	public MenuController getSlideMenu() {
		return slideMenu;
	}
	
	private void showWelcome() {
		Intent intent = getIntent();
		String welcomeUrl = intent.getStringExtra("welcomeUrl");
		String welcomeTitle = intent.getStringExtra("welcomeTitle");
		// Opens the page only when the launch intent carries both a non-empty URL and a non-empty
		// title.
		if(!TextUtils.isEmpty(welcomeUrl) && !TextUtils.isEmpty(welcomeTitle)){
			getWelcomeHelper();
			welcomeHelper.openUrl(welcomeUrl, welcomeTitle,"3",false);
		}
	}

	private UrlRouter getWelcomeHelper() {
		if(welcomeHelper == null){
			welcomeHelper = new UrlRouter(this);
		}
		return welcomeHelper;
	}
	
	private UrlSchemeHandler getIntentHandler() {
		if(intentHandler == null){
			intentHandler = new UrlSchemeHandler(this);
		}
		return intentHandler;
	}
	
	private void handleIntent(Intent intent) {
		if(intent != null){
			// The URL scheme handler is created once and reused for later intents from
			// onNewIntent.
			intentHandler = getIntentHandler();
			intentHandler.handleIntent(intent);
		}
	}

	private void dispatchActivityResult(UserInfo userInfo, int requestCode, int resultCode, Intent data) {
		final List<Fragment> fragments = getTabFragments();
		// This walks only fragments that are already added, so an empty list sends nothing. Every
		// tab fragment is cast to ActivityResultListener.
		for (Fragment fragment : fragments) {
			((ActivityResultListener) fragment).onActivityResult(userInfo, requestCode, resultCode, data);
		}
	}
	
	private void dispatchWapAction(int action){
		final List<Fragment> fragments = getTabFragments();
		for (Fragment fragment : fragments) {
			if(fragment instanceof BaseWapFragment){
				// Action 1 reports a successful payment and action 2 a failed one. Other values
				// reach no fragment, and non-wap tabs are skipped.
				if(action == 1){
					((BaseWapFragment)fragment).onPaySuccess();
				}
				if(action == 2){
					((BaseWapFragment)fragment).onPayFailure();
				}
			}
		}
	}
	
	/**
	 * Package-private so that helper classes in this package can pass the extra and order number
	 * to every added wap tab.
	 */
	final void notifyWapFragments(String extra,String orderNo) {
		final List<Fragment> fragments = getTabFragments();
		for (Fragment fragment : fragments) {
			if(fragment instanceof BaseWapFragment){
				((BaseWapFragment)fragment).getPrepayId2(extra, orderNo);
			}
		}
	}

	final void dismissDownloadDialog(){
		if (null!=downloadDialog) {
			// The reference is cleared only after a successful dismiss. If dismiss throws, the old
			// dialog is kept and showDownloadDialog reuses it.
			try {
				downloadDialog.dismiss();
				downloadDialog = null;
			} catch (Exception e) {
			}
		}
	}
	
	final void goToLauncher() {
		// Sends the user to the home screen without finishing this activity.
		final Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);
	}

	
	private void startPush() {
		// Push work starts only while the stored flag reports it has not started, so the calls in
		// onCreate, onStart and onNewIntent do not each restart it.
		if(!ConfigUtil.isPushStarted(getApplicationContext())){
			PushManager.startWork(getApplicationContext(), 0, getMetaDataString(activityContext, "api_key"));
		}
	}

	private String getMetaDataString(Context context, String key) {
		// Returns null for null arguments, for an unknown package, for absent meta-data, or for a
		// missing key.
		if (context != null && key != null) {
			try {
				PackageManager packageManager = context.getPackageManager();
				ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Bundle metaData = info != null ? info.metaData : null;
				return metaData != null ? metaData.getString(key) : null;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return null;
	}
	
	private void startDbCheckService(){
		Intent i = new Intent();  
        i.setAction("com.valvalio.ech.woxin.checkdb.action");
        // Setting the package limits the action to this app's own service; newer Android versions
        // reject implicit service intents.
        i.setPackage(getPackageName());  
        startService(i);
	}
	
	//init
	private void initViews(){
		LinearLayout slideButton = (LinearLayout) findViewById(R.id.bottom_band_layout);
		slideMenu = new MenuController(slideButton, this);
		viewPager = (HomeViewPager) findViewById(R.id.home_view_pager);
		guideView = (ImageView)findViewById(R.id.home_guide);
	}
	
	private void initMenu(){
		slideMenu.clearItems();
		// An icon name with no matching drawable resolves to resource id 0. After the items are
		// rebuilt, the saved tab is opened, which also selects its menu item.
		List<MenuConfig> menuConfigs = MenuConfigManager.getInstance().getMenuConfigs();
		for (int i = 0; i < menuConfigs.size(); i++) {
			MenuConfig menuConfig = menuConfigs.get(i);
			int iconResid = MainApplication.getInstance().getResources().getIdentifier(menuConfig.getIconName(), "drawable", MainApplication.getInstance().getPackageName());
			MenuItem menuItem = new MenuItem(this, menuConfig.getMenuId());
			menuItem.setIcon(iconResid);
			menuItem.setLable(menuConfig.getLabel());
			slideMenu.addItem(menuItem);
		}
		slideMenu.refresh();
		getFragment(AppPrefs.getInstance().getCurrentMenuTab());
	}
	///////////////guide/////////////////////////////////
	private void showGuide(){
		prefs = getSharedPreferences("is_first", Context.MODE_PRIVATE);
		// The key defaults to true, so the overlay appears until something stores false under
		// first_in_home.
		firstIn = prefs.getBoolean("first_in_home", true);
		
		if(firstIn){
			guideView.setVisibility(View.VISIBLE);
			guideBitmap = BitmapUtils.readBitmap(activityContext, R.drawable.home_guide);
			guideView.setBackgroundDrawable(new BitmapDrawable(guideBitmap));
			guideView.setOnClickListener(new GuideOverlayClickListener(this));
		}
	}
	private void registerOrderReceiver() {
		IntentFilter filter = new IntentFilter();
		filter = new IntentFilter(
				"com.alik.ech.woxin.WXORDER_home");
		getApplicationContext().registerReceiver(orderReceiver, filter);
	}
	private void checkVersion(){
		// The response goes to SoftUpdateHandler, which reports through handler rather than
		// returning a value here.
		HttpRequestClient.requestJson(this,"jsonParam=[{\"dynamicURI\":\"/softUpdate\",\"dynamicParameter\":{\"method\":\"versionUpgradeInfo\"},\"dynamicDataNodeName\":\"softUpdate_Node\"}]",new SoftUpdateHandler(handler));
	}
	
	// 展示下载框
	private void showDownloadDialog(final TripleInfo triple) {
		if (null!=triple) {
			// The dialog is created once and reused. Each call rebinds its views and resets
			// progress to 0 of 100 with the pause label.
			if(downloadDialog == null){
				downloadDialog = DialogUtils.createDialog(this,R.layout.dialog_progress);
			}
			progressText = (TextView) downloadDialog.findViewById(R.id.progress_text);
			pauseButton = (Button) downloadDialog.findViewById(R.id.progress_confirm);
			pauseButton.setText("暂停");
			progressBar = (ProgressBar) downloadDialog.findViewById(R.id.download_progress_bar);
			progressBar.setMax(100);
			progressBar.setProgress(0);
			pauseButton.setOnClickListener(new PauseToggleClickListener(this,triple));
			try {
				// Showing a dialog while the activity is finishing would fail, so it is shown only
				// while the activity is alive. The key listener is attached either way.
				if (!isFinishing()) {
					downloadDialog.show();
				}
				downloadDialog.setOnKeyListener(new CleanExitKeyListener(this));
			} catch (Exception e) {
				LogUtils2.error("HomeActivity", e.toString());
			}
			
		}
	}
	private void handleDownload( TripleInfo triple) {
		if (null!=triple) {
			// The name is the text after the last slash, so a URL ending in "/" gives an empty
			// name and closes the activity.
			final String filename = getFileName(getFileUrl(triple));
			if(TextUtils.isEmpty(filename)){
				finish();
				return;
			}
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File f = new File(AppConfig.targetDir);
				if (!f.exists()){  
					f.mkdirs();
				}
				final File file = new File(f, filename);
				// An APK already in the target directory is installed at once instead of being
				// downloaded again.
				if (file.exists()) {
					ApkInstaller.getInstance().install(this,file);
				} else {
					showDownloadDialog(triple);
					if(!TextUtils.isEmpty(getFileUrl(triple)) && getFileUrl(triple).contains("/") && !TextUtils.isEmpty(filename)){
						downloadFile(getFileUrl(triple), filename);
					}
				}
			}else{
				// Without mounted external storage there is nowhere to save the APK, so the user
				// is told and the activity closes.
				MainApplication.getInstance().showShortToast("未检测到SD卡，请插入SD卡");
				finish();
			}		
		}
	}
	
	private String getFileName(final String fileUrl){
		String fileName = null;
		// For example, "a/b/app.apk" gives "app.apk". A null, empty or slash-free URL gives null.
		if(!TextUtils.isEmpty(fileUrl) && fileUrl.contains("/")){
			fileName=fileUrl.substring(fileUrl.lastIndexOf("/")+1);
		}
		return fileName;
	}
	private void downloadFile(final String url, final String fileName) {
		// The download is written to a temp file from FileUtils; ApkDownloadHandler receives the
		// file and the final name.
		final File f = FileUtils.getTempFile(fileName);
		downloadRequest = HttpRequestClient.requestWithParams(this, url, null, new ApkDownloadHandler(this,f,fileName,f));
	}
	private String getFileUrl(TripleInfo triple){
		return triple.getUrl();
	}

	/**
	 * The order fixes the order in which fragments receive dispatched results and pay events.
	 */
	private static final String[] TAB_KEYS = { "TAB_MAIN", "TAB_SERVICE", "TAB_MARKET", "TAB_SCORE", "TAB_MY", "TAB_DISCOVER" };

	// the tab fragments added so far (support-v4 r7 has no FragmentManager.getFragments())
	private List<Fragment> getTabFragments() {
		final FragmentManager fm = getSupportFragmentManager();
		final List<Fragment> fragments = new ArrayList<Fragment>();
		for (String tag : TAB_KEYS) {
			Fragment fragment = fm.findFragmentByTag(tag);
			if (fragment != null) {
				fragments.add(fragment);
			}
		}
		return fragments;
	}

	// entry points used by the handler, receiver and listener classes of this package
	static String access$4100(HomeActivity activity, String fileUrl) {
		return activity.getFileName(fileUrl);
	}

	static void access$4200(HomeActivity activity, int action) {
		activity.dispatchWapAction(action);
	}

	/**
	 * May finish the activity when the file name is empty or no storage is mounted.
	 */
	static void access$4300(HomeActivity activity, TripleInfo triple) {
		activity.handleDownload(triple);
	}

	static void access$4400(HomeActivity activity, String url, String fileName) {
		activity.downloadFile(url, fileName);
	}

	static String access$4700(HomeActivity activity, TripleInfo triple) {
		return activity.getFileUrl(triple);
	}
}
