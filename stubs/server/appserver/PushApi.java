/*
 * Stand-in for the polling push server (com.service.pushservice.PushRequest posts to the property
 * push.server.url, through the proxy setting to this server). The body and the reply are gzip of Base64 of
 * DES/ECB of JSON, keyed with the app's push_des_key (the manifest meta-data, here the property push.des.key).
 * Each poll names the numbers and channels of the apps on the phone and acknowledges the content ids it got;
 * the reply carries the store's messages for that number not sent to it before, and echoes the acknowledged
 * ids so the phone forgets them.
 */
package appserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class PushApi {
	private final JSONObject store;

	PushApi(JSONObject store) {
		this.store = store;
	}

	private static Cipher cipher(int mode) throws Exception {
		String key = System.getProperty("push.des.key", "CHANGEME");
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return c;
	}

	static String open(byte[] body) throws Exception {
		String text = new String(AppServer.gunzipIfNeeded(body), "UTF-8");
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)), "UTF-8");
	}

	static byte[] seal(String json) throws Exception {
		String text = Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(json.getBytes("UTF-8")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(out);
		gz.write(text.getBytes("UTF-8"));
		gz.close();
		return out.toByteArray();
	}

	synchronized byte[] answer(byte[] body) throws Exception {
		JSONObject req = new JSONObject(open(body));
		JSONObject push = store.getJSONObject("push");
		JSONObject sent = push.getJSONObject("sent");
		JSONArray acks = req.optJSONArray("messages") == null ? new JSONArray() : req.getJSONArray("messages");
		JSONArray beans = new JSONArray();
		JSONArray apps = req.optJSONArray("body") == null ? new JSONArray() : req.getJSONArray("body");
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			String tel = app.optString("telnumber");
			if (!sent.has(tel)) {
				sent.put(tel, new JSONArray());
			}
			JSONArray out = new JSONArray();
			JSONArray msgs = push.getJSONArray("messages");
			for (int j = 0; j < msgs.length(); j++) {
				JSONObject m = msgs.getJSONObject(j);
				String to = m.optString("to", "*");
				if (("*".equals(to) || to.equals(tel)) && !AppApi.items(sent.getJSONArray(tel)).contains(m.getString("contentId"))) {
					JSONObject pm = new JSONObject(m.toString());
					pm.remove("to");
					pm.put("telnumber", tel).put("channel", app.optString("channel")).put("appPackage", app.optString("package"));
					out.put(pm);
					sent.getJSONArray(tel).put(m.getString("contentId"));
				}
			}
			beans.put(new JSONObject().put("resultcode", "0000").put("resultmsg", "成功").put("pushmessages", out));
		}
		JSONObject reply = new JSONObject().put("errorcode", "0000").put("messages", acks).put("resultBeans", beans);
		return seal(reply.toString());
	}
}
