package com.valvalio.ech.woxin.ui.activity.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import appserver.AppServer;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.ui.activity.PhoneContacts;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.ui.activity.WebViewJsBridge;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.FriendInfo;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.RechargeItem;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The friend picker over the phone's contacts: from the top-up screen a picked friend's number
 * fills the number row; opened by the web bridge with a search text, it lists the names holding the
 * text and hands the pick to the page's fields and callback.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherContactActivityTest {

	private AppServer server;

	@Before
	public void phone() throws Exception {
		ContentResolver cr = PhoneContacts.install();
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		PhoneContacts.add(cr, "张三", "+86 138-0000-0001");
		PhoneContacts.add(cr, "李四", "139 0000 0002");
		PhoneContacts.add(cr, "张小明", "13700000003");
	}

	@After
	public void tearDown() {
		MainApplication.userInfo = null;
		if (server != null) {
			server.stop();
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static int row(VoucherContactActivity a, String name) {
		for (int i = 0; i < a.contacts.size(); i++) {
			if (name.equals(((FriendInfo) a.contacts.get(i)).getFriendName())) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void topUpTakesThePickedFriendsNumber() throws Exception {
		File dir = Files.createTempDirectory("voucher-contact").toFile();
		String info = "{\"provinceAct\":[{\"name\":\"100元\",\"gradeMoney\":\"100\",\"isShow\":\"0\",\"giveMoney\":\"9.8\",\"rewardFee\":\"0\"}],"
				+ "\"payModes\":[{\"id\":\"2\",\"name\":\"支付宝\",\"isSelect\":\"1\"}],"
				+ "\"voucherMessage\":\"\",\"voucherBanner\":\"\",\"voucherBannerUrl\":\"\"}";
		String store = "{\"users\":{},\"public\":{\"voucherInfo\":" + info + "},\"reads\":{\"/aliPay queryVoucherInfo\":\"voucherInfo\"}}";
		Files.write(new File(dir, "store.json").toPath(), store.getBytes("UTF-8"));
		server = new AppServer(0, dir).start();
		server.useAsProxy();
		UserInfo user = new UserInfo();
		user.setMobile("13800000009");
		MainApplication.userInfo = user;
		VoucherClientActivity client = Robolectric.buildActivity(VoucherClientActivity.class).setup().get();
		for (int i = 0; i < 250 && client.phoneEntries == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("13800000009", ((RechargeItem) client.phoneEntries.get(0)).getName());

		client.openContactPicker(0);
		Intent next = shadowOf(client).getNextStartedActivity();
		VoucherContactActivity picker = Robolectric.buildActivity(VoucherContactActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, picker.contactList.getAdapter().getCount());
		picker.contactList.performItemClick(null, row(picker, "李四"), 0);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(picker.isFinishing());
		assertEquals("13900000002", ((RechargeItem) client.phoneEntries.get(0)).getName());
	}

	@Test
	public void webBridgeSearchListsNamesHoldingTheTextAndHandsThePickToThePage() {
		UserInfo user = new UserInfo();
		user.setMobile("13800000009");
		MainApplication.userInfo = user;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewAcitivty.class)
				.putExtra("title", "充值").putExtra("url", "http://wap.portal.example/cz.thtml");
		WebViewAcitivty web = Robolectric.buildActivity(WebViewAcitivty.class, page).setup().get();
		WebView webView = (WebView) web.findViewById(R.id.web_view);
		WebViewJsBridge bridge = (WebViewJsBridge) shadowOf(webView).getJavascriptInterface("appObject");

		bridge.getAdress2("小");
		Intent next = shadowOf(web).getNextStartedActivity();
		VoucherContactActivity a = Robolectric.buildActivity(VoucherContactActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("小", a.searchEdit.getText().toString());
		assertEquals(1, a.contactList.getAdapter().getCount());

		a.contactList.performItemClick(null, 0, 0);
		assertEquals("javascript:getPhoneAdresst('张小明','13700000003')", shadowOf(webView).getLastLoadedUrl());
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyPhoneShowsTheEmptyView() throws Exception {
		PhoneContacts.install();
		VoucherContactActivity a = Robolectric.buildActivity(VoucherContactActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.overlayText, a.contactList.getEmptyView());
	}
}
