package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CipherUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Password change, step 1: the form rules (6 characters each, new and confirm equal), then the old
 * password checked by the server before step 2 opens with both passwords encrypted.
 */
@RunWith(RobolectricTestRunner.class)
public class PwdModiAcitvityTest {

	@Rule
	public ServerRule server = new ServerRule(ServerRule.USER_STORE).loggedIn(0, false);
	private PwdModiAcitvity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(PwdModiAcitvity.class).setup().get();
	}

	private void submit(String oldPwd, String newPwd, String confirm) {
		((EditText) activity.findViewById(R.id.pwd_modi_old_edit)).setText(oldPwd);
		((EditText) activity.findViewById(R.id.pwd_modi_new_edit)).setText(newPwd);
		((EditText) activity.findViewById(R.id.pwd_modi_confirm_edit)).setText(confirm);
		// Taps within 800 ms of the last one are dropped; each test starts as a first tap.
		try {
			java.lang.reflect.Field last = com.valvalio.ech.woxin.utils.NetworkUtils.class.getDeclaredField("lastCallTime");
			last.setAccessible(true);
			last.setLong(null, 0L);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		activity.findViewById(R.id.pwd_modi_submit).performClick();
	}

	private static String decrypt(String value) throws Exception {
		return new String(CipherUtils.decrypt("", Base64Codec.decode(value)), "UTF-8");
	}

	@Test
	public void aShortOldPasswordIsRefused() {
		submit("12345", "654321", "654321");
		assertEquals("原服务密码不足6位，请重新输入！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyConfirmationIsRefused() {
		submit("123456", "654321", "");
		assertEquals("再次输入的新服务密码为空，请重新输入！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void differentNewPasswordsAreRefused() {
		submit("123456", "654321", "654320");
		assertEquals("两次输入的新密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theClearIconShowsWhileAFieldHoldsText() {
		View clear = activity.findViewById(R.id.pwd_modi_new_clear);
		((EditText) activity.findViewById(R.id.pwd_modi_new_edit)).setText("65");
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", ((EditText) activity.findViewById(R.id.pwd_modi_new_edit)).getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
	}

	@Test
	public void theRightOldPasswordOpensStepTwoWithBothPasswordsEncrypted() throws Exception {
		submit("123456", "654321", "654321");
		final ShadowActivity shadow = shadowOf(activity);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return shadow.peekNextStartedActivityForResult() != null;
			}
		}));
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(300, started.requestCode);
		Intent intent = started.intent;
		assertEquals(PwdModiSecActivity.class.getName(), intent.getComponent().getClassName());
		assertNotEquals("123456", intent.getStringExtra("oldPwd"));
		assertEquals("123456", decrypt(intent.getStringExtra("oldPwd")));
		assertEquals("654321", decrypt(intent.getStringExtra("newPwd")));
	}

	@Test
	public void aWrongOldPasswordShowsTheServerMessageAndStays() throws Exception {
		submit("111111", "654321", "654321");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "服务密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertNotNull(activity);
		assertEquals(null, shadowOf(activity).peekNextStartedActivityForResult());
	}

	@Test
	public void result301FromStepTwoEndsHereAndOpensLogin() {
		activity.onActivityResult(300, 301, null);
		assertTrue(activity.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
