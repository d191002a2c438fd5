/*
 * Stand-in for the carrier's app servers, which can't be had here: a small HTTP server on loopback that
 * the app reaches through the JVM's standard proxy setting (http.proxyHost/http.proxyPort), so no URL in
 * the app is rewritten. It answers the JSON dispatcher (actionDispatcher.do) from a data store
 * (data/store.json), serves the files that the app downloads from data/files, and keeps what requests
 * change for the run. It also stands in for the contact sync server (path /contact, ContactSync) and the
 * polling push server (path /pushMessage, PushApi), WeChat pay's unified order (path /pay/unifiedorder).
 * Start (it needs only org.json, here from the android-all jar; see README):
 *   javac -d target/server -cp ANDROID_ALL_JAR stubs/server/appserver/*.java
 *   java -cp target/server:ANDROID_ALL_JAR appserver.AppServer [port, default 8089] [data dir, default stubs/server/data]
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class AppServer {

	public static final String DISPATCHER = "/appsrv/actionDispatcher.do";

	private final HttpServer server;
	private final File dataDir;
	public final AppApi api;
	final ContactSync contacts;
	final PushApi push;

	public AppServer(int port, File dataDir) throws Exception {
		this.dataDir = dataDir;
		this.api = new AppApi(new JSONObject(new String(Files.readAllBytes(new File(dataDir, "store.json").toPath()), "UTF-8")));
		this.contacts = new ContactSync(api);
		this.push = new PushApi(api.store);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public AppServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Points this JVM's HTTP traffic at the server, the one setting that the app's hosts follow; the contact
	 * sync address (sync.server.url, a loopback default that no proxy takes) is pointed at it too.
	 */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		System.setProperty("sync.server.url", "http://127.0.0.1:" + getPort() + "/contact");
		System.setProperty("wxpay.server.url", "http://127.0.0.1:" + getPort());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.endsWith(DISPATCHER)) {
				byte[] body = readAll(ex.getRequestBody());
				Map<String, String> form = parseForm(gunzipIfNeeded(body));
				// the app sends back JSESSIONID while it runs, and after a restart the SSO cookie it keeps
				String cookies = ex.getRequestHeaders().getFirst("Cookie");
				String session = cookie(cookies, "JSESSIONID");
				if (session == null || !api.sessions.containsKey(session)) {
					session = cookie(cookies, "SmsNoPwdLoginCookie");
				}
				AppApi.Call call = new AppApi.Call(session);
				JSONObject reply = new JSONObject();
				JSONArray reqs = decodeJsonParam(form.get("jsonParam"));
				for (int i = 0; reqs != null && i < reqs.length(); i++) {
					JSONObject req = reqs.getJSONObject(i);
					JSONObject params = req.optJSONObject("dynamicParameter");
					reply.put(req.optString("dynamicDataNodeName"),
							api.answer(call, req.optString("dynamicURI"), params == null ? new JSONObject() : params));
				}
				if (call.newSession != null) {
					ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + call.newSession + "; Path=/");
					ex.getResponseHeaders().add("Set-Cookie", "SmsNoPwdLoginCookie=" + call.newSession + "; Path=/");
				}
				send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes("UTF-8"));
			} else if (path.endsWith("/contact")) {
				String reply = contacts.answer(new String(gunzipIfNeeded(readAll(ex.getRequestBody())), "UTF-8"));
				send(ex, 200, "application/json;charset=UTF-8", reply.getBytes("UTF-8"));
			} else if (path.endsWith("/pushMessage")) {
				send(ex, 200, "application/octet-stream", push.answer(readAll(ex.getRequestBody())));
			} else if (path.endsWith("/pay/unifiedorder")) {
				send(ex, 200, "text/xml;charset=UTF-8", unifiedOrder(new String(readAll(ex.getRequestBody()), "UTF-8"))
						.getBytes("UTF-8"));
			} else {
				File f = new File(new File(dataDir, "files"), path.substring(path.lastIndexOf('/') + 1));
				if (f.isFile()) {
					send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
				} else {
					send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/**
	 * WeChat pay's unified order (setting wxpay.server.url): a prepay id for a signed order that names its app,
	 * merchant, number and amount. Only WeChat could pay it, so the order stays unpaid.
	 */
	public static String unifiedOrder(String xml) {
		for (String field : new String[] { "appid", "mch_id", "out_trade_no", "total_fee", "sign" }) {
			if (tag(xml, field).length() == 0) {
				return "<xml><return_code>FAIL</return_code><return_msg>" + field + " missing</return_msg></xml>";
			}
		}
		return "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><prepay_id>wx"
				+ tag(xml, "out_trade_no") + "</prepay_id></xml>";
	}

	/** The text of the element name in xml, or "" when there is none. */
	private static String tag(String xml, String name) {
		int start = xml.indexOf("<" + name + ">");
		int end = xml.indexOf("</" + name + ">");
		return start < 0 || end < start ? "" : xml.substring(start + name.length() + 2, end);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static byte[] gunzipIfNeeded(byte[] body) throws IOException {
		if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
			return readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
		}
		return body;
	}

	/** The app writes the form raw: values are not URL-encoded, so split at the first '=' only. */
	static Map<String, String> parseForm(byte[] body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(body, "ISO-8859-1").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return form;
	}

	/** jsonParam is Base64 (with line spaces) of the GBK bytes of a JSON array. */
	static JSONArray decodeJsonParam(String value) throws Exception {
		if (value == null || value.length() == 0) {
			return null;
		}
		byte[] raw = Base64.getMimeDecoder().decode(value.replaceAll("\\s", ""));
		// the app writes some requests with a comma before the closing brace, which the server takes
		return new JSONArray(new String(raw, Charset.forName("GBK")).replaceAll(",\\s*([}\\]])", "$1"));
	}

	static String cookie(String header, String name) {
		if (header != null) {
			for (String part : header.split(";")) {
				String p = part.trim();
				if (p.startsWith(name + "=")) {
					return p.substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
		AppServer s = new AppServer(port, data).start();
		System.out.println("App server replacement on 127.0.0.1:" + s.getPort()
				+ " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort()
				+ " -Dsync.server.url=http://127.0.0.1:" + s.getPort() + "/contact)");
	}
}
