package com.valvalio.ech.woxin.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The mall tab's web page talks to the app through the JS object "appObject"; these calls are made
 * the way a page makes them, and what the app sends back is read from the WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class WapJavascriptBridgeTest {

	private FragmentHostActivity host;
	private MarkWapFragment fragment;
	private WapJavascriptBridge page;

	@Before
	public void openMallTab() {
		host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
		fragment = new MarkWapFragment();
		host.show(fragment);
		shadowOf(Looper.getMainLooper()).idle();
		page = (WapJavascriptBridge) shadowOf(fragment.webView).getJavascriptInterface("appObject");
	}

	private String lastScript() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(fragment.webView).getLastLoadedUrl();
	}

	@Test
	public void mallPageIsLoadedWithTheAppUserAgent() {
		assertNotNull(page);
		assertEquals("http://wap.portal.example/mall/index.jsp", lastScript());
		assertTrue(fragment.webView.getSettings().getUserAgentString().endsWith(" xwapp_andriod"));
	}

	@Test
	public void pageReadsTheDevice() {
		assertEquals(Build.MODEL, page.getMobileModel());
		assertEquals(Build.DEVICE, page.getMobileDevice());
	}

	@Test
	public void payResultsAreHandedBackToThePage() {
		fragment.onPaySuccess();
		assertEquals("javascript:getPayReuslt('1')", lastScript());
		fragment.onPayFailure();
		assertEquals("javascript:getPayReuslt('0')", lastScript());
		fragment.getPrepayId2("wx'01", "s\\g");
		assertEquals("javascript:getPrepayId('wx\\'01','s\\\\g')", lastScript());
	}

	@Test
	public void failedContactReadTellsThePage() {
		fragment.handler.sendEmptyMessage(257);
		assertEquals("javascript:getContact('{\"resultCode\":0}')", lastScript());
	}

	@Test
	public void shareFromThePageOpensTheShareScreen() {
		page.toShareByWebView("2", "流量半价", "http://wap.example/s", "13800000000");
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("2", started.getStringExtra("shareType"));
		assertEquals("流量半价", started.getStringExtra("title"));
		assertEquals("http://wap.example/s", started.getStringExtra("shareLink"));
		assertEquals("13800000000", started.getStringExtra("smsMobile"));
	}

	@Test
	public void pickedContactGoesBackToThePage() {
		page.getAdress();
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(VoucherContactActivity.class.getName(), started.getComponent().getClassName());
		assertNotNull(fragment.refreshCallback);

		WebViewAcitivty.lastMessage = "张三";
		WebViewAcitivty.defaultText = "13800000000";
		fragment.refreshCallback.onSelectionChanged();
		assertEquals("javascript:getPhoneAdresst('张三','13800000000')", lastScript());
	}
}
