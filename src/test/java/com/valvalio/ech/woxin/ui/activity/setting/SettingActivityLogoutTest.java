package com.valvalio.ech.woxin.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.net.cookie.CookieStore;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.utils.FileCache;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/** J05: a password login on the server stand-in, then logout from Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityLogoutTest {

	private AppServer server;

	@Before
	public void setUp() throws Exception {
		MainApplication.userInfo = null;
		CookieStore.getInstance().clear();
		server = new AppServer(0, new File("stubs/server/data")).start();
		server.useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		MainApplication.userInfo = null;
	}

	private static boolean await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	private Map<?, ?> field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (Map<?, ?>) f.get(o);
	}

	@Test
	public void logoutEndsTheSessionAndForgetsTheLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return MainApplication.userInfo != null;
			}
		}));
		assertEquals("13800000001", FileCache.getDefault(login).getAsString("loginMobile"));
		assertEquals(1, field(server.api, "sessions").size());
		assertTrue(!field(CookieStore.getInstance(), "cookies").isEmpty());

		final SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.setting_login_out).getVisibility());
		a.findViewById(R.id.setting_login_out).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertNotNull(confirm);
		confirm.findViewById(R.id.core_dialog_confirm).performClick();
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.setting_login_out).getVisibility() == View.GONE;
			}
		}));
		assertNull(MainApplication.userInfo);
		assertNull(FileCache.getDefault(a).getAsString("loginMobile"));
		assertEquals(0, field(server.api, "sessions").size());
		assertTrue(field(CookieStore.getInstance(), "cookies").isEmpty());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnSettingLogin).getVisibility());
	}
}
