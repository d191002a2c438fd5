package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.gis.LocationSourceActivity;
import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CipherUtils;
import com.valvalio.ech.woxin.utils.CookieUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app browser: the page's URL loads with the app's user agent, and the JS object appObject
 * answers the calls a page makes; pay results come back into the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewAcitivtyTest {

	private WebViewAcitivty activity;
	private WebView webView;
	private WebViewJsBridge bridge;

	@Before
	public void setUp() {
		ServerRule.login(0);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewAcitivty.class)
				.putExtra("title", "积分商城").putExtra("url", "http://wap.portal.example/JFGZ.thtml")
				.putExtra("shareType", "3").putExtra("shareLink", "http://wap.portal.example/JFGZ.thtml");
		activity = Robolectric.buildActivity(WebViewAcitivty.class, intent).setup().get();
		webView = (WebView) activity.findViewById(R.id.web_view);
		bridge = (WebViewJsBridge) shadowOf(webView).getJavascriptInterface("appObject");
	}

	@After
	public void tearDown() {
		ServerRule.reset();
	}

	private ShadowWebView web() {
		return shadowOf(webView);
	}

	@Test
	public void thePageLoadsWithTheAppUserAgent() {
		assertEquals("http://wap.portal.example/JFGZ.thtml", web().getLastLoadedUrl());
		assertTrue(webView.getSettings().getUserAgentString().endsWith(" xwapp_andriod"));
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertNotNull(bridge);
	}

	@Test
	public void aPageNeedingLoginAsksForItThenLoads() {
		ServerRule.reset();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewAcitivty.class)
				.putExtra("url", "http://wap.portal.example/XD.thtml").putExtra("isNeedLogin", true);
		WebViewAcitivty page = Robolectric.buildActivity(WebViewAcitivty.class, intent).setup().get();
		ShadowWebView pageView = shadowOf((WebView) page.findViewById(R.id.web_view));
		ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(17476, login.requestCode);
		assertNull(pageView.getLastLoadedUrl());

		ServerRule.login(0);
		shadowOf(page).receiveResult(login.intent, 100, new Intent().putExtra("loginUserBean", MainApplication.userInfo));
		assertEquals("http://wap.portal.example/XD.thtml", pageView.getLastLoadedUrl());
	}

	@Test
	public void theCallsAPageMakesAreExposedToJavaScript() throws Exception {
		String[] calls = { "encryptMobile", "getAdress", "getAdress2", "getAdressPoint", "getAppVersion",
				"getLocation", "getMobileDevice", "getMobileModel", "getMyContact", "getNetType", "getRadioAccess",
				"getStrengthAndCid", "initPageForApp", "obtainOrderNum", "savePoto", "shareByType",
				"toShareByWebView" };
		for (String name : calls) {
			boolean found = false;
			for (Method m : WebViewJsBridge.class.getMethods()) {
				if (m.getName().equals(name)) {
					assertNotNull(name, m.getAnnotation(JavascriptInterface.class));
					found = true;
				}
			}
			assertTrue(name, found);
		}
	}

	@Test
	public void encryptMobileGivesTheNumberUnderTheAppCipher() throws Exception {
		String value = bridge.encryptMobile();
		assertEquals(ServerRule.MOBILE, new String(CipherUtils.decrypt("", Base64Codec.decode(value)), "UTF-8"));
	}

	@Test
	public void getLocationAnswersTheLastFixAsJson() throws Exception {
		MainApplication.getInstance().currentLocation = "102.71,25.04";
		JSONObject location = new JSONObject(bridge.getLocation());
		assertEquals(102.71, location.getDouble("longitude"), 1e-9);
		assertEquals(25.04, location.getDouble("latitude"), 1e-9);
		MainApplication.getInstance().currentLocation = null;
		assertEquals("", bridge.getLocation());
	}

	@Test
	public void toShareByWebViewOpensTheShareScreen() {
		bridge.toShareByWebView("3", "优惠活动", "http://wap.portal.example/a.html", "13900000000");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("3", started.getStringExtra("shareType"));
		assertEquals("优惠活动", started.getStringExtra("title"));
		assertEquals("http://wap.portal.example/a.html", started.getStringExtra("shareLink"));
		assertEquals("13900000000", started.getStringExtra("smsMobile"));
	}

	@Test
	public void theTitleMenuOpensThePageMenuAndItsShareOpensTheShareScreen() {
		activity.findViewById(R.id.title_menu).performClick();
		android.view.View menu = activity.sharePopup.getContentView();
		assertTrue(activity.sharePopup.isShowing());
		assertEquals(android.view.View.GONE, menu.findViewById(R.id.share_option_one).getVisibility());
		menu.findViewById(R.id.share_option_four).performClick();
		assertFalse(activity.sharePopup.isShowing());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("积分商城", started.getStringExtra("title"));
	}

	@Test
	public void thePageIsToldWhenTheNetworkIsGone() {
		assertTrue(!"nonetwork".equals(bridge.getNetType()));
		ServerRule.offline();
		assertEquals("nonetwork", bridge.getNetType());
	}

	@Test
	public void backGoesThroughThePagesHistoryThenClosesItWithTheLoginCookies() {
		// the page opens with the app's login cookies
		CookieUtils.setSmsNoPwdLoginCookie("sso7");
		activity = Robolectric.buildActivity(WebViewAcitivty.class, activity.getIntent()).setup().get();
		webView = (WebView) activity.findViewById(R.id.web_view);
		String first = web().getLastLoadedUrl();
		assertTrue(CookieManager.getInstance().getCookie(first).contains("SmsNoPwdLoginCookie=sso7"));

		// a link followed in the page, then back
		web().getWebViewClient().shouldOverrideUrlLoading(webView, "http://wap.portal.example/JFDH.thtml");
		assertEquals("http://wap.portal.example/JFDH.thtml", web().getLastLoadedUrl());
		// the renderer's part: both pages in its history
		web().pushEntryToHistory(first);
		web().pushEntryToHistory("http://wap.portal.example/JFDH.thtml");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, web().getGoBackInvocations());
		assertFalse(activity.isFinishing());
		// back on the first page closes it and drops the cookies
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
		String left = CookieManager.getInstance().getCookie(first);
		assertTrue(left == null || !left.contains("sso7"));
	}

	@Test
	public void thePageTitleShowsInTheTitleBar() {
		bridge.initPageForApp("积分兑换");
		activity.updateTitle();
		assertEquals("积分兑换", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void payResultsComeBackIntoThePage() {
		activity.sendBroadcast(new Intent("com.alik.ech.woxin.WXORDER").putExtra("type", 1));
		ServerRule.idleFor(0);
		assertEquals("javascript:getPayReuslt('1')", web().getLastLoadedUrl());
		activity.sendBroadcast(new Intent("com.alik.ech.woxin.WXORDER").putExtra("type", 3)
				.putExtra("prepayId", "wx123").putExtra("orderNum", "NO9"));
		ServerRule.idleFor(0);
		assertEquals("javascript:getPrepayId('wx123','NO9')", web().getLastLoadedUrl());
	}

	@Test
	public void alipayFromThePageEndsUnpaidInThePage() throws Exception {
		// nine arguments: the Alipay order; the payment stand-in leaves it unpaid
		bridge.obtainOrderNum("2016000000000001", "seller@example", "NO7", "0.01", "话费", "话费充值", "", "RSA",
				"utf-8");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "javascript:getPayReuslt('0')".equals(web().getLastLoadedUrl());
			}
		}));
	}

	@Test
	public void wechatPrepayFromThePageGivesThePageItsPrepayIdButNoPayment() throws Exception {
		ResolveInfo wechat = new ResolveInfo();
		wechat.activityInfo = new ActivityInfo();
		wechat.activityInfo.packageName = "com.tencent.mm";
		wechat.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), wechat);
		// ten arguments: the WeChat order (the eighth is handed on as the prepay id, the second as the
		// order number); the prepay stand-in never pays
		bridge.obtainOrderNum("1.00", "ORDER8", "话费", "http://notify.example/", "wxapp", "mch1", "key1", "PREPAY8",
				"0.01", "body");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "javascript:getPrepayId('PREPAY8','ORDER8')".equals(web().getLastLoadedUrl());
			}
		}));
	}

	@Test
	public void aPhotoFromThePageIsSavedAndThePageIsTold() throws Exception {
		// the app's folder on the external storage, as the start makes it for the image cache
		new File(Environment.getExternalStorageDirectory(), "ynmcc").mkdirs();
		final byte[] png = Files.readAllBytes(new File("stubs/server/data/files/a101.png").toPath());
		HttpServer images = ServerRule.serve("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				boolean missing = ex.getRequestURI().toString().contains("none");
				ServerRule.reply(ex, missing ? 404 : 200, missing ? new byte[0] : png);
			}
		});
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(images.getAddress().getPort()));
		try {
			bridge.savePoto("http://img.example/a101.png", "%E6%B5%B7%E6%8A%A5");
			assertTrue(ServerRule.await(new ServerRule.Condition() {
				public boolean met() {
					return "javascript:savePhotoResult('1')".equals(web().getLastLoadedUrl());
				}
			}));
			assertTrue(new File(Environment.getExternalStorageDirectory(), "ynmcc/pic/海报.png").length() > 0);

			// an image the server has not got: the page is told it failed
			bridge.savePoto("http://img.example/none.png", "none");
			assertTrue(ServerRule.await(new ServerRule.Condition() {
				public boolean met() {
					return "javascript:savePhotoResult('0')".equals(web().getLastLoadedUrl());
				}
			}));
		} finally {
			images.stop(0);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void thePointPickedOnTheMapGoesBackToThePage() {
		bridge.getAdressPoint();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LocationSourceActivity.class.getName(), started.getComponent().getClassName());
		LocationSourceActivity map = Robolectric.buildActivity(LocationSourceActivity.class, started).setup().get();
		map.a(new LatLng(25.04, 102.71));
		map.findViewById(R.id.confirm_tv).performClick();
		ServerRule.idleFor(0);
		assertTrue(web().getLastLoadedUrl().startsWith("javascript:saveAdrees('{"));
		assertTrue(web().getLastLoadedUrl().contains("102.71"));
	}

	@Test
	public void thePhonesMobileContactsGoBackToThePage() throws Exception {
		ContentResolver phone = PhoneContacts.install();
		PhoneContacts.add(phone, "张三", "13900000001");
		PhoneContacts.add(phone, "李四", "02088888888");
		bridge.getMyContact();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return web().getLastLoadedUrl().startsWith("javascript:getContact('{\"resultCode\":1");
			}
		}));
		String js = web().getLastLoadedUrl();
		assertTrue(js.contains("张三") && js.contains("13900000001"));
		assertFalse(js.contains("02088888888"));
	}

	@Test
	public void noContactsAnswersResultCodeZero() {
		activity.resultHandler.sendEmptyMessage(257);
		ServerRule.idleFor(0);
		assertEquals("javascript:getContact('{\"resultCode\":0}')", web().getLastLoadedUrl());
	}

	@Test
	public void fileLinksGoToAnotherApp() {
		web().getWebViewClient().shouldOverrideUrlLoading(webView, "http://wap.portal.example/app.apk");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://wap.portal.example/app.apk", started.getDataString());
	}
}
