/*
 * Application object that sets up app-wide services when the process starts and offers helpers for
 * screen size, package version, toasts and the logged-in user. onCreate stores the static instance
 * first, because the helpers and other classes such as LoadingActivity reach the application
 * through getInstance. It then starts the flow-count service if it is not running, and starts the
 * flow-notify service only for a logged-in user with notifications enabled. After that it sets up
 * the image loader, package info, the preference store and the crash handler, and finally starts
 * Baidu location, which setLocation stops after the first result.
 */
package com.valvalio.ech.woxin;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.valvalio.ech.woxin.app.AppException;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.manager.NetworkStatus;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.services.FlowNotityService;
import com.valvalio.ech.woxin.services.HnmccFlowCountService;
import com.valvalio.ech.woxin.utils.AppPrefs;
import com.valvalio.ech.woxin.utils.PathUtils;
import com.valvalio.ech.woxin.utils.PreferenceStore;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.IOException;

public class MainApplication extends FrontiaApplication {
	/**
	 * Null until onCreate runs; every getInstance-based helper depends on it.
	 */
	private static MainApplication instance;
	/**
	 * Cached lazily by loadPackageInfo; stays null if the package lookup failed.
	 */
	private static PackageInfo packageInfo;
	public static final String TAG = MainApplication.class.getSimpleName();
	private PreferenceStore appHelper;
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	/**
	 * Static and public; isLoggedIn and getMobile2 only check it for null.
	 */
	public static UserInfo userInfo;
	public static boolean enabled = true;
	/** Baidu LocationClient */
	public LocationClient locationClient;
	/** Listener for baidu location */
	public LocationReceiver locationListener;
	/** last location info. */
	public String currentLocation;
	/** Location query state: 0 waiting, 1 query completed */
	private int locationState = 0;


	public static MainApplication getInstance() {
		return instance;
	}

	/**
	 * The first result moves locationState from 0 to 1 and stops the client; later calls only
	 * overwrite the text.
	 */
	void setLocation(String name) {
		currentLocation = name;
		if (locationState == 0) {
			locationState = 1;
			locationClient.stop();
		}
	}

	/**
	 * On NameNotFoundException, packageInfo stays null, and the getters below fall back to "" or
	 * 0.
	 */
	private void loadPackageInfo() {
		PackageManager packageManager = this.getPackageManager();

		try {
			packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader() {
		// 设置解码参数
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inPreferredConfig = Bitmap.Config.RGB_565;
		ops.inPurgeable = true;
		ops.inInputShareable = true;

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.decodingOptions(ops).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

		File cacheDir = PathUtils.getDirectory((AppConfig.imageCacheDir));
		DiskCache diskCache = null;
		try {
			// 20 * 1024 * 1024 = 20,971,520 bytes. If construction throws IOException, the error
			// is only logged and diskCache stays null.
			diskCache = new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 20 * 1024 * 1024);
		} catch (IOException e) {
			LogUtils2.debug(TAG, e.toString());
		}
		// Three loader threads and LIFO order, so the most recently requested images load first;
		// memory cache limit is 2 * 1024 * 1024 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(3).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				// 后进先出
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new LRULimitedMemoryCache(2 * 1024 * 1024))
				// 分配内存
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				// 缓存文件名使用MD5
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				// 磁盘最大缓存容量(20MB)
				.diskCacheSize(20 * 1024 * 1024)
				.discCache(diskCache)
				// 显示图片属性
				.defaultDisplayImageOptions(options)
				// 线程队列优化
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 在内存缓存中不缓存多个尺寸的图片
				.denyCacheImageMultipleSizesInMemory()
				.build();
		
		ImageLoader.getInstance().init(config);
	}

