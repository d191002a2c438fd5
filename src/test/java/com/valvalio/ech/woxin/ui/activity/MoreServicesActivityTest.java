package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.DaoProvider;
import com.valvalio.ech.woxin.db.dao.ServiceItem;
import com.valvalio.ech.woxin.download.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * More services: a tap opens the entry's page, and the SMS-checked entry (id 14) asks for login, then
 * for the SMS check, then opens; the plug-in row of the bundled menu DB downloads its app. The grid of
 * the bundled menu DB and its 139 mail entry are in HomeEntriesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreServicesActivityTest {

	@Rule
	public ServerRule server = new ServerRule(null);
	private MoreServicesActivity activity;

	private static ServiceItem item(long id, String name, String url, int order) {
		ServiceItem s = new ServiceItem();
		s.setId(id);
		s.setCategoryId(1);
		s.setName(name);
		s.setUrl(url);
		s.setStatus("1");
		s.setBrowserFlag("0");
		s.setVersionCode(0);
		s.setSortOrder(order);
		return s;
	}

	@Before
	public void setUp() {
		ServerRule.offline();
		DaoProvider.getDefaultSession().getChildrenMenuDao().deleteAll();
		DaoProvider.getDefaultSession().getChildrenMenuDao().insert(item(101, "星级专区", "http://wap.starsea.example/XJ.thtml", 1));
		DaoProvider.getDefaultSession().getChildrenMenuDao().insert(item(14, "详单查询", "http://wap.portal.example/XD.thtml", 2));
		activity = Robolectric.buildActivity(MoreServicesActivity.class).setup().get();
		ServerRule.idleFor(100);
	}

	@After
	public void tearDown() {
		ServerRule.reset();
	}

	private void tap(int position) {
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void anEntryOpensItsPage() {
		ServerRule.login(0);
		tap(0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewAcitivty.class.getName(), started.getComponent().getClassName());
		assertEquals("http://wap.starsea.example/XJ.thtml", started.getStringExtra("url"));
		assertEquals("14", started.getStringExtra("shareType"));
	}

	@Test
	public void loggedOutAnEntryNeedingLoginOpensLoginFirst() {
		tap(0);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void theCheckedEntryAsksForLoginThenTheSmsCheckThenOpens() {
		tap(1);
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(2, login.requestCode);
		ServerRule.login(0);
		activity.handleLoginResult(MainApplication.getInstance().getUserInfo(), 2, 100);
		ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SMSChkCodeActivity.class.getName(), check.intent.getComponent().getClassName());
		assertEquals(2, check.requestCode);
		shadowOf(activity).receiveResult(check.intent, 10113, null);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewAcitivty.class.getName(), started.getComponent().getClassName());
		assertEquals("http://wap.portal.example/XD.thtml", started.getStringExtra("url"));
	}

	@Test
	public void thePlugInRowDownloadsItsAppFromTheServer() throws Exception {
		server.start(null);
		ServerRule.onWifi();
		ServerRule.bundledDb(null);
		activity = Robolectric.buildActivity(MoreServicesActivity.class).setup().get();
		final ServiceItem plug = activity.adapter.getItem(5);
		assertEquals("流量助手", plug.getName());
		// not downloaded yet: the tap offers the download, confirmed it comes from the server stand-in
		tap(5);
		ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_confirm).performClick();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return DownloadManager.getInstance().getState(plug.getPlugId()) == -1;
			}
		}));
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/flowhelper.apk").toPath()),
				Files.readAllBytes(new File(DownloadManager.getInstance().getFinalPath(plug.getPlugId())).toPath()));
	}
}
