package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CipherUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Password change, step 2: the SMS code from the server, then changePwd; success ends with result 301. */
@RunWith(RobolectricTestRunner.class)
public class PwdModiSecActivityTest {

	@Rule
	public ServerRule server = new ServerRule(ServerRule.USER_STORE).loggedIn(0, false);
	private PwdModiSecActivity activity;

	private static String encrypt(String pwd) throws Exception {
		return Base64Codec.encode(CipherUtils.encrypt("", pwd.getBytes("UTF-8")));
	}

	@Before
	public void setUp() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwdModiSecActivity.class)
				.putExtra("oldPwd", encrypt("123456")).putExtra("newPwd", encrypt("654321"));
		activity = Robolectric.buildActivity(PwdModiSecActivity.class, intent).setup().get();
	}

	private String requestCode() throws Exception {
		activity.findViewById(R.id.modi_pwd_btn_send).performClick();
		String code = server.awaitSmsCode(ServerRule.MOBILE);
		// The countdown holds the button until it ends.
		assertFalse(activity.findViewById(R.id.modi_pwd_btn_send).isEnabled());
		return code;
	}

	private String password() throws Exception {
		return server.user().getString("password");
	}

	@Test
	public void theCodeFromTheServerChangesThePassword() throws Exception {
		String code = requestCode();
		assertFalse(activity.findViewById(R.id.modi_pwd_btn).isEnabled());
		((EditText) activity.findViewById(R.id.modi_pwd_editText)).setText(code);
		assertTrue(activity.findViewById(R.id.modi_pwd_btn).isEnabled());
		activity.findViewById(R.id.modi_pwd_btn).performClick();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		}));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("密码修改成功,请使用新的密码登录!",
				((TextView) dialog.findViewById(R.id.core_dialog_message)).getText().toString());
		assertEquals("654321", password());
		dialog.findViewById(R.id.core_dialog_confirm).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(301, shadowOf(activity).getResultCode());
		// the login page the first step opens on 301 takes the new password
		com.valvalio.ech.woxin.MainApplication.userInfo = null;
		ServerRule.passwordLogin(null, ServerRule.MOBILE, "654321");
	}

	@Test
	public void aWrongCodeIsRefusedAndThePasswordStays() throws Exception {
		String code = requestCode();
		String wrong = code.equals("000000") ? "111111" : "000000";
		((EditText) activity.findViewById(R.id.modi_pwd_editText)).setText(wrong);
		activity.findViewById(R.id.modi_pwd_btn).performClick();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "短信验证码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertEquals("123456", password());
		assertFalse(activity.isFinishing());
	}
}
