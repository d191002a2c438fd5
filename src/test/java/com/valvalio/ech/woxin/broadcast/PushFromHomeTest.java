package com.valvalio.ech.woxin.broadcast;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvovia.bdpush.util.ConfigUtil;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push from the start: the home screen starts the push work, the bind result reaches the app's push
 * receiver, which registers the device (/push deviceReg) and, on its good reply, binds it to the
 * logged-in number (/push deviceBind): the server stand-in then holds the device under that user.
 */
@RunWith(RobolectricTestRunner.class)
public class PushFromHomeTest {

	@Rule
	public ServerRule server = new ServerRule().loggedIn(1, false);

	@Before
	public void setUp() throws Exception {
		ServerRule.bundledDb("TAB_MAIN");
		ConfigUtil.setPushStarted(RuntimeEnvironment.getApplication(), false);
	}

	@Test
	public void homeStartRegistersAndBindsTheDevice() throws Exception {
		Robolectric.buildActivity(HomeActivity.class).setup();
		final String device = RuntimeEnvironment.getApplication().getSharedPreferences("baidu_push_stand_in",
				Context.MODE_PRIVATE).getString("channel_id", null) + "_"
				+ RuntimeEnvironment.getApplication().getSharedPreferences("baidu_push_stand_in",
						Context.MODE_PRIVATE).getString("user_id", null);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() throws Exception {
				return server.user().getJSONArray("devices").toString().contains("\"" + device + "\"");
			}
		}));
	}
}
