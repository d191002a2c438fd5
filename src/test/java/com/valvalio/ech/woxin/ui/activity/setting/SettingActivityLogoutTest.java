package com.valvalio.ech.woxin.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.net.cookie.CookieStore;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.utils.FileCache;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A password login on the server stand-in, then logout from Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityLogoutTest {

	@Rule
	public ServerRule server = new ServerRule();

	private static Map<?, ?> field(Object o, String name) throws Exception {
		return (Map<?, ?>) ServerRule.field(o, name);
	}

	@Test
	public void logoutEndsTheSessionAndForgetsTheLogin() throws Exception {
		LoginActivity login = ServerRule.passwordLogin(null, "13800000001", "123456");
		assertEquals("13800000001", FileCache.getDefault(login).getAsString("loginMobile"));
		assertEquals(1, field(server.server.api, "sessions").size());
		assertTrue(!field(CookieStore.getInstance(), "cookies").isEmpty());

		final SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.setting_login_out).getVisibility());
		a.findViewById(R.id.setting_login_out).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertNotNull(confirm);
		confirm.findViewById(R.id.core_dialog_confirm).performClick();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.setting_login_out).getVisibility() == View.GONE;
			}
		}));
		assertNull(MainApplication.userInfo);
		assertNull(FileCache.getDefault(a).getAsString("loginMobile"));
		assertEquals(0, field(server.server.api, "sessions").size());
		assertTrue(field(CookieStore.getInstance(), "cookies").isEmpty());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnSettingLogin).getVisibility());
	}
}
