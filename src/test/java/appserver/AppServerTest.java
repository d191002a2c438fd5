package appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.service.pushservice.ByteCodec;
import com.service.pushservice.DesUtil;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CipherUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server replacement answering the app's own HttpRequestClient through the proxy setting, and the rules by
 * which its replies follow the store and what requests change.
 */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {
	private static final String USER = "13800000001";

	@Rule
	public ServerRule rule = new ServerRule();

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** The password as LoginActivity seals it. */
	static String seal(String password) throws Exception {
		return Base64Codec.encode(CipherUtils.encrypt("KEY_HERE", password.getBytes("UTF-8")));
	}

	static String loginRequest(String m, String password) throws Exception {
		return "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"ln\",\"m\":\"" + m
				+ "\",\"p\":\"" + seal(password) + "\",\"deviceCode\":\"\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
	}

	private JSONObject send(String request) throws Exception {
		Object reply = ServerRule.requestJson(request);
		assertTrue(String.valueOf(reply), reply instanceof JSONObject);
		return (JSONObject) reply;
	}

	@Test
	public void appLogsInWithStorePasswordAndIsRefusedWithWrongOne() throws Exception {
		JSONObject good = send(loginRequest(USER, "123456")).getJSONObject("pwdLogin_node");
		assertEquals("1", good.getString("resultCode"));
		assertEquals("张三", good.getJSONObject("resultObj").getString("name"));
		// the session cookie that the client kept makes the user's own requests answer
		JSONObject center = send("jsonParam=[{\"dynamicURI\":\"/myCenter\",\"dynamicParameter\":{\"method\":"
				+ "\"queryMyCenterInfo\"},\"dynamicDataNodeName\":\"myCenter_node\"}]").getJSONObject("myCenter_node");
		assertEquals("58.60", center.getJSONObject("resultObj").getString("balance"));

		JSONObject bad = send(loginRequest(USER, "111111")).getJSONObject("pwdLogin_node");
		assertEquals("0", bad.getString("resultCode"));
		assertEquals("1001", bad.getString("errorCode"));
	}

	private static JSONObject call(AppApi api, AppApi.Call c, String uri, String params) throws Exception {
		return api.answer(c, uri, new JSONObject(params));
	}

	private static AppApi.Call login(AppApi api, String m, String password) throws Exception {
		AppApi.Call c = new AppApi.Call(null);
		JSONObject r = call(api, c, "/login", "{method:ln,m:'" + m + "',p:'" + seal(password) + "'}");
		return "1".equals(r.getString("resultCode")) ? new AppApi.Call(c.newSession) : null;
	}

	private static String isOpen(AppApi api, AppApi.Call c, String sid) throws Exception {
		JSONArray list = call(api, c, "/business", "{method:queryBusListState,busiNum:RMYW}").getJSONArray("resultObj");
		for (int i = 0; i < list.length(); i++) {
			if (sid.equals(list.getJSONObject(i).getString("sid"))) {
				return list.getJSONObject(i).getString("isOpen");
			}
		}
		return null;
	}

	@Test
	public void subscribingAndUnsubscribingPersistForTheUser() throws Exception {
		AppApi api = rule.server.api;
		AppApi.Call c = login(api, USER, "123456");
		assertEquals("1", isOpen(api, c, "CLRING"));
		String op = "{method:unsubscribeAddbiz,operType:'%s',bizTypeCode:'1',bizCode:CLRING,oprSource:'08',spCode:'',serviceId:CLRING}";
		assertEquals("1", call(api, c, "/business", String.format(op, "1")).getString("resultCode"));
		assertEquals("2", isOpen(api, c, "CLRING"));
		assertEquals("6004", call(api, c, "/business", String.format(op, "1")).getString("errorCode"));
		assertEquals("1", call(api, c, "/business", String.format(op, "2")).getString("resultCode"));
		assertEquals("1", isOpen(api, c, "CLRING"));
		// a plan change (operation 3, sid first as the plan screen sends it) leaves one plan open
		call(api, c, "/business", "{method:unsubscribeAddbiz,operType:TC88,bizTypeCode:'3',bizCode:''}");
		JSONArray plans = call(api, c, "/comboFlow", "{method:getMyCombo,busiNum:WDTC}").getJSONArray("resultObj");
		assertEquals(1, plans.length());
		assertEquals("4G飞享88元套餐", plans.getJSONObject(0).getString("discntName"));
		// the other user's businesses are his own
		assertEquals("1", isOpen(api, login(api, "13800000002", "654321"), "GPRS10"));
		assertEquals("2", isOpen(api, c, "GPRS10"));
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() throws Exception {
		AppApi api = rule.server.api;
		AppApi.Call c = login(api, USER, "123456");
		call(api, c, "/sms", "{method:sendSmsCode,mobile:'" + USER + "'}");
		String change = "{method:changePwd,mobile:'" + USER + "',smsCode:'%s',checkOld:'1',oldPwd:'" + seal("123456")
				+ "',newPwd:'" + seal("246810") + "'}";
		assertEquals("2002", call(api, c, "/pwdModify", String.format(change, "x")).getString("errorCode"));
		assertEquals("1", call(api, c, "/pwdModify", String.format(change, api.smsCodes.get(USER))).getString("resultCode"));
		assertEquals(null, login(api, USER, "123456"));
		assertNotNull(login(api, USER, "246810"));
	}

	@Test
	public void billRepliesFollowTheAskedMonthAndDates() throws Exception {
		AppApi api = rule.server.api;
		AppApi.Call c = login(api, USER, "123456");
		JSONObject nov = call(api, c, "/bill", "{method:getAccountBill,beginDate:'202611'}").getJSONObject("resultObj");
		JSONObject oct = call(api, c, "/bill", "{method:getAccountBill,beginDate:'202610'}").getJSONObject("resultObj");
		assertEquals("72.30", nov.getString("monthUsed"));
		assertEquals("95.10", oct.getString("monthUsed"));
		String detail = "{method:getFeelListDetail,queryMonth:'202611',queryType:'1',startDate:'%s',endDate:'2026-11-30'}";
		assertEquals(4, call(api, c, "/bill", String.format(detail, "2026-11-01")).getJSONObject("resultObj").getJSONArray("items").length());
		assertEquals(2, call(api, c, "/bill", String.format(detail, "2026-11-10")).getJSONObject("resultObj").getJSONArray("items").length());
		// without a session the user's data is refused
		assertEquals("-1", call(api, new AppApi.Call(null), "/bill", "{method:getAccountBill,beginDate:'202611'}").getString("errorCode"));
	}

	private static JSONObject rpc(ContactSync sync, String method, String params) throws Exception {
		return new JSONObject(sync.answer("{jsonrpc:'2.0',id:2,method:'" + method + "',params:" + params + "}"));
	}

	@Test
	public void contactsUploadedByOnePhoneReachTheUsersOtherPhone() throws Exception {
		AppApi.Call c = login(rule.server.api, USER, "123456");
		String uid = call(rule.server.api, c, "/pub", "{method:getSessionUId}").getString("resultObj");
		String up = "{session:'" + uid + "',device_id:A,items:{'7':{name:'王五',phone:['13900000007']}},add_ids:['7']}";
		JSONObject first = rpc(rule.server.contacts, "contact/sync", up).getJSONObject("result");
		String id = first.getJSONObject("add_id_map").getString("7");

		JSONObject other = rpc(rule.server.contacts, "contact/sync", "{session:'" + uid + "',device_id:B}").getJSONObject("result");
		assertEquals(id, other.getJSONArray("server_add_ids").getString(0));
		assertEquals("王五", other.getJSONObject("server_items").getJSONObject(id).getString("name"));
		rpc(rule.server.contacts, "contact/sync/ack", "{session:'" + uid + "',device_id:B,add_ids:{'" + id + "':'31'}}");
		// once acknowledged it is not sent again; deleted on phone A, phone B is told to delete it
		rpc(rule.server.contacts, "contact/sync", "{session:'" + uid + "',device_id:A,delete_id_map:{'7':'" + id + "'}}");
		JSONObject after = rpc(rule.server.contacts, "contact/sync", "{session:'" + uid + "',device_id:B}").getJSONObject("result");
		assertEquals(0, after.getJSONArray("server_add_ids").length());
		assertEquals("31", after.getJSONObject("server_delete_id_map").getString(id));
		assertEquals("401", rpc(rule.server.contacts, "contact/count", "{session:'nobody'}").getJSONObject("error").getString("code"));
	}

	@Test
	public void pushPollDeliversEachMessageOnceInTheAppsCipher() throws Exception {
		String poll = "{head:{},body:[{telnumber:'" + USER + "',package:'com.valvalio.ech.woxin',channel:'c1',appKey:'k'}],messages:[]}";
		byte[] body = ByteCodec.encode(DesUtil.encrypt(poll, "CHANGEME", "UTF-8"), "UTF-8");
		JSONObject first = new JSONObject(DesUtil.decrypt(ByteCodec.decode(rule.server.push.answer(body), "UTF-8"), "CHANGEME", "UTF-8"));
		assertEquals("0000", first.getString("errorcode"));
		assertEquals(2, first.getJSONArray("resultBeans").getJSONObject(0).getJSONArray("pushmessages").length());
		JSONObject second = new JSONObject(DesUtil.decrypt(ByteCodec.decode(rule.server.push.answer(body), "UTF-8"), "CHANGEME", "UTF-8"));
		assertEquals(0, second.getJSONArray("resultBeans").getJSONObject(0).getJSONArray("pushmessages").length());
	}
}
