package com.valvalio.ech.woxin.ui.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import appserver.AppServer;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.DaoProvider;
import com.valvalio.ech.woxin.setup.DatabaseInitializer;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.db.history.BusinessQuery;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.cookie.CookieStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The business screens list the bundled catalogue (ecmcc.db) and ask the server stand-in about the same
 * sids: user 13800000001 has the 10 yuan data pack (GPRS10) and the 58 yuan 4G plan (TC58) open.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessJobsTest {

	static final String MOBILE = "13800000001";
	private AppServer server;

	@Before
	@SuppressWarnings("unchecked")
	public void setUp() throws Exception {
		for (String name : new String[] { "cachedDao", "cachedSession" }) {
			Field f = DaoProvider.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		AppConfig.databasesDir = RuntimeEnvironment.getApplication().getDatabasePath("ecmcc.db").getParent() + "/";
		DatabaseInitializer.copyDatabase();
		CookieStore.getInstance().clear();
		server = new AppServer(0, new File("stubs/server/data")).start();
		server.useAsProxy();
		UserInfo user = new UserInfo();
		user.setMobile(MOBILE);
		user.setClientLoginState(1);
		MainApplication.userInfo = user;
		Field f = AppServer.class.getDeclaredField("api");
		f.setAccessible(true);
		Object api = f.get(server);
		Field s = api.getClass().getDeclaredField("sessions");
		s.setAccessible(true);
		((Map<String, String>) s.get(api)).put("business", MOBILE);
		CookieStore.getInstance().saveCookie("http://api.mobile-service.example/appsrv/actionDispatcher.do",
				"JSESSIONID=business; Path=/");
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		MainApplication.userInfo = null;
		CookieStore.getInstance().clear();
	}

	static boolean await(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (c.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	private static SimpleOneBusinessActivity openSimpleOne(int bid) {
		BusinessInfo b = BusinessQuery.getInstance().findBisById(bid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleOneBusinessActivity.class);
		intent.putExtra("simple_one", b);
		return Robolectric.buildActivity(SimpleOneBusinessActivity.class, intent).setup().get();
	}

	@Test
	public void openedBusinessOfTheCatalogueShowsAsOpenAndAClosedOneOffersSubscribe() throws Exception {
		final SimpleOneBusinessActivity open = openSimpleOne(1001);
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return open.findViewById(R.id.open_rate).getVisibility() == View.GONE
						&& open.findViewById(R.id.button_panel).getVisibility() == View.GONE;
			}
		}));
		final SimpleOneBusinessActivity closed = openSimpleOne(1003);
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return closed.findViewById(R.id.open_rate).getVisibility() == View.VISIBLE
						&& closed.findViewById(R.id.button_panel).getVisibility() == View.VISIBLE;
			}
		}));
	}

	@Test
	public void planChangeShowsThePlansAndTheCurrentPlan() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MealChangeActivity.class);
		intent.putExtra("bid", "4001");
		final MealChangeActivity a = Robolectric.buildActivity(MealChangeActivity.class, intent).setup().get();
		assertEquals(2, ((GridView) a.findViewById(R.id.combo_meal_grid)).getAdapter().getCount());
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return a.selectedMeal != null;
			}
		}));
		assertEquals("4G飞享58元套餐", ((TextView) a.findViewById(R.id.order_tip)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.combo_meal_header).getVisibility());
		a.findViewById(R.id.order_btn).performClick();
		TextView name = (TextView) a.dialog.findViewById(R.id.dialog_combo_item_name);
		assertEquals("4G飞享58元套餐", name.getText().toString());
	}
}
