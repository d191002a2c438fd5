/*
 * Hosts a web page in a WebView and links it to native features: payment launchers, share actions,
 * contact results, cookies copied from the app's HTTP client, and a login gate. onCreate
 * configures the shared location client and binds views; initData then reads intent extras, builds
 * the share popup, sets up the WebView or asks for login first, and registers an order broadcast
 * receiver. Back handling relies on urlHistory, while titles and share data are kept per URL.
 * onResume and onPause add and remove a phone-state listener; onDestroy blanks the page and
 * releases the receiver and share SDK.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.RefreshCallback;
import com.valvalio.ech.woxin.ui.activity.alipay.WxPayUtils;
import com.valvalio.ech.woxin.ui.activity.alipay.WxPrepayTask;
import com.valvalio.ech.woxin.ui.activity.alipay.util.FieldCodec;
import com.valvalio.ech.woxin.ui.activity.alipay.util.RsaSigner;
import com.valvalio.ech.woxin.ui.share.ShareHelper;
import com.valvalio.ech.woxin.utils.ContactUtils;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.DeviceIdUtils;
import com.valvalio.ech.woxin.utils.DisplayUtil;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.f.a.b.g.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewAcitivty extends BaseActivity implements View.OnClickListener{

	public final static String TAG = WebViewAcitivty.class.getSimpleName();
	
	RelativeLayout backButtonLayout;
	private RelativeLayout titleLayout;
	private ImageView backImage;
	private TextView titleText;
	WebView webView;
	public String url;
	public static String defaultText = "";
	public static String lastMessage = "";
	WebSettings webSettings;
	ProgressBar progressBar;
	/**
	 * Fallback title; readIntentExtras replaces it with the title extra, which is null when that
	 * extra is absent.
	 */
	String title = "星河通信客户端";
	private boolean isMarketUrl;
	private String shareType;
	String shareLink;
	PopupWindow sharePopup;
	private LinearLayout shareOptionOne;
	private LinearLayout shareOptionTwo;
	private LinearLayout shareOptionThree;
	private LinearLayout shareOptionFour;
	RelativeLayout backLayout;
	/**
	 * Maps a page URL to a ShareInfo holding its share link; filled only when both the url and
	 * shareLink extras are non-empty.
	 */
	private Map shareObjects = new HashMap();
	/**
	 * Title cache keyed by URL: updateTitle stores the first title seen for a URL and
	 * refreshTitleFor reads it back.
	 */
	private Map pageTitles = new HashMap();
	public static boolean cookieSet = false;
	private boolean needLogin = false;
	boolean stopped;
	Bitmap bitmap;
	RefreshCallback payHelper;
	
	/**
	 * Location options that configureLocation applies to the app-wide location client:
	 * battery-saving mode, gcj02 coordinates and a scan span of 2000.
	 */
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Battery_Saving;
	private String coordType = "gcj02";
	int scanSpan = 2000;
	private LocationClient locationClient;
	
	@SuppressLint("HandlerLeak")
	Handler resultHandler = new WebViewMessageHandler(this);
	Handler shareHandler = new ShareResultHandler(this);
	final a shareCallback = com.f.a.b.g.c.a(this, null);
	/**
	 * Registered for the order broadcast in initData and unregistered in onDestroy, so the two
	 * calls must stay paired.
	 */
	private BroadcastReceiver orderReceiver = new WebViewBroadcastReceiver(this);

	TelephonyManager telephonyManager;
	
	/**
	 * Rebuilt on each onResume and detached in onPause.
	 */
	CellInfoListener phoneStateListener;

	/**
	 * Reports a successful payment to the page by calling its getPayReuslt function with '1'; does
	 * nothing once webView is null.
	 */
	@JavascriptInterface
	public void notifyPaySuccess(){
		if (webView != null) {
			webView.loadUrl("javascript:getPayReuslt('1')");
		}
	}
	
	/**
	 * Same as notifyPaySuccess but with '0'; startAlipayPay also calls it when the signature
	 * cannot be URL-encoded.
	 */
	@JavascriptInterface
	public void notifyPayFailure(){
		if (webView != null) {
			webView.loadUrl("javascript:getPayReuslt('0')");
		}
	}
	
	/**
	 * Hands the prepay id and signature to the page's getPrepayId; both are inserted as-is between
	 * single quotes, so they must contain no quote characters.
	 */
	@JavascriptInterface
	public void pushPrepayId(String prepayId,String sign){
		webView.loadUrl("javascript:getPrepayId('" + prepayId + "','"+sign+"')");
	}
	
	/**
	 * Runs only when a launcher app from package com.tencent.mm exists: the callback receives
	 * wxAppId, productNum is decoded with FieldCodec, and WxPrepayTask is started; otherwise the
	 * user only sees a toast.
	 */
	final void startWechatPay(String showUrl, String notifyUrl, String totalFee, String orderId, String wxAppId,
			String phoneNo, String productNum, a callback, String appId, String xwOrderId) {
		if(isWeChatInstalled()){
			callback.a(wxAppId);
			new WxPrepayTask(this, showUrl, notifyUrl, totalFee, orderId, wxAppId, phoneNo, FieldCodec.decode(productNum), callback, appId, xwOrderId).execute();
		}else{
			showToast("微信支付需要安装微信客户端，请安装最新的微信客户端！");
		}
	}
	
	/**
	 * Builds the order string with WxPayUtils and signs it with RSA using regKey; the payment call
	 * itself runs in AlipayPayRunnable on a new thread, off the UI thread.
	 */
	final void startAlipayPay(String appId, String sellerId, String orderId, String amount, String productName, String productDesc, String regKey, String signType, String charset){
		final String orderInfo = WxPayUtils.buildAlipayOrderInfo(productDesc, productName, sellerId, "星河通信商城充值", appId, amount, regKey, charset);

		String sign = RsaSigner.sign(orderInfo, regKey);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			showToast("私钥不正确！");
			notifyPayFailure();
		}
		
		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + WxPayUtils.getSignType();

		AlipayPayRunnable payRunnable = new AlipayPayRunnable(this, payInfo);

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Shares by SMS with the link appended directly to the content, with no separator.
	 */
	final void shareContent(String shareContent, String sLink) {
		ShareHelper.getInstance().shareSmsByMode(null, this, 1, "星河通信客户端分享", shareContent+sLink, "");
	}

	/**
	 * WeChat share with the first flag false and the content passed before the fixed caption; the
	 * result is reported to shareHandler.
	 */
	final void showShareDialog(String shareContent, String sLink) {
		ShareHelper.getInstance().shareWechatByMode(false, shareHandler, this, 4, shareContent, "星河通信客户端分享", "", sLink);
	}

	/**
	 * Changes the visible title only when a title was stored for that URL; otherwise the current
	 * text stays.
	 */
	public void refreshTitleFor(String url) {
		String storedTitle = (String) pageTitles.get(url);
		if (storedTitle != null && titleLayout != null) {
			titleText.setText(storedTitle);
		}
	}

	/**
	 * Shows the stored title for the current url, or the fallback title when none is stored, and
	 * stores the fallback only for a URL not yet seen. Example: a first call for page A with title
	 * X shows and stores X; a later call with title Y for A still shows X.
	 */
	public void updateTitle() {
		String storedTitle = (String) pageTitles.get(url);
		if (titleLayout != null) {
			if (storedTitle == null && title != null) {
				titleText.setText(title);
			} else {
				titleText.setText(storedTitle);
			}
		}
		if (!pageTitles.containsKey(url) && title != null) {
			pageTitles.put(url, title);
		}
	}

	/**
	 * Weibo share of the content followed directly by the link, reported to shareHandler.
	 */
	final void shareText(String sContent, String sLink) {
		ShareHelper.getInstance().shareWeiboByMode(shareHandler, this, 1, sContent + sLink);
	}
	
	/**
	 * Every load goes through here so the user-agent marker is in place before the request.
	 */
	private void loadUrlWithUserAgent(String url) {
		appendUserAgent();
		webView.loadUrl(url);
	}

	/**
	 * Like showShareDialog but with the first flag true and the caption and content swapped in
	 * order.
	 */
	final void shareWithCover(String shareContent, String sLink) {
		System.out.println("ssss=" + shareContent + "," + sLink);
		ShareHelper.getInstance().shareWechatByMode(true, shareHandler, this, 4, "星河通信客户端分享", shareContent, "", sLink);
	}

	/**
	 * Passes m to the page's saveAdrees function unescaped inside single quotes.
	 */
	void saveAddress(String m) {
		webView.loadUrl("javascript:saveAdrees('" + m + "')");
	}

	/**
	 * 把通讯录查询结果回传给页面
	 */
	void sendContactResult(int resultType, Object result) {
		// resultType 256 means result is the contact list, sent as resultCode 1 with deviceId,
		// contactSize and a spliced-in myContacts member; 257 and any other type send only
		// resultCode 0. A JSON failure leaves contactJson null, so the page receives the text
		// null.
		JSONObject object = new JSONObject();
		String contactJson = null;
		switch (resultType) {
		case 256:
			try {
				object.accumulate("resultCode", 1);
				object.accumulate("deviceId", DeviceIdUtils.getDeviceId());
				List contacts = (List) result;
				object.accumulate("contactSize", contacts.size());
				// The closing brace is cut off so the myContacts member can be appended and the
				// object closed again.
				contactJson = object.toString().substring(0, object.toString().length() - 1);
				contactJson = contactJson + ", \"myContacts\":" + ContactUtils.toJson(contacts) + "}";
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 257:
			try {
				object.accumulate("resultCode", 0);
				contactJson = object.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			try {
				object.accumulate("resultCode", 0);
				contactJson = object.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		// 转义后再放进单引号的js字符串
		if (contactJson != null) {
			// Backslashes are doubled before quotes are escaped, so the backslashes added for
			// quotes are not doubled again; O'Neil becomes O\'Neil.
			contactJson = contactJson.replace("\\", "\\\\").replace("'", "\\'");
		}
		webView.loadUrl("javascript:getContact('" + contactJson + "')");
	}

	/**
	 * Must run after onCreate assigns locationClient; address lookup is turned off.
	 */
	private void configureLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);
		option.setCoorType(coordType);
		option.setScanSpan(scanSpan);
		option.setIsNeedAddress(false);
		locationClient.setLocOption(option);
	}

	/**
	 * Must run before initData, whose setup reaches webView; backButtonLayout clicks go to this
	 * activity's onClick.
	 */
	private void bindViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		backImage = (ImageView) findViewById(R.id.title_back_img);
		titleText = (TextView) findViewById(R.id.title_text);
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		webView = (WebView) findViewById(R.id.web_view);
		backButtonLayout = (RelativeLayout) findViewById(R.id.web_view_back);

		backButtonLayout.setOnClickListener(this);
	}

	private void initData() {
		// readIntentExtras must come first because the popup depends on isMarketUrl and shareType,
		// and the WebView setup depends on needLogin and url.
		readIntentExtras();
		setupSharePopup();
		initWebContainer();
		enableHardwareAccel();
		IntentFilter filter = new IntentFilter("com.alik.ech.woxin.WXORDER");
		registerReceiver(orderReceiver, filter);
	}

	private void readIntentExtras() {
		// Each extra falls back to null or false when missing; with no extras at all, the field
		// defaults stay.
		if (getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				title = extras.getString("title");
				url = extras.getString("url");
				isMarketUrl = extras.getBoolean("isMarketUrl", false);
				shareType = extras.getString("shareType");
				needLogin = extras.getBoolean("isNeedLogin", false);
				shareLink = extras.getString("shareLink");
				// Share data is recorded only when both the page URL and the share link are
				// present.
				if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(shareLink)) {
					ShareInfo shareObject = new ShareInfo(this);
					shareObject.setShareLink(shareLink);
					shareObject.setUrl(url);
					shareObjects.put(url, shareObject);
				}
				// Pins this title for the start URL so updateTitle keeps showing it.
				if (!TextUtils.isEmpty(title) && title.equals("4G套餐")) {
					pageTitles.put(url, "4G套餐");
				}
			}
		}
	}
	@SuppressLint("InflateParams")
	private void setupSharePopup() {
		// Market pages show all four options. Other pages hide the first two and show the green
		// third entry; the fourth entry and the three-item background appear only when shareType
		// is set, otherwise the two-item background is used and the divider is hidden.
		View shareMenuView = LayoutInflater.from(this).inflate(R.layout.dialog_sharing, null);
		sharePopup = new PopupWindow(shareMenuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A background drawable lets the popup close on outside touches, and a transparent one
		// keeps the layout's own look.
		sharePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		sharePopup.setOutsideTouchable(true);
		shareOptionOne = (LinearLayout) shareMenuView.findViewById(R.id.share_option_one);
		shareOptionTwo = (LinearLayout) shareMenuView.findViewById(R.id.share_option_two);
		shareOptionThree = (LinearLayout) shareMenuView.findViewById(R.id.share_option_three);
		shareOptionFour = (LinearLayout) shareMenuView.findViewById(R.id.share_option_four);

		if (isMarketUrl) {
			shareOptionOne.setVisibility(View.VISIBLE);
			shareOptionTwo.setVisibility(View.VISIBLE);
			shareOptionThree.setVisibility(View.VISIBLE);
			shareOptionFour.setVisibility(View.VISIBLE);
		} else {
			shareOptionOne.setVisibility(View.GONE);
			shareOptionTwo.setVisibility(View.GONE);
			((LinearLayout) shareMenuView.findViewById(R.id.share_option_green_three)).setVisibility(View.VISIBLE);
			LinearLayout container = (LinearLayout) shareMenuView.findViewById(R.id.share_container);
			if (!TextUtils.isEmpty(shareType)) {
				container.setBackgroundResource(R.drawable.dialog_three);
				shareOptionFour.setVisibility(View.VISIBLE);
			} else {
				container.setBackgroundResource(R.drawable.dialog_two);
				shareOptionFour.setVisibility(View.GONE);
				shareMenuView.findViewById(R.id.iv_icon_divider).setVisibility(View.GONE);
			}
		}

		// Listeners are attached even to options hidden above.
		shareOptionOne.setOnClickListener(new MallClickListener(this));
		shareOptionTwo.setOnClickListener(new ReloadClickListener(this));
		shareOptionThree.setOnClickListener(new WebViewCloseListener(this));
		shareOptionFour.setOnClickListener(new ShareClickListener(this));
	}

	private void bindListeners() {
		// The back image and the back layout both route to handleBack, which uses page history
		// before closing.
		backImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				handleBack();
			}
		});
		backLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				handleBack();
			}
		});
		findViewById(R.id.title_menu).setOnClickListener(new MenuToggleListener(this));
	}

	private void initWebContainer() {
		// Code 17476 comes back through handleLoginResult, which then calls setupWebView.
		if(needLogin && !MainApplication.getInstance().isLoggedIn()){
			requireLogin(17476);
		}else{
			setupWebView();
		}
		// The bar is made on the login path too: setupWebView runs again after login and its
		// chrome client drives this bar.
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		// Height is 2.5 dp converted to pixels; width fills the WebView.
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil
				.dpToPx(2.5f)));
		Drawable drawable = getResources().getDrawable(R.drawable.progress_horizontal);
		progressBar.setProgressDrawable(drawable);
		webView.addView(progressBar);
	}

	/**
	 * 开启硬件加速
	 */
	private void enableHardwareAccel() {
		// Window hardware acceleration is set only on API level 14 and above.
		int sdkVersion = getSdkVersion();
		if (sdkVersion >= 14) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}

	/**
	 * 获得sdk版本
	 * 
	 * @return int sdk版本
	 */
	private int getSdkVersion() {
		// Returns SDK_INT, or 0 if the conversion fails.
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return sdkVersion;
	}

	final void openShare() {
		// Nothing opens unless both the title and the share link are non-empty.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(shareLink)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("shareType", shareType);
		bundle.putString("title", title);
		bundle.putString("shareLink", shareLink);
		openActivity(WebViewAcitivty.this, ShareActivity.class, bundle);
	}

	@Override
	public void onClick(View view) {
		// Only the web_view_back view finishes the activity; other ids are ignored.
		switch (view.getId()) {
		case R.id.web_view_back:
			this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 在userAgent后拼接客户端标识
	 */
	private void appendUserAgent() {
		// The marker is appended once, so repeated loads do not grow the string: a user agent
		// ending in Safari/537.36 gains " xwapp_andriod" on the first load and then stays the
		// same.
		String ua = webSettings.getUserAgentString();
		if (ua == null || !ua.contains(" xwapp_andriod")) {
			webSettings.setUserAgentString(ua + " xwapp_andriod");
		}
	}

	private boolean isWeChatInstalled() {
		// Only apps with a launcher entry are seen, so the package counts as installed only if it
		// has a launcher activity.
		List<ResolveInfo> pInfo = queryLauncherActivities();
		for (ResolveInfo r : pInfo) {
			if (r.activityInfo.packageName.equals("com.tencent.mm")) {
				return true;
			}
		}
		return false;
	}
	
	public List queryLauncherActivities() {
		// Lists activities that answer ACTION_MAIN with CATEGORY_LAUNCHER, with no extra query
		// flags.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List lst = getPackageManager().queryIntentActivities(intent, 0);
		return lst;
	}

	
	final void handleBack() {
		// When the page can go back and the entry before the current one is the fixed login page,
		// the activity closes instead of returning to that page. Example: history [A, login, B]
		// has size 3 with login second to last, so it finishes; with [login, B] the size is 2 and
		// the WebView goes back.
		if (webView.canGoBack()) {
			if (urlHistory.size() > 2) {
				if (((String) urlHistory.get(urlHistory.size() - 2))
						.equals("http://www.carrier-app.example/mwap/login.jsp?redirectURL=http%3A%2F%2Fwww.carrier-app.example%2Fmwap%2Fimall.jsp")) {
					finish();
				} else {
					webView.goBack();
				}
			} else {
				webView.goBack();
			}
		} else {
			// On leaving, WebView cookies are wiped unless the page was opened as a market URL.
			if(!isMarketUrl){
				CookieManager.getInstance().removeAllCookie();
			}
			finish();
		}
	}

	@Override
	protected void handleLoginResult(UserInfo userInfo, int reqCode, int resCode) {
		// 17476 is the code initWebContainer sends when login is required first; any other code
		// that comes with a user reloads url through the user-agent path.
		if(reqCode == 17476){
			setupWebView();
		} else if(userInfo != null){
			loadUrlWithUserAgent(url);
		}
	}

	@Override
	protected void onLogout() {
		// Copies the HTTP client's cookies into the WebView store for url again after a logout.
		syncCookies(url);
	}
	
	public static void syncCookies(String url){
		// Builds cookies for a fixed dispatcher address, then copies each name=value pair into the
		// WebView store under the given url. Nothing is copied when the string or the parsed map
		// is null, and any exception is logged and swallowed.
		try {
			String cookieString = HttpRequestClient.buildCookies("http://www.carrier-app.example/appsrv/actionDispatcher.do");
			if (cookieString != null) {
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				Map cookieMap = CookieUtils.parseCookies(cookieString);
				if (cookieMap != null) {
					Iterator cookieKeyIterator = cookieMap.keySet().iterator();
					while (cookieKeyIterator.hasNext()) {
						String key = (String) cookieKeyIterator.next();
						String value = (String) cookieMap.get(key);
						// A map of jsessionid=1 and token=abc sets only token=abc, since the name
						// check ignores case.
						if (key != null && !key.equalsIgnoreCase("JSESSIONID")) {
							cookieManager.setCookie(url, key + "=" + value);
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtils2.error("set webview cookie", "e=" + e.getMessage());
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void setupWebView() {
		
		// The bridge object is exposed to page script as appObject.
		webView.addJavascriptInterface(new WebViewJsBridge(this), "appObject");
		// Remote content debugging is turned on only for debuggable builds on API 19 or above.
		if (android.os.Build.VERSION.SDK_INT >= 19
				&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		webSettings = webView.getSettings();
		// Cookies are copied before the first load so the first request carries them.
		syncCookies(url);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSaveFormData(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDatabaseEnabled(true);
		// The app-private database directory also serves as the geolocation database path.
		String appCachePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setGeolocationDatabasePath(appCachePath);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// Download, page and chrome events go to helper classes that receive this activity.
		webView.setDownloadListener(new WebDownloadListener(this));
		webView.setWebViewClient(new WebViewClientImpl(this));
		webView.setWebChromeClient(new WebChromeClientImpl(this));
		// The start URL becomes the first urlHistory entry; an empty url loads nothing.
		if(!TextUtils.isEmpty(url)){
			urlHistory.add(url);
			LogUtils2.debug("WebViewActivity", Arrays.toString(urlHistory.toArray()));
			loadUrlWithUserAgent(url);
		}
	}

	/**
	 * Loaded URLs in order; back handling compares its second-to-last entry with the login page.
	 */
	List urlHistory = new ArrayList();
	double latitude = 0;
	/**
	 * Filled in onResume from a GSM cell location; they keep their old values on CDMA or when no
	 * cell location is known.
	 */
	int cellId = 0;
	int lac = 0; 
	Handler networkHandler = new SavePhotoHandler(this);

	String getNetworkTypeName(int type) {
		// Maps a TelephonyManager network type to a short name; types not listed, such as
		// NETWORK_TYPE_UNKNOWN, give UNKNOWN.
		String strNetworkType = "UNKNOWN";
		switch (type) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			strNetworkType = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			strNetworkType = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			strNetworkType = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			strNetworkType = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			strNetworkType = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			strNetworkType = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			strNetworkType = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			strNetworkType = "EVDO_0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			strNetworkType = "EVDO_A";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			strNetworkType = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			strNetworkType = "LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			strNetworkType = "EHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			strNetworkType = "IDEN";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			strNetworkType = "EVDO_B";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			strNetworkType = "HSPAP";
			break;
		default:
			break;
		}
		return strNetworkType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		// The location client is shared through MainApplication, so it is configured here and
		// started only if it is not already running.
		locationClient = MainApplication.getInstance().locationClient;
		configureLocation();
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
		// Views are bound before initData and bindListeners, which both use them.
		bindViews();
		initData();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Loading a blank page clears what the WebView shows before the receiver and the share SDK
		// are released.
		webView.loadUrl("about:blank");
		webView.reload();
		// Pairs with registerReceiver in initData.
		unregisterReceiver(orderReceiver);
		ShareSDK.stopSDK(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Mirrors handleBack for the back key, including the login-page check; here finish is
		// called before the cookie wipe. Keys other than back go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			if (urlHistory.size() > 2 && ((String) urlHistory.get(urlHistory.size() - 2))
					.equals("http://www.carrier-app.example/mwap/login.jsp?redirectURL=http%3A%2F%2Fwww.carrier-app.example%2Fmwap%2Fimall.jsp")) {
				finish();
				handled = true;
			} else {
				webView.goBack();
				handled = true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (!isMarketUrl) {
				CookieManager.getInstance().removeAllCookie();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Relies on onResume having set telephonyManager and phoneStateListener.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh listener is created on every resume and listens for signal strength changes.
		phoneStateListener = new CellInfoListener(this);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		// getCellLocation is called again for each check; only a GSM location updates cellId and
		// lac.
		if (telephonyManager.getCellLocation() != null) {
			if (telephonyManager.getCellLocation() instanceof GsmCellLocation) {
				GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
				cellId = cellLocation.getCid();
				lac = cellLocation.getLac();
			} else if (telephonyManager.getCellLocation() instanceof CdmaCellLocation) {
			}
		}
		// Pairs with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the shared location client that onCreate started.
		if (locationClient != null) {
			locationClient.stop();
		}
	}

}
