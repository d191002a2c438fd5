package com.lanvovia.bdpush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.lanvovia.bdpush.util.Base64Codec;
import com.lanvovia.bdpush.util.ConfigUtil;
import com.lanvovia.bdpush.util.CryptoUtil;
import com.lanvovia.bdpush.util.SignUtil;
import com.valvalio.ech.woxin.utils.GzipUtils;

import org.json.JSONObject;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageParserTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Packs a payload the way the push server does: AES with the configured key, gzip, Base64. */
	private String pack(String json, String key) throws Exception {
		return Base64Codec.encode(GzipUtils.compress(CryptoUtil.encrypt(key, json.getBytes("UTF-8"))));
	}

	private JSONObject message(long endTime) throws Exception {
		JSONObject proseed = new JSONObject().put("webCode", "W1").put("url", "http://m/act")
				.put("marketingSource", "src").put("marketingType", "2").put("actCode", "A9").put("id", "P77");
		JSONObject cc = new JSONObject().put("endTime", String.valueOf(endTime)).put("msgId", "M123")
				.put("scheme", "woxin://bill").put("activity", "com.valvalio.ech.woxin.LoadingActivity")
				.put("time", "20261216").put("mobile", "13800000000").put("msgType", "3").put("proseed", proseed);
		return new JSONObject().put("title", "账单提醒").put("description", "本月账单已出")
				.put("pkg_name", "com.valvalio.ech.woxin").put("app_id", "ch1").put("custom_content", cc);
	}

	@Test
	public void keyComesFromManifestSetting() {
		assertEquals("CHANGEME", ConfigUtil.getConfigValue(app, "push_secret_key"));
		assertNull(ConfigUtil.getConfigValue(app, "no_such_setting"));
	}

	@Test
	public void parsesPackedMessageWithProseed() throws Exception {
		String packed = pack(message(System.currentTimeMillis() + 3600000L).toString(),
				ConfigUtil.getConfigValue(app, "push_secret_key"));
		PushMessage msg = MessageParser.parseMessage(app, packed);
		assertEquals("账单提醒", msg.getContenttitle());
		assertEquals("本月账单已出", msg.getContent());
		assertEquals("com.valvalio.ech.woxin", msg.getPackageName());
		assertEquals("ch1", msg.getChannel());
		assertEquals("M123", msg.getContentId());
		assertEquals("woxin://bill", msg.getContentlink());
		assertEquals("13800000000", msg.getTelnumber());
		assertEquals("3", msg.getMsgCategory());
		assertEquals(1, msg.getHasProseed());
		assertEquals("A9", msg.getActCode());
		assertEquals("P77", msg.getId());
		// the decrypted payload stays out of the device log
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg.contains("13800000000"));
		}
	}

	@Test
	public void expiredMessageIsDropped() throws Exception {
		String packed = pack(message(System.currentTimeMillis() - 1000L).toString(), "CHANGEME");
		assertNull(MessageParser.parseMessage(app, packed));
	}

	@Test
	public void messageWithAnotherKeyOrNotPackedIsDropped() throws Exception {
		String json = message(System.currentTimeMillis() + 3600000L).toString();
		assertNull(MessageParser.parseMessage(app, pack(json, "WRONGKEY")));
		assertNull(MessageParser.parseMessage(app, Base64Codec.encode(json.getBytes("UTF-8"))));
		assertNull(MessageParser.parseMessage(app, "%%% not base64 %%%"));
		assertNull(MessageParser.parseMessage(app, null));
	}

	@Test
	public void cryptoAndBase64RoundTrip() throws Exception {
		byte[] data = "推送 payload".getBytes("UTF-8");
		assertArrayEquals(data, CryptoUtil.decrypt("k", CryptoUtil.encrypt("k", data)));
		assertArrayEquals(data, CryptoUtil.decode(GzipUtils.compress(data)));
		assertArrayEquals(data, Base64Codec.decode(Base64Codec.encode(data)));
		assertNull(CryptoUtil.decrypt(null, data));
		// a repeated block of text seals to different blocks, and the same text never seals alike twice
		byte[] repeated = "0123456789abcdef0123456789abcdef".getBytes("UTF-8");
		byte[] sealed = CryptoUtil.encrypt("k", repeated);
		assertFalse(Arrays.equals(Arrays.copyOfRange(sealed, 0, 16), Arrays.copyOfRange(sealed, 16, 32)));
		assertFalse(Arrays.equals(sealed, CryptoUtil.encrypt("k", repeated)));
	}

	@Test
	public void signIsLowerCaseMd5Hex() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtil.sign("abc"));
		assertEquals(32, SignUtil.sign("key+M123+ch_user+1+1700000000000").length());
	}
}
