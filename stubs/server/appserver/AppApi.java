/*
 * The app API of the server stand-in (see AppServer): answers each (dynamicURI, method) that the app sends,
 * in the envelope its handlers read (resultCode, errorCode, errorMessage, resultObj), computed from the
 * store and keeping what requests change for the run.
 */
package appserver;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AppApi {

	/** One dispatcher request: the caller's session, and a new one when the request logs in. */
	public static class Call {
		final String session;
		String newSession;

		Call(String session) {
			this.session = session;
		}
	}

	final JSONObject store;
	final Map<String, String> sessions = new HashMap<String, String>();
	/** The SMS gateway's outbox: the last code sent to each number, readable by tests and the start. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Random random = new Random();

	AppApi(JSONObject store) {
		this.store = store;
	}

	synchronized JSONObject answer(Call call, String uri, JSONObject p) throws Exception {
		String mobile = call.session == null ? null : sessions.get(call.session);
		String key = uri + " " + p.optString("method");
		if ("/login ln".equals(key)) {
			return login(call, p.optString("m"), checkPassword(p.optString("m"), decrypt(p.optString("p"))));
		} else if ("/login smsLn".equals(key)) {
			return login(call, p.optString("m"), checkSms(p.optString("m"), p.optString("p")));
		} else if ("/login logOut".equals(key)) {
			sessions.remove(call.session);
			return ok(null);
		} else if ("/session valid".equals(key) || "/ssoActivate ssoActivate".equals(key)) {
			return mobile != null ? ok(null) : fail("-1", "会话已失效，请重新登录");
		} else if ("/sms sendSmsCode".equals(key) || "/sms sendSmsLoginCode".equals(key)) {
			String to = p.optString("mobile");
			if (user(to) == null) {
				return fail("2001", "该号码不是本网用户");
			}
			smsCodes.put(to, String.format("%06d", random.nextInt(1000000)));
			return ok(null);
		} else if ("/sms ckeckSmsCode".equals(key)) {
			return checkSms(p.optString("m"), p.optString("p")) ? ok(null) : fail("2002", "短信验证码错误");
		} else if ("/pwdModify checkOldPwd".equals(key)) {
			return checkPassword(p.optString("mobile"), decrypt(p.optString("oldPwd"))) ? ok(null) : fail("3001", "服务密码错误");
		} else if ("/pwdModify changePwd".equals(key)) {
			String m = p.optString("mobile");
			if (!checkSms(m, p.optString("smsCode"))) {
				return fail("2002", "短信验证码错误");
			}
			if ("1".equals(p.optString("checkOld")) && !checkPassword(m, decrypt(p.optString("oldPwd")))) {
				return fail("3001", "服务密码错误");
			}
			user(m).put("password", decrypt(p.optString("newPwd")));
			return ok(null);
		} else if ("/pwdModify resetPwd".equals(key)) {
			String m = p.optString("mobile");
			JSONObject u = user(m);
			if (u == null || !checkSms(m, p.optString("smsCode"))) {
				return fail("2002", "短信验证码错误");
			}
			if (!p.optString("psptId").equals(u.optString("psptId"))) {
				return fail("3002", "证件号码不正确");
			}
			u.put("password", decrypt(p.optString("newPwd")));
			return ok(null);
		}
		return read(key, mobile);
	}

	/** Plain reads: the store's "reads" table names the part of the user (or of "public") that answers. */
	private JSONObject read(String key, String mobile) throws Exception {
		String part = store.optJSONObject("reads").optString(key, null);
		if (part == null) {
			return fail("9999", "未知请求 " + key);
		}
		JSONObject u = mobile == null ? null : user(mobile);
		if (u != null && u.has(part)) {
			return ok(u.get(part));
		}
		if (store.getJSONObject("public").has(part)) {
			return ok(store.getJSONObject("public").get(part));
		}
		return fail("-1", "请先登录");
	}

	private JSONObject login(Call call, String m, boolean good) throws Exception {
		if (!good) {
			return fail("1001", "手机号码或密码错误");
		}
		call.newSession = UUID.randomUUID().toString().replace("-", "");
		sessions.put(call.newSession, m);
		JSONObject profile = new JSONObject(user(m).getJSONObject("profile").toString());
		profile.put("androidCookie", "JSESSIONID=" + call.newSession);
		return ok(profile);
	}

	JSONObject user(String mobile) {
		return store.optJSONObject("users").optJSONObject(mobile);
	}

	private boolean checkPassword(String mobile, String password) {
		JSONObject u = user(mobile);
		return u != null && password != null && password.equals(u.optString("password"));
	}

	private boolean checkSms(String mobile, String code) {
		return code != null && code.length() > 0 && code.equals(smsCodes.get(mobile));
	}

	/** Passwords travel as Base64 of the app's cipher; the server opens them with the same cipher. */
	static String decrypt(String value) {
		try {
			Class<?> codec = Class.forName("com.valvalio.ech.woxin.utils.Base64Codec");
			Class<?> cipher = Class.forName("com.valvalio.ech.woxin.utils.CipherUtils");
			byte[] raw = (byte[]) codec.getMethod("decode", String.class).invoke(null, value);
			Method m = cipher.getMethod("decrypt", String.class, byte[].class);
			return new String((byte[]) m.invoke(null, System.getProperty("app.cipherKey", ""), raw), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	static JSONObject ok(Object resultObj) throws Exception {
		JSONObject o = new JSONObject();
		o.put("resultCode", "1");
		o.put("errorCode", "");
		o.put("errorMessage", "");
		if (resultObj != null) {
			o.put("resultObj", resultObj);
		}
		return o;
	}

	static JSONObject fail(String code, String message) throws Exception {
		JSONObject o = new JSONObject();
		o.put("resultCode", "0");
		o.put("errorCode", code);
		o.put("errorMessage", message);
		return o;
	}
}
