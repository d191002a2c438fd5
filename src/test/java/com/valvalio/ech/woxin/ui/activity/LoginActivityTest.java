package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CipherUtils;
import com.valvalio.ech.woxin.utils.FileCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in screen: input checks, mode switch, recent numbers, remembered password and the result it
 * hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@org.junit.Rule
	public ServerRule server = new ServerRule();

	private ActivityController<LoginActivity> controller;

	private LoginActivity start() {
		controller = Robolectric.buildActivity(LoginActivity.class).setup();
		return controller.get();
	}

	private static void type(LoginActivity a, String phone, String pwd) {
		((EditText) a.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) a.findViewById(R.id.et_login_pwd)).setText(pwd);
	}

	private static String clickLogin(LoginActivity a) {
		a.findViewById(R.id.btn_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void inputIsCheckedBeforeAnyRequest() {
		LoginActivity a = start();
		type(a, "", "");
		assertEquals("手机号码为空，请重新输入！", clickLogin(a));
		type(a, "1380000", "123456");
		assertEquals("您输入的手机号码不足11位，请重新输入！", clickLogin(a));
		type(a, "13800000001", "");
		assertEquals("服务密码为空，请重新输入！", clickLogin(a));
		type(a, "13800000001", "123");
		assertEquals("您输入的服务密码不足6位，请重新输入！", clickLogin(a));
		// nothing was sent: the login button is still there
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_login).getVisibility());
	}

	@Test
	public void smsModeAsksForTheCodeFirst() {
		LoginActivity a = start();
		a.findViewById(R.id.tv_login_get_sms_code).performClick();
		assertEquals("切换为服务密码登录", ((TextView) a.findViewById(R.id.tv_login_get_sms_code)).getText().toString());
		Button getSms = (Button) a.findViewById(R.id.btn_login_get_sms_code);
		assertEquals(View.VISIBLE, getSms.getVisibility());
		type(a, "13800000001", "1234");
		assertEquals("请点击获取短信！", clickLogin(a));
		// and back to password mode
		a.findViewById(R.id.tv_login_get_sms_code).performClick();
		assertEquals(View.GONE, getSms.getVisibility());
	}

	@Test
	public void closingReturns100WithoutUser() {
		LoginActivity a = start();
		a.findViewById(R.id.del).performClick();
		assertTrue(a.isFinishing());
		assertEquals(100, shadowOf(a).getResultCode());
		assertNull(shadowOf(a).getResultIntent());
	}

	@Test
	public void recentNumbersKeepTheFiveNewestFirst() {
		LoginActivity a = start();
		for (int i = 1; i <= 6; i++) {
			a.saveRecentPhone("1380000000" + i);
		}
		controller.pause().stop().destroy();
		LoginActivity again = start();
		ListAdapter list = again.phoneEdit.getAdapter();
		assertEquals(5, list.getCount());
		assertEquals("13800000006", list.getItem(0));
		assertEquals("13800000002", list.getItem(4));

		// a number used again moves to the front, once
		again.saveRecentPhone("13800000004");
		assertEquals("13800000004", list.getItem(0));
		int seen = 0;
		for (int i = 0; i < list.getCount(); i++) {
			if ("13800000004".equals(list.getItem(i))) {
				seen++;
			}
		}
		assertEquals(1, seen);
	}

	@Test
	public void rememberedPasswordIsFilledInForItsNumber() throws Exception {
		LoginActivity a = start();
		FileCache.getDefault(a).put("13800000001_secretPwd",
				Base64Codec.encode(CipherUtils.encrypt("KEY_HERE", "654321".getBytes("UTF-8"))));
		a.phoneEdit.setText("13800000001");
		assertEquals("654321", a.pwdEdit.getText().toString());
		a.phoneEdit.setText("13800000002");
		assertEquals("", a.pwdEdit.getText().toString());
	}

	@Test
	public void passwordLoginThroughTheServer() throws Exception {
		final LoginActivity a = start();
		type(a, "13800000001", "000000");
		a.findViewById(R.id.btn_login).performClick();
		assertTrue(ServerRule.await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		}));
		assertEquals("手机号码或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_login).getVisibility());

		type(a, "13800000001", "123456");
		a.findViewById(R.id.btn_login).performClick();
		assertTrue(ServerRule.await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		}));
		assertEquals(100, shadowOf(a).getResultCode());
		UserInfo user = (UserInfo) shadowOf(a).getResultIntent().getSerializableExtra("loginUserBean");
		assertEquals("13800000001", user.getMobile());
		assertEquals("13800000001", FileCache.getDefault(a).getAsString("remLoginMobile"));
		// the next visit fills in the remembered number and reads the saved password back
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000001", again.phoneEdit.getText().toString());
		assertEquals("123456", again.pwdEdit.getText().toString());
	}

	@Test
	public void passwordLoginStoresTheNumberAndHandsBackTheUser() {
		LoginActivity a = start();
		a.phone = "13800000001";
		a.secretPwd = "c2VjcmV0";
		a.autoLogin = true;
		a.rememberPwd = true;
		new LoginHandler(a).handleMessage(Message.obtain(null, 11115, new UserInfo()));

		assertEquals("13800000001", FileCache.getDefault(a).getAsString("remLoginMobile"));
		assertEquals("c2VjcmV0", FileCache.getDefault(a).getAsString("13800000001_secretPwd"));
		assertEquals("13800000001", MainApplication.userInfo.getMobile());
		assertEquals(1, MainApplication.userInfo.getClientLoginState());
		assertEquals(100, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertNotNull(result.getSerializableExtra("loginUserBean"));
	}

	@Test
	public void autoLoginOffForgetsTheNumber() {
		LoginActivity a = start();
		FileCache.getDefault(a).put("remLoginMobile", "13800000001");
		a.findViewById(R.id.ll_login_auto_login).performClick(); // auto-login and remember off
		a.phone = "13800000001";
		a.secretPwd = "c2VjcmV0";
		new LoginHandler(a).handleMessage(Message.obtain(null, 11115, new UserInfo()));
		assertNull(FileCache.getDefault(a).getAsString("remLoginMobile"));
		assertNull(FileCache.getDefault(a).getAsString("13800000001_secretPwd"));
	}

	@Test
	public void smsCodeLoginThroughTheServer() throws Exception {
		final LoginActivity a = start();
		a.findViewById(R.id.tv_login_get_sms_code).performClick();
		type(a, "13800000002", "");
		a.findViewById(R.id.btn_login_get_sms_code).performClick();
		String code = server.awaitSmsCode("13800000002");
		// the resend countdown holds the button until it runs out
		Button getSms = (Button) a.findViewById(R.id.btn_login_get_sms_code);
		assertTrue(!getSms.isEnabled() && getSms.getText().toString().startsWith("重新获取("));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
		assertTrue(getSms.isEnabled());
		assertEquals("重新获取", getSms.getText().toString());
		String wrong = code.equals("000000") ? "111111" : "000000";
		type(a, "13800000002", wrong);
		ShadowToast.reset();
		a.findViewById(R.id.btn_login).performClick();
		assertTrue(ServerRule.await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		}));
		assertEquals("手机号码或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(MainApplication.userInfo);

		// the gateway's text from 10086 reaches the page's receiver and fills the code in
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { com.valvalio.ech.woxin.broadcast.AutoMessageReceiverTest
				.deliverPdu("10086", "Your code is " + code) });
		a.sendOrderedBroadcast(sms, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(code, a.pwdEdit.getText().toString());
		a.findViewById(R.id.btn_login).performClick();
		assertTrue(ServerRule.await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		}));
		UserInfo user = (UserInfo) shadowOf(a).getResultIntent().getSerializableExtra("loginUserBean");
		assertEquals("13800000002", user.getMobile());
		assertEquals(0, MainApplication.userInfo.getClientLoginState());
	}
}
