/*
 * Builds and sends the app's HTTP requests through two shared static clients, and can answer them
 * from a database-backed cache instead of the network. JSON calls to the dispatcher endpoint go
 * through doRequest. There, buildCacheHandler may satisfy the call from cache. Otherwise
 * buildGzipBody assembles the signed device and auth string (passing dynamic
 * requri/reqmethod/reqnode values to primaryClient on the way), applyHeaders passes the fixed
 * header values and cookies, and the gzipped body is sent by primaryClient. Parameter and raw-byte
 * requests use secondaryClient with the same caching but no body rewriting or extra values.
 */
package com.valvalio.ech.woxin.net;

import android.content.Context;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.config.DeviceInfo;
import com.valvalio.ech.woxin.net.cache.CacheResponseHandler;
import com.valvalio.ech.woxin.net.cookie.CookieStore;
import com.valvalio.ech.woxin.db.dao.localdb.CacheEntry;
import com.valvalio.ech.woxin.utils.AppPrefs;
import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.DeviceIdUtils;
import com.valvalio.ech.woxin.utils.GzipUtils;
import com.valvalio.ech.woxin.utils.HashUtils;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.valvalio.ech.woxin.utils.NetworkUtils;
import com.c.a.a.ac;
import com.c.a.a.ad;
import com.c.a.a.b;
import com.c.a.a.h;
import com.c.a.a.p;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.InputStreamEntity;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一网络接口提供
 */
public class HttpRequestClient {

	public static final String TAG = HttpRequestClient.class.getSimpleName();

	/**
	 * Every doRequest call uses this client and passes it that request's header values right
	 * before sending; the static block below sets it up once at class load.
	 */
	private static b primaryClient = new b();
	/**
	 * Used by requestWithParamsCached, requestWithParamsAsync and requestBytesCached; no method
	 * here passes it header values.
	 */
	private static b secondaryClient = new b();

	/**
	 * 统一请求静态头部设置
	 */
	public static String userAgent = "Mozilla/5.0 (Windows NT 5.1; rv:5.0) Gecko/20100101 Firefox/5.0";
	/**
	 * Read at send time by doRequest and requestBytesCached, for both the gzipped dispatcher body
	 * and raw byte bodies; like userAgent, it is public, static and mutable.
	 */
	public static String contentType = "application/x-www-form-urlencoded";

	static {
		// 设置不选择expect:100模式
		HttpProtocolParams.setUseExpectContinue(primaryClient.a().getParams(), false);
		primaryClient.a(20000);
		primaryClient.b(20000);
		primaryClient.a(0, 1500);

		// 设置不选择expect:100模式
		HttpProtocolParams.setUseExpectContinue(secondaryClient.a().getParams(), false);
		secondaryClient.a(20000);
		secondaryClient.b(20000);
		secondaryClient.a(0, 1500);
	}

	/**
	 * Returns the handler that caching should go through, or null when no caching applies. A null
	 * handler gives null. A handler that is already a CacheResponseHandler is reused with its own
	 * entry, ignoring cacheMillis and igoreCache. Otherwise a new one is built only when
	 * cacheMillis is positive, so the -1 passed by the non-cached entry points gives null.
	 */
	private static CacheResponseHandler buildCacheHandler(String rcode, String reqParam, long cacheMillis, boolean igoreCache, h responseHandler) {
		CacheResponseHandler cacheHandler = null;
		if (responseHandler != null) {
			if (responseHandler instanceof CacheResponseHandler) {
				cacheHandler = (CacheResponseHandler) responseHandler;
			} else if (cacheMillis > 0) {
				// 缓存实体
				CacheEntry cacheEntry = new CacheEntry();
				// The row id is the String hashCode of URL plus parameter text, so a repeated URL
				// with the same parameters maps to the same cache row.
				cacheEntry.setId((rcode + reqParam).hashCode());
				cacheEntry.setUrl(rcode);
				cacheEntry.setParams(reqParam);
				// Milliseconds, added to the stored cache time in
				// CacheResponseHandler.refreshCacheState to decide freshness.
				cacheEntry.setCacheDuration(cacheMillis);
				cacheHandler = new CacheResponseHandler(responseHandler, cacheEntry, igoreCache);
			}
		}
		return cacheHandler;
	}

	/**
	 * 请求接口数据--可缓存
	 */
	public static ac requestJsonCached(Context context, String reqParam, long cacheMillis, boolean igoreCache, h responseHandler) {
		LogUtils2.debug("HttpJsonResolver", "reqParam =" + reqParam);
		// The fixed dispatcher endpoint; doRequest turns reqParam into the signed, gzipped body.
		return doRequest(context, "http://api.mobile-service.example/appsrv/actionDispatcher.do", reqParam, cacheMillis, igoreCache, responseHandler);
	}

