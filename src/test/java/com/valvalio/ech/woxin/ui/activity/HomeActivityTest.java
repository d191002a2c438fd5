package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.valvalio.ech.woxin.model.TripleInfo;
import com.valvalio.ech.woxin.utils.AppPrefs;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.valvalio.ech.woxin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Main shell: the bottom tabs, back going to the main tab and then asking to leave, and the
 * forced-upgrade prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backGoesToTheMainTabThenAsksToLeave() {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		a.onItemClick(1);
		idle();
		assertEquals("TAB_SERVICE", AppPrefs.getInstance().getCurrentMenuTab());
		assertNotNull(a.getSupportFragmentManager().findFragmentByTag("TAB_SERVICE"));

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals("TAB_MAIN", AppPrefs.getInstance().getCurrentMenuTab());

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertNotNull(a.exitDialog);
		assertTrue(a.exitDialog.isShowing());
	}

	@Test
	public void forcedUpgradeAsksBeforeAnythingElse() {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TripleInfo info = new TripleInfo();
		info.setType("3");
		info.setUpdateInfo("发现新版本，请升级后使用");
		info.setApkUrl("http://downloads.example/app.apk");
		new HomeUpdateHandler(a).handleMessage(Message.obtain(null, 10003, info));
		idle();
		Dialog d = a.updateDialog;
		assertNotNull(d);
		assertTrue(d.isShowing());
		assertEquals(d, ShadowDialog.getLatestDialog());
	}

	@Test
	public void paymentResultReachesTheWapPage() {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Fragment market = a.getFragment("TAB_MARKET");
		idle();
		WebView web = (WebView) market.getView().findViewById(R.id.webv_wap);

		a.getApplicationContext().sendBroadcast(new Intent("com.alik.ech.woxin.WXORDER_home").putExtra("type", 1));
		idle();
		assertEquals("javascript:getPayReuslt('1')", shadowOf(web).getLastLoadedUrl());

		a.getApplicationContext().sendBroadcast(new Intent("com.alik.ech.woxin.WXORDER_home").putExtra("type", 2));
		idle();
		assertEquals("javascript:getPayReuslt('0')", shadowOf(web).getLastLoadedUrl());
	}
}