	private void initLocationClient() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("gcj02");
		// Requests a result every 1000 ms in battery-saving mode without an address, though
		// setLocation stops the client after the first one.
		option.setScanSpan(1000);
		option.setIsNeedAddress(false);
		locationClient.setLocOption(option);
	}

	public int scaleWidth(int width) {
		// Scales from a 480-pixel-wide design: on a 720-pixel screen, width 100 gives 720 / 480 *
		// 100 = 150, truncated by the int cast.
		return (int) (getInstance().getScreenWidth() / 480f * width);
	}

	public void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public int scaleHeight(int height) {
		// Same idea against an 800-pixel design height: on a 1280-pixel screen, 50 becomes 80.
		return (int) (getInstance().getScreenHeight() / 800f * height);
	}

	public PreferenceStore getAppHelper() {
		return appHelper;
	}

	public void showShortToast(String msg) {
		Toast.makeText(getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	public PackageInfo getPackageInfo2() {
		PackageInfo pi = null;

		try {
			PackageManager pm = getPackageManager();
			pi = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils2.debug(TAG, e.toString());
		}

		// Never returns null: on failure it returns an empty PackageInfo whose fields hold Java
		// defaults (versionCode 0, versionName null).
		return pi == null ? pi = new PackageInfo() : pi;
	}

	public void showToastById(int msgId) {
		Toast.makeText(getInstance(), getString(msgId), Toast.LENGTH_SHORT)
				.show();
	}

	public String getVersionName() {
		if (packageInfo == null) {
			loadPackageInfo();
		}

		return packageInfo != null ? packageInfo.versionName : "";
	}

	public String getAppDataDir() {
		if (packageInfo == null) {
			loadPackageInfo();
		}

		return packageInfo != null && packageInfo.applicationInfo != null ? packageInfo.applicationInfo.dataDir
				: "";
	}

	/**
	 * Returns 0 when the package lookup fails; LoadingActivity compares this value with the stored
	 * apk_version_code.
	 */
	public int getVersionCode() {
		if (packageInfo == null) {
			loadPackageInfo();
		}

		return packageInfo != null ? packageInfo.versionCode : 0;
	}

	public int getScreenWidth() {
		DisplayMetrics dm = getInstance().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public int getScreenHeight() {
		DisplayMetrics dm = getInstance().getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public float getScreenDensity() {
		DisplayMetrics dm = getInstance().getResources().getDisplayMetrics();
		return dm.density;
	}

	public UserInfo getUserInfo() {
		return userInfo != null ? userInfo : null;
	}

	public String getMobile2() {
		// Null whenever no user is set.
		return getUserInfo() != null ? getUserInfo().getMobile() : null;
	}

	public boolean isLoggedIn() {
		return getUserInfo() != null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else, because the code below and other classes reach the application
		// through getInstance.
		instance = this;
		
		
		/**
		 * 开启流量监控
		 */
		boolean isServiceRunning2 = NetworkStatus.getInstance(this).isServiceRunning("com.valvalio.ech.woxin.services.HnmccFlowCountService");
		if (!isServiceRunning2) {
			Intent intent = new Intent(this, HnmccFlowCountService.class);
			startService(intent);
		}
		// Runs only when a user is logged in and notifications are enabled for that user's mobile
		// number.
		if(isLoggedIn()&& AppPrefs.getInstance().isNotityEnabled(getMobile2())){
			boolean isflowServiceRunning = NetworkStatus.getInstance(this).isServiceRunning("com.valvalio.ech.woxin.services.FlowNotityService");
	        if(!isflowServiceRunning){
	            Intent intent = new Intent(this,FlowNotityService.class);
	            startService(intent);
	        }
		}
		
		
		initImageLoader();
		loadPackageInfo();
		appHelper = new PreferenceStore(instance);
		
		Thread.setDefaultUncaughtExceptionHandler(AppException
				.getAppExceptionHandler());

		// 百度定位相关
		locationClient = new LocationClient(this.getApplicationContext());
		locationListener = new LocationReceiver(this);
		locationClient.registerLocationListener(locationListener);
		initLocationClient();
		locationClient.start();
	}
}