	/**
	 * 请求远程数据
	 *
	 * @param context
	 * @param rcode           请求服务的URL
	 * @param params          参数
	 * @param cacheMillis     缓存时间
	 * @param igoreCache      是否忽略缓存
	 * @param responseHandler 响应回调
	 * @return 网络请求实体
	 */
	public static ac requestWithParamsCached(Context context, String rcode, ad params, long cacheMillis, boolean igoreCache, h responseHandler) {
		// An empty string rather than null, so a request without parameters is keyed by its URL
		// alone.
		String reqParam = "";
		if (params != null) {
			reqParam = params.toString();
		}
		CacheResponseHandler cacheHandler = buildCacheHandler(rcode, reqParam, cacheMillis, igoreCache, responseHandler);
		// serveFromCache replays any stored body into the handler. When the row is fresh, no
		// network call is made and null is returned, so callers must accept null instead of a
		// request handle.
		if (cacheHandler != null && cacheHandler.serveFromCache()) {
			return null;
		} else {
			// On a miss or a stale row the cache handler is used, so a successful reply gets
			// stored; without one, the caller's handler gets the reply directly.
			return secondaryClient.a(context, rcode, params, cacheHandler != null ? cacheHandler : responseHandler);
		}
	}

	/**
	 * 请求远程数据--不缓存
	 *
	 * @param context
	 * @param rcode           请求服务的URL
	 * @param params          参数
	 * @param responseHandler 响应回调
	 * @return 网络请求实体
	 */
	public static ac requestWithParams(Context context, String rcode, ad params, h responseHandler) {
		// -1 stops a new cache handler from being built, but a handler that is already a
		// CacheResponseHandler still caches.
		return requestWithParamsCached(context, rcode, params, -1, false, responseHandler);
	}

	/**
	 * 请求远程数据---异步回调
	 *
	 * @param context
	 * @param rcode    请求服务的URL
	 * @param params   参数
	 * @param callback 响应回调
	 * @return 网络请求实体
	 */
	public static ac requestWithParamsAsync(Context context, String rcode, ad params, p callback) {
		// Goes straight to secondaryClient with no cache lookup.
		return secondaryClient.a(context, rcode, params, callback);
	}

	/**
	 * 请求远程数据--不缓存
	 *
	 * @param context
	 * @param reqParam        请求参数
	 * @param responseHandler 响应回调
	 * @return 网络请求实体
	 */
	public static ac requestJson(Context context, String reqParam, h responseHandler) {
		LogUtils2.debug("HttpJsonResolver", "reqParam =" + reqParam);
		// Same endpoint as requestJsonCached, but -1 and false so no new cache handler is created.
		return doRequest(context, "http://api.mobile-service.example/appsrv/actionDispatcher.do", reqParam, -1, false, responseHandler);
	}

	/**
	 * Returns null when rcode is null or blank, or when the cache answered; otherwise returns what
	 * primaryClient gives back for the send.
	 */
	private static ac doRequest(Context context, String rcode, String reqParam, long cacheMillis, boolean igoreCache, h responseHandler) {
		ac cancelable = null;
		if (rcode != null && !"".equals(rcode.trim())) {
			CacheResponseHandler cacheHandler = buildCacheHandler(rcode, reqParam, cacheMillis, igoreCache, responseHandler);
			if (cacheHandler == null || !cacheHandler.serveFromCache()) {
				// Must run before the send, because building the body also calls
				// applyDynamicParams, which passes the requri/reqmethod/reqnode values to
				// primaryClient.
				byte[] gzBytes = buildGzipBody(reqParam);
				// Passes anything to primaryClient only when rcode equals the dispatcher URL.
				applyHeaders(context, rcode, gzBytes);
				//解析参数
				InputStreamEntity entity = null;
				// A null body sends the request with a null entity.
				if (gzBytes != null) {
					ByteArrayInputStream input = new ByteArrayInputStream(gzBytes);
					entity = new InputStreamEntity(input, gzBytes.length);
				}
				//发送请求
				cancelable = primaryClient.a(context, rcode, entity, contentType, cacheHandler == null ? responseHandler : cacheHandler);
			}
		}
		return cancelable;
	}

