package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.valvalio.ech.woxin.R;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Service password reset: the form's checks, then the SMS code and the reset through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	private static void fill(ForgetPwdActivity a, String phone, String cert, String sms, String pwd, String confirm) {
		((EditText) a.findViewById(R.id.forget_pwd_phone)).setText(phone);
		((EditText) a.findViewById(R.id.forget_pwd_cert)).setText(cert);
		((EditText) a.findViewById(R.id.forget_pwd_sms_code)).setText(sms);
		((EditText) a.findViewById(R.id.forget_pwd_new_pwd)).setText(pwd);
		((EditText) a.findViewById(R.id.forget_pwd_confirm)).setText(confirm);
	}

	private static String submit(ForgetPwdActivity a) {
		a.findViewById(R.id.submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void formIsCheckedFieldByField() {
		ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		fill(a, "13800000001", "", "", "", "");
		assertEquals("短信验证码为空，请重新输入！", submit(a));
		fill(a, "13800000001", "", "111111", "", "");
		assertEquals("证件号码为空，请重新输入！", submit(a));
		fill(a, "13800000001", "530102199001011234", "111111", "12345", "12345");
		assertEquals("您输入的新的服务密码不足6位，请重新输入！", submit(a));
		fill(a, "13800000001", "530102199001011234", "111111", "123456", "1234");
		assertEquals("您再次输入的新的服务密码不足6位，请重新输入！", submit(a));
		fill(a, "13800000001", "530102199001011234", "111111", "123456", "654321");
		assertEquals("两次输入的密码不一致，请重新输入！", submit(a));
	}

	@Test
	public void smsCodeThenResetChangesThePassword() throws Exception {
		final ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		((EditText) a.findViewById(R.id.forget_pwd_phone)).setText("13800000001");
		a.findViewById(R.id.sms_code).performClick();
		String code = server.awaitSmsCode("13800000001");
		// a wrong ID number: the server's message, the password stays
		fill(a, "13800000001", "530102199001019999", code, "246810", "246810");
		ShadowToast.reset();
		a.findViewById(R.id.submit).performClick();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		}));
		assertEquals("证件号码不正确", ShadowToast.getTextOfLatestToast());
		assertEquals("123456", server.user("13800000001").optString("password"));
		fill(a, "13800000001", "530102199001011234", code, "246810", "246810");
		a.findViewById(R.id.submit).performClick();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "246810".equals(server.user("13800000001").optString("password"));
			}
		}));
		// the app then says so and offers the login page
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null;
			}
		}));
		// its button opens the login page, where the new password signs in
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_confirm).performClick();
		android.content.Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
		ServerRule.passwordLogin(next, "13800000001", "246810");
	}
}
