/*
 * The app API of the server stand-in (see AppServer): answers each (dynamicURI, method) that the app sends,
 * in the envelope its handlers read (resultCode, errorCode, errorMessage, resultObj), computed from the
 * store and keeping what requests change for the run.
 */
package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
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

	/** The catalogue group of the 4G plans: one of them is open at a time (operType 3 changes it). */
	static final String PLANS = "4GTC";

	final JSONObject store;
	final Map<String, String> sessions = new HashMap<String, String>();
	/** The SMS gateway's outbox: the last code sent to each number, readable by tests and the start. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** "uri method" keys answered with a server error while listed (error paths of tests and the start). */
	public final Set<String> failing = new HashSet<String>();
	private final Random random = new Random();
	/** The Alipay merchant's RSA key pair, made at the first order: the app signs its orders with the private half. */
	java.security.KeyPair alipayKeys;

	AppApi(JSONObject store) throws Exception {
		this.store = store;
		// a store may leave out the parts it does not use
		for (String part : new String[] { "users", "public", "reads" }) {
			if (!store.has(part)) {
				store.put(part, new JSONObject());
			}
		}
		if (!store.has("push")) {
			store.put("push", new JSONObject().put("sent", new JSONObject()).put("messages", new JSONArray()));
		}
	}

	synchronized JSONObject answer(Call call, String uri, JSONObject p) throws Exception {
		String mobile = call.session == null ? null : sessions.get(call.session);
		String key = uri + " " + p.optString("method");
		if (failing.contains(key)) {
			return fail("9998", "系统繁忙，请稍后再试");
		}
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
		JSONObject u = mobile == null ? null : user(mobile);
		JSONObject pub = store.getJSONObject("public");
		if (store.getJSONObject("reads").has(key)) {
			// a key that the store's reads table lists is answered by that stored part as it is
			return read(key, mobile);
		} else if ("/share share".equals(key)) {
			// the text of the sent type (the sharing screen's); the traffic report's (type 5) carries @1 for the used flow
			JSONObject share = pub.getJSONObject("share");
			String text = share.getJSONObject("texts").optString(p.optString("type"), null);
			return text == null ? fail("8101", "无此分享类型")
					: ok(new JSONObject().put("shareContent", text).put("shareUrl", share.getString("shareUrl")));
		} else if ("/pub getSessionUId".equals(key)) {
			return u == null ? fail("-1", "请先登录") : ok(call.session);
		} else if ("/softUpdate versionUpgradeInfo".equals(key)) {
			return ok(pub.get("softUpdate"));
		} else if ("/softUpdate dataUpdate".equals(key)) {
			JSONObject d = pub.getJSONObject("dataUpdate");
			JSONObject r = new JSONObject();
			r.put("isNeedUpdate", number(p.optString("version")) < number(d.optString("version")));
			r.put("updateUrl", d.optString("updateUrl"));
			return ok(r);
		} else if ("/search doSearch".equals(key)) {
			return ok(search(pub.getJSONArray("searchIndex"), p.optString("keyword"), p.optString("searchType")));
		} else if ("/push deviceReg".equals(key)) {
			return p.optString("deviceCode").length() > 0 ? ok("1") : fail("4001", "设备号为空");
		} else if ("/push deviceBind".equals(key)) {
			JSONObject bu = user(p.optString("m"));
			if (bu == null || p.optString("deviceCode").length() == 0) {
				return fail("4002", "绑定失败");
			}
			if (!contains(bu.getJSONArray("devices"), p.optString("deviceCode"))) {
				bu.getJSONArray("devices").put(p.optString("deviceCode"));
			}
			return ok("1");
		} else if ("/liveShake queryActByCode".equals(key)) {
			// the live activity that the typed code names
			JSONObject act = pub.getJSONObject("liveShakeAct");
			return act.getString("code").equals(p.optString("code")) ? ok(act) : fail("7201", "该活动不存在！");
		} else if ("/youhuiAct queryMonthActivity".equals(key) || "/youhuiAct queryActivtyInfos".equals(key)) {
			return promotions(u, key, p);
		} else if ("/pub getFeedbackUser".equals(key)) {
			// the winners marquee is shown to everyone, logged in or not: each adopted feedback with the gift it was given
			JSONArray r = new JSONArray();
			for (String m : keys(store.getJSONObject("users"))) {
				if (!user(m).has("feedback")) {
					continue;
				}
				for (Object o : items(user(m).getJSONArray("feedback"))) {
					JSONObject f = (JSONObject) o;
					if (f.has("gift")) {
						r.put(new JSONObject().put("gift", f.getString("gift")).put("mobile", m.substring(0, 3) + "****" + m.substring(7))
								.put("time", f.getString("time")));
					}
				}
			}
			return ok(r);
		} else if ("/push pushSwitch".equals(key)) {
			// the switch belongs to the device ("1" is off); no login needed; a logged-in user's settings follow it
			if (p.optString("deviceCode").length() == 0) {
				return fail("4003", "设备号为空");
			}
			String state = "1".equals(p.optString("state")) ? "1" : "0";
			JSONObject push = store.getJSONObject("push");
			if (!push.has("switches")) {
				push.put("switches", new JSONObject());
			}
			push.getJSONObject("switches").put(p.optString("deviceCode"), state);
			if (u != null) {
				u.getJSONObject("settings").put("pushSwitch", state);
			}
			return ok("1");
		} else if ("/userLoginAct query".equals(key) && u != null) {
			return ok(u.getJSONObject("loginAct").optBoolean("drawn") ? "0" : "1");
		} else if ("/aliPay queryVoucherInfo".equals(key)) {
			// the store's grades and pay modes; a number that is not the carrier's is barred (-20040, as the app reads it)
			JSONObject r = ok(pub.get("voucherInfo"));
			return user(p.optString("mobile")) != null ? r : r.put("errorCode", "-20040").put("errorMessage", "该号码不是本网用户");
		} else if (u == null) {
			return fail("-1", "请先登录");
		}
		try {
			JSONObject r = userCall(u, mobile, key, p);
			return r != null ? r : fail("9999", "未知请求 " + key);
		} catch (JSONException e) {
			// a store without the parts that this request computes from
			return fail("9997", "数据不全：" + e.getMessage());
		}
	}

	/** The promotions and their calendar, open to all; a user's attended ones are marked. */
	private JSONObject promotions(JSONObject u, String key, JSONObject p) throws Exception {
		JSONObject pub = store.getJSONObject("public");
		JSONArray attended = u == null || !u.has("attended") ? new JSONArray() : u.getJSONArray("attended");
		if ("/youhuiAct queryMonthActivity".equals(key)) {
			JSONArray con = new JSONArray();
			for (Object o : items(pub.getJSONArray("activities"))) {
				JSONObject a = new JSONObject(o.toString());
				int i = indexOf(attended, a.getString("fPkid"));
				a.put("fActivityPkid", a.getInt("fPkid"));
				a.put("fActivityConcernPkid", i >= 0 ? (Object) (1000 + i) : JSONObject.NULL);
				a.put("fConcernTime", i >= 0 ? (Object) u.getJSONArray("attendTimes").getLong(i) : JSONObject.NULL);
				con.put(a);
			}
			// ActivityListResolver takes resultCode "0" as a failure
			return ok(new JSONObject().put("conList", con));
		} else if ("/youhuiAct queryActivtyInfos".equals(key)) {
			JSONArray list = new JSONArray();
			for (Object o : items(pub.getJSONArray("activities"))) {
				JSONObject a = new JSONObject(o.toString());
				if (p.optString("typeId").length() == 0 || p.optString("typeId").equals(a.getString("fTypeId"))) {
					a.put("state", indexOf(attended, a.getString("fPkid")) >= 0 ? "1" : "0");
					a.put("curMonthActivity", "1");
					list.put(a);
				}
			}
			return ok(new JSONObject().put("activityList", list).put("benqihuodong", list.length() > 0 ? list.get(0) : new JSONObject()));
		}
		return null;
	}

	/** Requests whose reply a parameter selects, or which change the user's state. Null for a plain read. */
	private JSONObject userCall(JSONObject u, String mobile, String key, JSONObject p) throws Exception {
		JSONObject pub = store.getJSONObject("public");
		JSONArray months = u.getJSONArray("months");
		if ("/XFMXQuery getSimpleConsumeBill".equals(key)) {
			JSONObject r = new JSONObject();
			JSONArray last3 = new JSONArray();
			for (int i = 1; i < months.length() && i <= 3; i++) {
				last3.put(new JSONObject().put("month", months.getJSONObject(i).getString("month"))
						.put("money", months.getJSONObject(i).getString("fee")));
			}
			r.put("last3Month", last3);
			r.put("curMonthInfo", new JSONObject().put("curMonthBlance", u.getJSONObject("profile").getString("bal"))
					.put("curMonthPay", months.getJSONObject(0).getString("fee")));
			r.put("provinceAct", "");
			return ok(r);
		} else if ("/XFMXQuery getLast6Month".equals(key)) {
			// newest first: the app turns them round into pages, oldest first
			JSONArray six = lastSixMonths(months);
			JSONArray r = new JSONArray();
			for (int i = six.length() - 1; i >= 0; i--) {
				r.put(six.get(i));
			}
			return ok(new JSONObject().put("months", r));
		} else if ("/XFMXQuery getConsumeBill".equals(key)) {
			JSONObject m = month(months, p.optString("queryMonth"));
			if (m == null) {
				return fail("-20013", "该月账单暂未生成");
			}
			// the app shows these three as the billing period's start and end and the month's total
			String ym = m.getString("month");
			java.util.Calendar c = java.util.Calendar.getInstance();
			c.set(Integer.parseInt(ym.substring(0, 4)), Integer.parseInt(ym.substring(4)) - 1, 1);
			String period = ym.substring(0, 4) + "-" + ym.substring(4) + "-";
			JSONObject r = new JSONObject();
			r.put("queryMonthBlance", period + "01");
			r.put("curBlance", period + c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
			r.put("lastMonthBalance", m.getString("fee"));
			JSONArray pays = new JSONArray();
			double in = 0;
			for (Object o : items(u.getJSONArray("recharges"))) {
				JSONObject rc = (JSONObject) o;
				if (digits(rc.getString("time")).startsWith(m.getString("month"))) {
					in += Double.parseDouble(rc.getString("money"));
					pays.put(new JSONObject().put("payment", rc.getString("channel")).put("condition1", "已到账")
							.put("recvTime", rc.getString("time")).put("recvFee", rc.getString("money")));
				}
			}
			r.put("inAccount", new JSONObject().put("inAccountTitle", "本月到账").put("inAccountVal", String.format("%.2f", in))
					.put("payHistoryInfos", pays));
			JSONArray items = new JSONArray();
			for (Object o : items(m.getJSONArray("items"))) {
				JSONObject it = (JSONObject) o;
				items.put(new JSONObject().put("name", it.getString("name")).put("fee", it.getString("fee"))
						.put("endTime", m.getString("month")));
			}
			r.put("payList", new JSONObject().put("monthPayTitle", "本月消费").put("monthPayVal", m.getString("fee"))
					.put("monthPayList", items));
			return ok(r);
		} else if ("/bill getAccountBill".equals(key)) {
			JSONObject m = month(months, p.optString("beginDate"));
			if (m == null && digits(p.optString("beginDate")).length() >= 6) {
				// a month of the six without a bill: -20013 still carries the months
				JSONObject r = fail("-20013", "该月账单暂未生成");
				r.put("resultObj", new JSONObject().put("monthes", lastSixMonths(months)));
				return r;
			}
			if (m == null) {
				m = months.getJSONObject(0);
			}
			JSONObject r = new JSONObject();
			r.put("monthes", lastSixMonths(months));
			r.put("feeTime", m.getString("month").substring(0, 4) + "年" + m.getString("month").substring(4) + "月");
			r.put("monthUsed", m.getString("fee"));
			r.put("accountBalance", u.getJSONObject("profile").getString("bal"));
			r.put("useBalance", u.getJSONObject("profile").getString("bal"));
			r.put("excluUser", mobile);
			r.put("selYm", m.getString("month"));
			r.put("feelAccount", m.getJSONArray("items"));
			// the line chart: the months with a bill, oldest first, named by their month number
			JSONArray used = new JSONArray();
			for (int i = months.length() - 1; i >= 0; i--) {
				JSONObject mo = months.getJSONObject(i);
				used.put(new JSONObject().put("month", String.valueOf(Integer.parseInt(mo.getString("month").substring(4))))
						.put("money", mo.getString("fee")));
			}
			r.put("monthUsedlist", used);
			return ok(r);
		} else if ("/bill getMonthDetailBillList".equals(key)) {
			JSONArray types = new JSONArray();
			for (Object o : items(pub.getJSONArray("billTypes"))) {
				JSONObject t = (JSONObject) o;
				types.put(new JSONObject().put("type", t.getString("type")).put("name", t.getString("name")));
			}
			return ok(new JSONObject().put("monthes", lastSixMonths(months)).put("billList", types));
		} else if ("/bill getFeelListDetail".equals(key)) {
			return detail(pub, months, p);
		} else if ("/queryGprs queryGprsWith6Months".equals(key)) {
			JSONArray r = new JSONArray();
			for (int i = months.length() - 1; i >= 0; i--) {
				r.put(new JSONObject().put("month", months.getJSONObject(i).getString("month"))
						.put("flow", months.getJSONObject(i).getDouble("flowUsed")));
			}
			return ok(r);
		} else if ("/queryGprs queryDayGPRSForNets".equals(key)) {
			JSONArray days = u.getJSONArray("gprsDays");
			JSONArray r = new JSONArray();
			for (int i = 0; i < days.length(); i++) {
				r.put(new JSONObject().put("dayNum", String.valueOf(i + 1)).put("dayTotal", days.getDouble(i)));
			}
			return ok(r);
		} else if ("/myCenter queryMyCenterInfo".equals(key)) {
			JSONObject r = new JSONObject();
			r.put("balance", u.getJSONObject("profile").getString("bal"));
			r.put("score", u.getJSONObject("points").getString("integral"));
			r.put("usedFlow", u.getJSONObject("flow").getString("usedFlow"));
			r.put("totalFlow", u.getJSONObject("flow").getString("totalFlow"));
			r.put("userAge", u.getJSONObject("clientInfo").getString("netTime"));
			r.put("currMonthConsume", months.getJSONObject(0).getString("fee"));
			r.put("stateDesc", "正常");
			return ok(r);
		} else if ("/business queryPUK".equals(key)) {
			return ok(new JSONObject().put("PUK", u.getString("puk")));
		} else if ("/business queryBusListState".equals(key)) {
			// busiNum names a group of the catalogue, or one business by its sid
			JSONArray list = pub.getJSONObject("busCatalog").optJSONArray(p.optString("busiNum"));
			if (list == null && catalogEntry(pub, p.optString("busiNum")) != null) {
				list = new JSONArray().put(catalogEntry(pub, p.optString("busiNum")));
			}
			if (list == null) {
				return fail("6001", "没有该类业务");
			}
			JSONArray r = new JSONArray();
			for (Object o : items(list)) {
				JSONObject b = new JSONObject(o.toString());
				String since = u.getJSONObject("opened").optString(b.getString("sid"), null);
				// the screens take "2" for open and "1" for not open; the add-on page counts the times opened
				b.put("isOpen", since != null ? "2" : "1");
				b.put("openNum", since != null ? "1" : "0");
				b.put("effectTime", since != null ? since : "");
				b.put("closeTime", since != null ? "2099-12-31" : "");
				r.put(b);
			}
			return ok(r);
		} else if ("/business unsubscribeAddbiz".equals(key)) {
			return subscribe(u, pub, p);
		} else if ("/persInfoService queryClientInfo".equals(key)) {
			// the profile's 手机号码 row reads mobile: the user's own number
			return ok(new JSONObject(u.getJSONObject("clientInfo").toString()).put("mobile", mobile));
		} else if ("/persInfoService queryOpenService".equals(key)) {
			JSONObject r = new JSONObject();
			if ("JBFW".equals(p.optString("busiNum"))) {
				r.put("baseBusinessList", u.getJSONArray("baseBusinessList"));
			} else {
				JSONArray adds = new JSONArray();
				for (String sid : keys(u.getJSONObject("opened"))) {
					JSONObject b = catalogEntry(pub, sid);
					if (plan(pub, sid) != null) {
						continue;
					}
					adds.put(new JSONObject().put("id", sid).put("name", b == null ? sid : b.getString("name"))
							.put("type", "增值业务").put("effectTime", u.getJSONObject("opened").getString(sid))
							.put("closeTime", "2099-12-31").put("bizTypeCode", "1").put("bizCode", sid)
							.put("oprSource", "08").put("spCode", "10086").put("serviceId", sid).put("status", true));
				}
				r.put("addBusinessList", adds);
			}
			return ok(r);
		} else if ("/comboFlow getMyCombo".equals(key)) {
			JSONArray r = new JSONArray();
			for (String sid : keys(u.getJSONObject("opened"))) {
				JSONObject plan = plan(pub, sid);
				if (plan != null) {
					// the list of my subscriptions reads discntName and desc, the plan change screen prodprcName and offerDesc
					r.put(new JSONObject().put("discntName", plan.getString("name")).put("desc", plan.optString("desc"))
							.put("prodprcName", plan.getString("name")).put("offerDesc", plan.optString("desc")).put("prodprcId", sid)
							.put("startTime", u.getJSONObject("opened").getString(sid)).put("endTime", "2099-12-31"));
				}
			}
			return ok(r);
		} else if ("/business queryBill".equals(key)) {
			return ok(u.getJSONObject("billSetting"));
		} else if ("/business customBill".equals(key)) {
			boolean on = "1".equals(p.optString("operType"));
			if (on && p.optString("email").indexOf('@') < 1) {
				return fail("6002", "邮箱地址不正确");
			}
			u.put("billSetting", new JSONObject().put("isCustomBill", on ? "1" : "0").put("email", on ? p.optString("email") : ""));
			return ok(new JSONObject().put("tradeId", "T" + System.currentTimeMillis()));
		} else if ("/youhuiAct attentionActivity".equals(key)) {
			String id = p.optString("activityId");
			boolean known = false;
			for (Object o : items(pub.getJSONArray("activities"))) {
				known |= id.equals(((JSONObject) o).getString("fPkid"));
			}
			if (!known) {
				return fail("7001", "活动不存在");
			}
			if (indexOf(u.getJSONArray("attended"), id) < 0) {
				u.getJSONArray("attended").put(id);
				u.getJSONArray("attendTimes").put(System.currentTimeMillis());
			}
			return ok(null);
		} else if ("/pub addFeedbackNew".equals(key)) {
			if (p.optString("content").trim().length() == 0) {
				return fail("8001", "反馈内容不能为空");
			}
			u.getJSONArray("feedback").put(new JSONObject().put("content", p.optString("content"))
					.put("firstClass", p.optString("firstClass")).put("secondClass", p.optString("secondClass"))
					.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
			return ok(null);
		} else if ("/setting queryLoginSmsState".equals(key)) {
			return ok(u.getJSONObject("settings").getString("loginSms"));
		} else if ("/setting saveLoginSmsState".equals(key)) {
			u.getJSONObject("settings").put("loginSms", "1".equals(p.optString("state")) ? "1" : "0");
			// SettingSysConfigToggleHandler reads "1" as saved, whichever state was saved
			return ok("1");
		} else if ("/userLoginAct draw".equals(key)) {
			JSONObject act = u.getJSONObject("loginAct");
			// as UserLoginHandler reads it: result "0" is a claim made, "1" a refusal with its reason in des
			if (act.optBoolean("drawn")) {
				return ok(new JSONObject().put("result", "1").put("des", "您已领取过新人礼包"));
			}
			act.put("drawn", true);
			return ok(new JSONObject().put("result", "0").put("des", "恭喜获得" + act.getString("gift")));
		} else if ("/realNameRegistration transRealName".equals(key)) {
			// RealNameCheckTask takes any resultCode 1 as registered: a refusal is a failure with its reason
			if (!p.optString("psptId").equals(u.getString("psptId"))) {
				return fail("3003", "证件号码与登记信息不符");
			}
			if (!p.optString("custName").equals(u.getJSONObject("profile").getString("name"))) {
				return fail("3004", "客户姓名与登记信息不符");
			}
			u.getJSONObject("realName").put("real", "1");
			return ok(new JSONObject().put("isSuccess", "1"));
		} else if ("/mail139 ssoRegistMail".equals(key)) {
			u.getJSONObject("mail").put("isOpen", "1");
			return ok(mobile + "@139.com");
		} else if ("/shake queryShakeCnt".equals(key)) {
			JSONObject r = new JSONObject(pub.getJSONObject("shake").toString());
			return ok(r.put("cnt", Math.max(0, r.getInt("cnt") - shakesToday(u))));
		} else if (key.endsWith("Shake shake") || "/shake shake".equals(key)) {
			if ("/liveShake shake".equals(key) && !pub.getJSONObject("liveShakeAct").getString("code").equals(p.optString("code"))) {
				return fail("7201", "该活动不存在！");
			}
			int used = shakesToday(u);
			int left = pub.getJSONObject("shake").getInt("cnt") - used;
			if (left <= 0) {
				return fail("7101", "今天的摇奖次数已用完");
			}
			u.put("shakeUsed", used + 1).put("shakeDay", today());
			JSONArray gifts = pub.getJSONArray("shakeGifts");
			JSONObject r = new JSONObject().put("cnt", left - 1);
			// every second shake wins, the gifts taken in turn
			r.put("isWin", used % 2 == 1 ? "1" : "0");
			if (used % 2 == 1) {
				r.put("gift", gifts.getJSONObject((used / 2) % gifts.length()));
			}
			r.put("signMap", new JSONObject().put("times", String.valueOf(used + 1)).put("isAccpet", "0")
					.put("maxTimes", pub.getJSONObject("shake").getString("cnt")));
			return ok(r);
		} else if ("/business applyJiJian".equals(key) || "/business cancelJiJian".equals(key)) {
			boolean apply = key.endsWith("applyJiJian");
			if (apply == u.optBoolean("jiJian")) {
				return fail("6006", apply ? "您已申请过该服务" : "您尚未申请该服务");
			}
			u.put("jiJian", apply);
			// the apply screen shows the answer's text in its dialog
			return ok(apply ? "申请已受理，客服人员将尽快与您联系！" : "0");
		} else if ("/aliPay queryAliPayNo".equals(key)) {
			// the order is made and kept unpaid: the payment services' stand-ins never pay
			String money = p.optString("money");
			String[] mobiles = p.optString("mobile").split(","), amounts = money.split(",");
			JSONArray grades = pub.getJSONObject("voucherInfo").getJSONArray("provinceAct");
			// per number, in fen as the confirm screens read them: the grade, the amount to pay at the discount of the
			// highest grade reached (full price below the lowest) and the reward of that very grade
			String real = "", scale = "", reward = "";
			for (int i = 0; i < mobiles.length; i++) {
				double m = mobiles.length == amounts.length && amounts[i].matches("\\d+(\\.\\d+)?") ? Double.parseDouble(amounts[i]) : 0;
				if (m <= 0 || user(mobiles[i]) == null) {
					return fail("9001", "充值号码或金额不正确");
				}
				JSONObject grade = null;
				for (int j = 0; j < grades.length(); j++) {
					double g = grades.getJSONObject(j).optDouble("gradeMoney");
					if (g <= m && (grade == null || g > grade.optDouble("gradeMoney"))) {
						grade = grades.getJSONObject(j);
					}
				}
				String sep = i == 0 ? "" : ",";
				real += sep + Math.round(m * 100);
				scale += sep + Math.round(m * 10 * (grade == null ? 10 : grade.optDouble("giveMoney")));
				reward += sep + (grade != null && grade.optDouble("gradeMoney") == m ? Math.round(grade.optDouble("rewardFee") * 100) : 0);
			}
			if (alipayKeys == null) {
				alipayKeys = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair();
			}
			String orderNo = "E" + System.currentTimeMillis();
			if (!u.has("orders")) {
				u.put("orders", new JSONArray());
			}
			u.getJSONArray("orders").put(new JSONObject().put("orderNo", orderNo).put("mobile", p.optString("mobile"))
					.put("money", money).put("state", "unpaid"));
			boolean wechat = "4".equals(p.optString("payType"));
			// a WeChat order carries the merchant's WeChat app, merchant number and key, Base64 as the app reads them;
			// an Alipay order the store's partner id (Base64 likewise), its seller account and the key pair (PKCS#8
			// private, X.509 public, in Base64, which the app takes as they are)
			Base64.Encoder b64 = Base64.getEncoder();
			JSONObject alipay = pub.optJSONObject("alipay");
			JSONObject r = new JSONObject().put("payType", wechat ? "4" : "2")
					.put("orderNo", orderNo).put("money", money).put("realMoney", real).put("rewardMoney", reward)
					.put("scaleMoney", scale).put("mobiles", p.optString("mobile")).put("url", "http://pay.example/notify")
					.put("prikey", wechat ? "" : b64.encodeToString(alipayKeys.getPrivate().getEncoded()))
					.put("pubkey", wechat ? "" : b64.encodeToString(alipayKeys.getPublic().getEncoded()))
					.put("pid", wechat ? "" : b64.encodeToString(alipay.getString("pid").getBytes("UTF-8")))
					.put("acc", wechat ? "" : alipay.getString("acc"))
					.put("appId", wechat ? b64.encodeToString("wx0a1b2c3d4e5f6a7b".getBytes("UTF-8")) : "")
					.put("mchId", wechat ? b64.encodeToString("1900000109".getBytes("UTF-8")) : "")
					.put("apiKey", wechat ? b64.encodeToString("0123456789abcdef0123456789abcdef".getBytes("UTF-8")) : "");
			return ok(r);
		}
		return null;
	}

	/**
	 * Subscribe (operType 1), unsubscribe (2) or change to (3: opens it and closes the others of its group) a
	 * business of the catalogue. Some callers send the sid first and the operation second.
	 */
	private JSONObject subscribe(JSONObject u, JSONObject pub, JSONObject p) throws Exception {
		String op = p.optString("operType");
		String sid = p.optString("serviceId").length() > 0 && !p.optString("serviceId").startsWith("@")
				? p.optString("serviceId") : p.optString("bizCode");
		if (!"1".equals(op) && !"2".equals(op) && !"3".equals(op)) {
			sid = op;
			op = p.optString("bizTypeCode");
		}
		if (catalogEntry(pub, sid) == null) {
			return fail("6003", "业务不存在");
		}
		JSONObject opened = u.getJSONObject("opened");
		if ("3".equals(op)) {
			if (opened.has(sid)) {
				return fail("6004", "您已开通该业务");
			}
			JSONObject cat = pub.getJSONObject("busCatalog");
			for (String group : keys(cat)) {
				for (Object o : items(cat.getJSONArray(group))) {
					if (((JSONObject) o).getString("sid").equals(sid)) {
						for (Object q : items(cat.getJSONArray(group))) {
							opened.remove(((JSONObject) q).getString("sid"));
						}
					}
				}
			}
			op = "1";
		}
		if ("1".equals(op)) {
			if (opened.has(sid)) {
				return fail("6004", "您已开通该业务");
			}
			opened.put(sid, today());
		} else {
			if (!opened.has(sid)) {
				return fail("6005", "您未开通该业务");
			}
			opened.remove(sid);
		}
		JSONObject b = catalogEntry(pub, sid);
		u.getJSONArray("bisHistory").put(new JSONObject().put("proInfo", ("1".equals(op) ? "开通 " : "退订 ") + b.getString("name"))
				.put("brandType", u.getJSONObject("clientInfo").getString("brand"))
				.put("operateDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()))
				.put("bisNum", sid).put("cost", "0.00").put("proName", b.getString("name")).put("channel", "手机营业厅"));
		return ok(null);
	}

	/** The plan (an entry of the catalogue's group PLANS) with that sid, or null. */
	private static JSONObject plan(JSONObject pub, String sid) throws Exception {
		for (Object o : items(pub.getJSONObject("busCatalog").optJSONArray(PLANS))) {
			if (sid.equals(((JSONObject) o).getString("sid"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static JSONObject catalogEntry(JSONObject pub, String sid) throws Exception {
		JSONObject cat = pub.getJSONObject("busCatalog");
		for (String k : keys(cat)) {
			for (Object o : items(cat.getJSONArray(k))) {
				if (sid.equals(((JSONObject) o).getString("sid"))) {
					return (JSONObject) o;
				}
			}
		}
		return null;
	}

	/** Detail records of one month and type, within the date range when one is given (dates compared by their digits). */
	private JSONObject detail(JSONObject pub, JSONArray months, JSONObject p) throws Exception {
		JSONObject m = month(months, p.optString("queryMonth"));
		JSONObject type = null;
		for (Object o : items(pub.getJSONArray("billTypes"))) {
			if (((JSONObject) o).getString("type").equals(p.optString("queryType"))) {
				type = (JSONObject) o;
			}
		}
		if (m == null || type == null) {
			return fail("5002", "无此详单");
		}
		String from = day(m, p.optString("startDate"));
		String to = day(m, p.optString("endDate"));
		String filter = p.optString("queryFilterMobile");
		JSONArray items = new JSONArray();
		double total = 0;
		for (Object o : items(m.getJSONArray("records"))) {
			JSONObject rec = (JSONObject) o;
			String day = digits(rec.getString("date"));
			if (rec.getString("type").equals(type.getString("type"))
					&& (from.length() != 8 || day.compareTo(from) >= 0) && (to.length() != 8 || day.compareTo(to) <= 0)
					&& (filter.length() < 11 || filter.equals(rec.optString("other")))) {
				items.put(rec);
				total += Double.parseDouble(rec.getString("fee"));
			}
		}
		JSONArray totals = new JSONArray().put(new JSONObject().put("title", "合计").put("fee", String.format("%.2f", total)));
		return ok(new JSONObject().put("titles", type.getJSONArray("titles")).put("items", items).put("totals", totals));
	}

	/** A date as yyyyMMdd: given whole, or as a day of the month (the bill screen sends "01" to "31"). */
	private static String day(JSONObject month, String text) throws Exception {
		String d = digits(text);
		return d.length() == 1 || d.length() == 2 ? month.getString("month") + (d.length() == 1 ? "0" : "") + d : d;
	}

	/** Entries of the searched type (the search page's 1 业务类, 2 查询类, 3 活动类) whose name holds the keyword. */
	private static JSONArray search(JSONArray index, String keyword, String type) throws Exception {
		JSONArray r = new JSONArray();
		for (Object o : items(index)) {
			JSONObject e = (JSONObject) o;
			if (keyword.length() > 0 && e.getString("name").contains(keyword) && e.getString("type").equals(type)) {
				r.put(e);
			}
		}
		return r;
	}

	private static JSONArray monthList(JSONArray months) throws Exception {
		JSONArray r = new JSONArray();
		for (Object o : items(months)) {
			r.put(((JSONObject) o).getString("month"));
		}
		return r;
	}

	/** The six calendar months (yyyyMM) that end with the newest bill's month, oldest first (the bill screens' radios). */
	private static JSONArray lastSixMonths(JSONArray months) throws Exception {
		String newest = months.getJSONObject(0).getString("month");
		int y = Integer.parseInt(newest.substring(0, 4));
		int mo = Integer.parseInt(newest.substring(4));
		JSONArray r = new JSONArray();
		for (int back = 5; back >= 0; back--) {
			int total = y * 12 + mo - 1 - back;
			r.put(String.format("%04d%02d", total / 12, total % 12 + 1));
		}
		return r;
	}

	/** The month whose yyyyMM matches the digits of the text (e.g. "201306" or "2013-06"). */
	private static JSONObject month(JSONArray months, String text) throws Exception {
		String d = digits(text);
		for (Object o : items(months)) {
			if (d.length() >= 6 && d.substring(0, 6).equals(((JSONObject) o).getString("month"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	static String digits(String s) {
		return s == null ? "" : s.replaceAll("[^0-9]", "");
	}

	private static int number(String s) {
		String d = digits(s);
		return d.length() == 0 ? 0 : Integer.parseInt(d);
	}

	static List<Object> items(JSONArray a) {
		List<Object> r = new ArrayList<Object>();
		for (int i = 0; a != null && i < a.length(); i++) {
			r.add(a.opt(i));
		}
		return r;
	}

	static List<String> keys(JSONObject o) {
		List<String> r = new ArrayList<String>();
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			r.add(it.next());
		}
		return r;
	}

	private static boolean contains(JSONArray a, String v) {
		return indexOf(a, v) >= 0;
	}

	private static int indexOf(JSONArray a, String v) {
		for (int i = 0; i < a.length(); i++) {
			if (v.equals(a.optString(i))) {
				return i;
			}
		}
		return -1;
	}

	/** The user's shakes of today: shakeUsed counts those of the day shakeDay. */
	private static int shakesToday(JSONObject u) {
		return today().equals(u.optString("shakeDay")) ? u.optInt("shakeUsed") : 0;
	}

	private static String today() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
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
		profile.put("androidCookie", "JSESSIONID=" + call.newSession + ";SmsNoPwdLoginCookie=" + call.newSession);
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

	/**
	 * Passwords travel as Base64 (with blanks) of the app's cipher: AES/ECB/PKCS5Padding keyed with the MD5 of
	 * the setting ech.cipher.key (the same JVM property and default that the app's CipherUtils reads).
	 */
	static String decrypt(String value) {
		try {
			String text = System.getProperty("ech.cipher.key", "ech-dev-cipher-key");
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(text.getBytes()), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] raw = Base64.getDecoder().decode(value.replaceAll("\\s", ""));
			return new String(cipher.doFinal(raw), "UTF-8");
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