	/**
	 * Same cache flow as requestWithParamsCached, but for a raw body sent unchanged through
	 * secondaryClient: no auth string, no gzip, no header values. Returns null for a blank rcode
	 * or a fresh cache hit.
	 */
	public static ac requestBytesCached(Context context, String rcode, byte[] data, long cacheMillis, boolean igoreCache, h responseHandler) {
		ac cancelable = null;
		if (rcode != null && !"".equals(rcode.trim())) {
			String reqParam = "";
			try {
				// The bytes are decoded as UTF-8 only to build the cache key; the body itself is
				// sent as the original bytes.
				reqParam = data == null ? "" : new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			CacheResponseHandler cacheHandler = buildCacheHandler(rcode, reqParam, cacheMillis, igoreCache, responseHandler);
			if (cacheHandler == null || !cacheHandler.serveFromCache()) {
				//解析参数
				InputStreamEntity entity = null;
				if (data != null) {
					ByteArrayInputStream input = new ByteArrayInputStream(data);
					entity = new InputStreamEntity(input, data.length);
				}
				//发送请求
				cancelable = secondaryClient.a(context, rcode, entity, contentType, cacheHandler == null ? responseHandler : cacheHandler);
			}
		}
		return cancelable;
	}

	/**
	 * 从Server获取字节数组
	 *
	 * @param context         context
	 * @param rcode           请求服务的URL
	 * @param data            byte[]数据参数
	 * @param responseHandler 网络返回句柄
	 * @return 网络请求实体
	 */
	public static ac requestBytes(Context context, String rcode, byte[] data, h responseHandler) {
		// -1 and false: no new cache handler, same as requestWithParams.
		return requestBytesCached(context, rcode, data, -1, false, responseHandler);
	}

	/**
	 * Builds the ampersand-joined string that doRequest gzips: device and network fields, a
	 * timestamp, an MD5 signature and, when reqParam is non-empty, the JSON payload as Base64 of
	 * its GBK bytes. Values are appended as they are, with no URL-encoding.
	 */
	public static final String buildAuthParams(Context context, String reqParam) {
		String reqBase = null;
		String jsonParam;
		if (reqParam != null && !"".equals(reqParam)) {
			// replace removes every "jsonParam=" occurrence, so "jsonParam=[...]" leaves only
			// "[...]" to be encoded and parsed.
			reqBase = reqParam.replace("jsonParam=", "");
			try {
				jsonParam = Base64Codec.encode(reqBase.getBytes("GBK"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// Without an encodable payload, both the jsonParam field and its part of the
				// signature are left out.
				jsonParam = null;
			}
		} else {
			jsonParam = null;
		}

		// Receives the stripped JSON, or null when reqParam was empty, so the dynamic values are
		// reset or taken from the first array element.
		applyDynamicParams(reqBase);

		StringBuffer result = new StringBuffer();
		Map<String, String> deviceinfo = DeviceInfo.getDeviceInfo(context);
		// Milliseconds at build time, sent as cstamp; it is not part of the signature.
		String cstamp = String.valueOf(System.currentTimeMillis());
		String internet = NetworkUtils.getNetworkTypeName(context);
		String screen = NetworkUtils.getScreenSize();
		String deviceid = DeviceIdUtils.getDeviceId();
		// MD5 over app key, secret, device id and, when present, the Base64 payload, concatenated
		// with no separators.
		String md5sign = jsonParam != null ? HashUtils.md5(
				"YOUR_APP_KEY" + "YOUR_APP_SECRET" + deviceid + jsonParam) : HashUtils.md5(
				"YOUR_APP_KEY" + "YOUR_APP_SECRET" + deviceid);

		result.append("deviceid").append("=").append(deviceid);
		result.append("&").append("appKey").append("=").append("YOUR_APP_KEY");
		result.append("&").append("cstamp").append("=").append(cstamp);
		result.append("&").append("internet").append("=").append(internet);
		// A key missing from the map gives null, which StringBuffer appends as the text "null".
		result.append("&").append("sys_version").append("=").append(deviceinfo.get("sdk"));
		result.append("&").append("screen").append("=").append(screen);
		result.append("&").append("model").append("=").append(deviceinfo.get("model"));
		result.append("&").append("imsi").append("=").append(deviceinfo.get("imsi"));
		result.append("&").append("imei").append("=").append(deviceinfo.get("imei"));
		result.append("&").append("md5sign").append("=").append(md5sign);
		if (jsonParam != null) {
			result.append("&").append("jsonParam").append("=").append(jsonParam);
		}

		// staffno is appended only when the preference returns non-null.
		String staffNo = AppPrefs.getInstance().getStaffNo();
		if(staffNo != null){
			result.append("&").append("staffno").append("=").append(staffNo);
		}
		return result.toString();
	}

	/**
	 * Starts from the stored cookie string for the URL, with null treated as empty. When the user
	 * is logged in, it also appends the SmsNoPwdLoginCookie and cmtokenid values from CookieUtils,
	 * each only if non-null and not already named. Pairs are joined with ";", so an empty base and
	 * token t give ";cmtokenid=t".
	 */
	public static String buildCookies(String rcode) {
		String baseCookie = CookieStore.getInstance().getCookie(rcode);
		if (baseCookie == null) {
			baseCookie = "";
		}
		StringBuffer cookies = new StringBuffer();
		cookies.append(baseCookie);

		if (MainApplication.getInstance().isLoggedIn()) {
			// 如果当前期望登录组件cookie, 再判断是否需要进行cookie覆盖
			// SmsNoPwdLoginCookie
			// cmtokenid
			if (!baseCookie.contains("SmsNoPwdLoginCookie")) {
				String SmsNoPwdLoginCookie = CookieUtils.getSmsNoPwdLoginCookie();
				if (SmsNoPwdLoginCookie != null) {
					cookies.append(";").append("SmsNoPwdLoginCookie").append("=").append(SmsNoPwdLoginCookie);
				}
			}
			if (!baseCookie.contains("cmtokenid")) {
				String cmtokenid = CookieUtils.getCmTokenId();
				if (cmtokenid != null) {
					cookies.append(";").append("cmtokenid").append("=").append(cmtokenid);
				}
			}
		}

		return cookies.toString();
	}

	/**
	 * 为接口地址设置统一请求头部
	 *
	 * @param url
	 * @param bytes
	 */
	private static void applyHeaders(Context context, String url, byte[] bytes) {
		// Calls for any other URL return without passing anything to primaryClient.
		if ("http://api.mobile-service.example/appsrv/actionDispatcher.do".equals(url)) {
			// request global headers
			String cookies = HttpRequestClient.buildCookies(url);
			// The host part, sent as X-Online-Host.
			String origin = extractHost(url);

			primaryClient.a("X-Requested-With", "XMLHttpRequest");
			primaryClient.a("X-Online-Host", origin);
			primaryClient.a("channel", NetworkUtils.getMetaDataString(context, "channel"));
			primaryClient.a("version", MainApplication.getInstance().getVersionName());
			primaryClient.a("versionCode", "" + MainApplication.getInstance().getVersionCode());
			primaryClient.a("platform", NetworkUtils.getMetaDataString(context, "platform"));

			primaryClient.a("Cookie", cookies);
			primaryClient.a("Connection", "Close");
			primaryClient.a("Charset", "UTF-8");
			primaryClient.a("Accept-Encoding", "gzip");
			primaryClient.a("Content-Encoding", "gzip");
			primaryClient.a(userAgent);
		}
	}

	/**
	 * 获取访问url的host
	 *
	 * @param url 请求服务的URL
	 * @return Host header
	 */
	private static String extractHost(String url) {
		int beginIndex = 7;// strlen.("http://");
		int co = url.indexOf('/', beginIndex);
		String origin = co == -1 ? url.substring(beginIndex) : url.substring(beginIndex, co);
		return origin;
	}

	/**
	 * request global entity
	 *
	 * @param jsonParam
	 * @return Gzip data
	 */
	private static byte[] buildGzipBody(String jsonParam) {
		// Passes the application instance as context, not the caller's.
		String authParam = HttpRequestClient.buildAuthParams(MainApplication.getInstance(), jsonParam);

		LogUtils2.debug("HttpRequestClient", "authParam =" + authParam);
		// getBytes() uses the platform default charset; the compressed bytes become the request
		// entity in doRequest.
		return authParam != null ? GzipUtils.compress(authParam.getBytes()) : null;
	}

	/**
	 * request global dynamic params
	 *
	 * @param jsonParam
	 */
	private static void applyDynamicParams(String jsonParam) {
		// All three are passed as empty first. If the text is empty, is an empty array, is not a
		// JSON array, or lacks dynamicParameter, primaryClient still receives empty values for all
		// three names.
		primaryClient.a("requri", "");
		primaryClient.a("reqmethod", "");
		primaryClient.a("reqnode", "");
		if (jsonParam != null && !"".equals(jsonParam)) {
			// 含有dynamicURI时设置动态请求头部
			try {
				JSONArray jarray = new JSONArray(jsonParam);
				if (jarray != null && jarray.length() > 0) {
					// Only the first element is read. dynamicURI and dynamicDataNodeName come from
					// it, and method from its nested dynamicParameter object, whose absence throws
					// and is caught below.
					JSONObject jobj = jarray.getJSONObject(0);
					String dynamicURI = JsonUtils.getString(jobj, "dynamicURI");
					JSONObject djobj = jobj.getJSONObject("dynamicParameter");
					String method = JsonUtils.getString(djobj, "method");
					String reqnode = JsonUtils.getString(jobj, "dynamicDataNodeName");
					primaryClient.a("requri", dynamicURI);
					primaryClient.a("reqmethod", method);
					primaryClient.a("reqnode", reqnode);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
