package com.valvalio.ech.woxin.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.db.DaoProvider;
import com.valvalio.ech.woxin.setup.DatabaseInitializer;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.dao.localdb.LocalMsg;
import com.valvalio.ech.woxin.db.dao.localdb.MessageDao;
import com.valvalio.ech.woxin.model.MessageTypeItem;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.cookie.CookieStore;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.utils.AppPrefs;
import com.valvalio.ech.woxin.utils.FileCache;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/**
 * J45 from the start of the path: the "my" tab's message entry opens the message centre, which asks
 * the server stand-in for the categories (/home queryMessagesType) and lists them with the local
 * messages; a category opens its list, and a tapped message is saved read with its other columns
 * kept and opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreFromHomeTest {

	private static final String MOBILE = "13800000001";
	private AppServer server;
	private MessageDao dao;

	@Before
	public void setUp() throws Exception {
		// the bundled menu DB, installed as on first start (the home's bottom bar reads it)
		for (String name : new String[] { "cachedDao", "cachedSession" }) {
			java.lang.reflect.Field f = DaoProvider.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		AppConfig.databasesDir = RuntimeEnvironment.getApplication().getDatabasePath("ecmcc.db").getParent() + "/";
		DatabaseInitializer.copyDatabase();
		server = new AppServer(0, new File("stubs/server/data")).start();
		server.useAsProxy();
		UserInfo user = new UserInfo();
		user.setMobile(MOBILE);
		MainApplication.userInfo = user;
		FileCache.getDefault(RuntimeEnvironment.getApplication()).put("loginMobile", MOBILE);
		RuntimeEnvironment.getApplication().getSharedPreferences("sso_login_info", 0).edit()
				.putLong("sso_login_time", System.currentTimeMillis()).commit();
		AppPrefs.getInstance().setCurrentMenuTab("TAB_MY");
		dao = DaoManager.getSession().getMessageDao();
		dao.deleteAll();
		DaoManager.getSession().getMessageTypeDao().deleteAll();
		LocalMsg msg = new LocalMsg();
		msg.setMsgId("m-7");
		msg.setTitle("12月账单已出");
		msg.setContent("本月话费86.50元");
		msg.setType("1");
		msg.setExtra(MOBILE);
		msg.setSender("10086");
		msg.setTime("2026-12-01 09:00:00");
		msg.setUrl("http://wap.example/bill/12");
		msg.setState(0);
		dao.insert(msg);
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		MainApplication.userInfo = null;
		FileCache.getDefault(RuntimeEnvironment.getApplication()).remove("loginMobile");
		CookieStore.getInstance().clear();
	}

	private static boolean await(java.util.concurrent.Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (c.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return c.call();
	}

	@Test
	public void messageEntryListsTheCategoriesAndATapReadsTheMessage() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Fragment my = home.getSupportFragmentManager().findFragmentByTag("TAB_MY");
		shadowOf(home).clearNextStartedActivities();
		my.getView().findViewById(R.id.message_panel).performClick();
		Intent centre = shadowOf(home).getNextStartedActivity();
		assertEquals(MsgCenterActivity.class.getName(), centre.getComponent().getClassName());

		final MsgCenterActivity list = Robolectric.buildActivity(MsgCenterActivity.class, centre).setup().get();
		final JSONArray types = new JSONObject(new String(java.nio.file.Files.readAllBytes(
				new File("stubs/server/data/store.json").toPath()), "UTF-8")).getJSONObject("public").getJSONArray("messageTypes");
		assertTrue(await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return list.msgList.size() == types.length() && ((MessageTypeItem) list.msgList.get(0)).getMsg() != null;
			}
		}));
		MessageTypeItem first = (MessageTypeItem) list.msgList.get(0);
		assertEquals("1", first.getTypeId());
		assertEquals(1, first.getUnReadMsgNumByType());
		assertEquals(types.length(), DaoManager.getSession().getMessageTypeDao().loadAll().size());

		list.onItemClick(null, null, 0, 0);
		Intent category = shadowOf(list).getNextStartedActivity();
		assertEquals(MsgCenterDetailActivity.class.getName(), category.getComponent().getClassName());

		MsgCenterDetailActivity detail = Robolectric.buildActivity(MsgCenterDetailActivity.class, category).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, detail.detailAdapter.getCount());
		detail.onItemClick(null, null, 0, 0);
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebViewAcitivty.class.getName(), page.getComponent().getClassName());
		assertEquals("http://wap.example/bill/12", page.getStringExtra("url"));

		LocalMsg saved = dao.loadAll().get(0);
		assertEquals(Integer.valueOf(1), saved.getState());
		assertEquals("m-7", saved.getMsgId());
		assertEquals("1", saved.getType());
		assertEquals(MOBILE, saved.getExtra());
		assertEquals("10086", saved.getSender());
		assertEquals("本月话费86.50元", saved.getContent());
	}
}
