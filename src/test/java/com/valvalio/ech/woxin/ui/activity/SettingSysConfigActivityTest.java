package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.setting.SettingActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * System switches, opened from the settings: the login-SMS reminder follows the server ("1" is off) and changes
 * when the server saves it, on and off; the flow reminder asks a logged-out user to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingSysConfigActivityTest {

	@Rule
	public ServerRule server = new ServerRule(null);

	private SettingSysConfigActivity open(String state) throws Exception {
		server.start(ServerRule.publicRead("/setting queryLoginSmsState", "loginSms", "\"" + state + "\""));
		final SettingSysConfigActivity a = Robolectric.buildActivity(SettingSysConfigActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return a.findViewById(R.id.sysconfig_content_scrollview).getVisibility() == View.VISIBLE;
			}
		}));
		return a;
	}

	@Test
	public void fromTheSettingsTheLoginSmsSwitchIsSavedOnTheServer() throws Exception {
		server.start(null);
		// a user that the shipped store lacks, with the reminder off
		final JSONObject saved = new JSONObject(server.user().toString()).put("password", "975310")
				.put("settings", new JSONObject().put("loginSms", "1"));
		server.store().getJSONObject("users").put("13912340048", saved);
		ServerRule.passwordLogin(null, "13912340048", "975310");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_sysConfig).performClick();
		Intent opened = shadowOf(settings).getNextStartedActivity();
		assertEquals(SettingSysConfigActivity.class.getName(), opened.getComponent().getClassName());
		final SettingSysConfigActivity a = Robolectric.buildActivity(SettingSysConfigActivity.class, opened).setup().get();
		final View sms = a.findViewById(R.id.sysconfig_login_sms_switch);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return a.findViewById(R.id.sysconfig_content_scrollview).getVisibility() == View.VISIBLE;
			}
		}));
		for (final boolean on : new boolean[] { true, false }) {
			assertEquals(!on, sms.isSelected());
			sms.performClick();
			assertTrue(ServerRule.await(new ServerRule.Condition() {
				public boolean met() throws Exception {
					return sms.isSelected() == on && (on ? "0" : "1").equals(saved.getJSONObject("settings").getString("loginSms"));
				}
			}));
		}
	}

	@Test
	public void stateOneMeansOff() throws Exception {
		ServerRule.login(0);
		SettingSysConfigActivity a = open("1");
		assertFalse(a.findViewById(R.id.sysconfig_login_sms_switch).isSelected());
	}

	@Test
	public void theFlowReminderAsksALoggedOutUserToLogIn() throws Exception {
		SettingSysConfigActivity a = open("0");
		a.findViewById(R.id.sysconfig_flow_switch).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("使用此功能请先登录！", ((TextView) dialog.findViewById(R.id.core_dialog_message)).getText().toString());
		assertFalse(a.findViewById(R.id.sysconfig_flow_switch).isSelected());
		dialog.findViewById(R.id.core_dialog_confirm).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void backAnswers200() throws Exception {
		ServerRule.offline();
		SettingSysConfigActivity a = Robolectric.buildActivity(SettingSysConfigActivity.class).setup().get();
		assertTrue(ServerRule.showsError(a.findViewById(R.id.sysconfig_loading_indicator)));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertEquals(200, shadowOf(a).getResultCode());
	}

	@Test
	public void thePushSwitchIsSentForTheBoundDeviceAndKeptOnConfirmation() throws Exception {
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("push_channelId", "c7")
				.putString("push_userId", "u7").putInt("push_errorCode", 0).commit();
		app.getSharedPreferences("push_xml", 0).edit().putBoolean("push_state", true).commit();
		SettingSysConfigActivity a = open("0");
		View push = a.findViewById(R.id.sysconfig_sound_switch);
		assertTrue(push.isSelected());
		push.performClick();
		assertFalse(push.isSelected());
		final org.json.JSONObject store = server.store();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return store.optJSONObject("push").has("switches");
			}
		}));
		assertEquals("1", store.getJSONObject("push").getJSONObject("switches").getString("c7_u7"));
		final android.content.SharedPreferences prefs = app.getSharedPreferences("push_xml", 0);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return !prefs.getBoolean("push_state", true);
			}
		}));
	}

	@Test
	public void offlineThePushSwitchTurnsBack() throws Exception {
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		app.getSharedPreferences("push_xml", 0).edit().putBoolean("push_state", true).commit();
		SettingSysConfigActivity a = open("0");
		ServerRule.offline();
		View push = a.findViewById(R.id.sysconfig_sound_switch);
		push.performClick();
		assertFalse(push.isSelected());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(push.isSelected());
		assertTrue(app.getSharedPreferences("push_xml", 0).getBoolean("push_state", false));
	}
}
