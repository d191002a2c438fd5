package com.valvalio.ech.woxin.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.qrcode.ui.CaptureActivity;
import com.valvalio.ech.woxin.ui.activity.AddressBookActivity;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.SMSChkCodeActivity;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.ui.widget.menu.MenuItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The bottom bar and the "my" tab in HomeActivity against the server stand-in: the bottom bar opens the discover tab,
 * which shows the /find reply and whose shortcuts open their screens; the mall tab loads its page in
 * the WebView and answers the page's bridge calls; the points and "my" tabs show the user's figures.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	@Rule
	public ServerRule server = new ServerRule();
	private HomeActivity home;

	@Before
	public void installMenus() throws Exception {
		ServerRule.bundledDb("TAB_MAIN");
	}

	/** Taps the bottom bar's item of this menu id and returns the tab fragment it shows. */
	private Fragment tapTab(int menuId, String tag) {
		for (Object item : home.getSlideMenu().getItems()) {
			if (((MenuItem) item).getId() == menuId) {
				((MenuItem) item).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		home.getSupportFragmentManager().executePendingTransactions();
		Fragment tab = home.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(tab);
		assertTrue(tab.isVisible());
		return tab;
	}

	@Test
	public void discoverTabShowsTheFindReplyAndItsShortcutsOpenTheirScreens() throws Exception {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final FindFragment find = (FindFragment) tapTab(1, "TAB_SERVICE");
		final JSONObject reply = server.pub("find");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() throws Exception {
				return reply.getString("score").equals(find.headerText.getText().toString());
			}
		}));

		shadowOf(home).clearNextStartedActivities();
		find.getView().findViewById(R.id.shortcut_layout3).performClick();
		assertEquals(CaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// the shake needs a login first
		find.getView().findViewById(R.id.shortcut_layout2).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mallTabLoadsItsPageAndAnswersThePage() throws Exception {
		ServerRule.login(0);
		server.session();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final MarkWapFragment mall = (MarkWapFragment) tapTab(2, "TAB_MARKET");
		assertEquals(mall.getUrl(), shadowOf(mall.webView).getLastLoadedUrl());
		assertTrue(mall.webView.getSettings().getUserAgentString().endsWith(" xwapp_andriod"));

		// the page calls appObject as it would from its script
		WapJavascriptBridge page = (WapJavascriptBridge) shadowOf(mall.webView).getJavascriptInterface("appObject");
		assertEquals(Build.MODEL, page.getMobileModel());
		assertTrue(page.encryptMobile().length() > 0);
		// the WeChat pay result reaches the page through the home screen
		home.sendBroadcast(new Intent("com.alik.ech.woxin.WXORDER_home").putExtra("type", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:getPayReuslt('1')", shadowOf(mall.webView).getLastLoadedUrl());
		home.sendBroadcast(new Intent("com.alik.ech.woxin.WXORDER_home").putExtra("type", 3)
				.putExtra("prepayId", "wx01").putExtra("orderNum", "N8"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:getPrepayId('wx01','N8')", shadowOf(mall.webView).getLastLoadedUrl());

		// the page's WeChat order (ten arguments) needs the WeChat client, which this phone lacks
		page.obtainOrderNum("0.01", "NO8", "话费", "http://notify.example/", "wxapp", "mch1", "", "", "body", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("微信支付需要安装微信客户端，请安装最新的微信客户端！", ShadowToast.getTextOfLatestToast());
		// its Alipay order (nine arguments) is signed and paid through the payment stand-in, which leaves it
		// unpaid: the result comes back to the page through the home screen
		page.obtainOrderNum("0.01", "NO7", "话费", "http://notify.example/", "seller@example", "2088000000000000", "",
				"", "");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "javascript:getPayReuslt('0')".equals(shadowOf(mall.webView).getLastLoadedUrl());
			}
		}));
	}

	@Test
	public void pointsAndMyTabsShowTheUsersFigures() throws Exception {
		ServerRule.login(0);
		server.session();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final JSONObject user = server.user();

		final MyMobileFragment my = (MyMobileFragment) tapTab(5, "TAB_MY");
		boolean shown2 = ServerRule.await(new ServerRule.Condition() {
			public boolean met() throws Exception {
				return user.getJSONObject("points").getString("integral").equals(ServerRule.text(my.getView(), R.id.level_value));
			}
		});
		assertTrue(String.valueOf(ServerRule.texts(my.getView()).toString()), shown2);
		// the reply stops the refresh icon's spin
		assertNull(my.refreshIcon.getAnimation());
		// the contact backup row: named so, it opens the SMS check, then the address book
		View book = my.getView().findViewById(R.id.address_book);
		assertEquals("[通讯录]", ServerRule.texts(book).toString());
		shadowOf(home).clearNextStartedActivities();
		book.performClick();
		Intent check = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(SMSChkCodeActivity.class.getName(), check.getComponent().getClassName());
		shadowOf(home).receiveResult(check, 10113, null);
		assertEquals(AddressBookActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		final ScoreFragment points = (ScoreFragment) tapTab(4, "TAB_SCORE");
		boolean shown3 = ServerRule.await(new ServerRule.Condition() {
			public boolean met() throws Exception {
				return user.getJSONObject("points").getString("integral").equals(ServerRule.text(points.getView(), R.id.text_current_integral));
			}
		});
		assertTrue(String.valueOf(ServerRule.texts(points.getView()).toString()), shown3);
	}
}
