/*
 * Provides the HTTP side of the push client and read-back of the stored bind state. getBindInfo
 * rebuilds a BindInfo from the preference keys that onBind writes. sendRequest starts a
 * RequestTask on a new thread. That task calls postData, which does a blocking form POST and
 * returns the status code and, for HTTP 200 only, the body. Results go back through a
 * ResponseHandler only when a callback is supplied.
 */
package com.lanvovia.bdpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PushUtil {
	
	/**
	 * Returns null when ctx is null or no bind was ever stored. A missing error code reads as -1,
	 * which makes success false.
	 */
	public static BindInfo getBindInfo(Context ctx){
		BindInfo info = null;
		if(ctx != null){
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
			final String channelId = pref.getString("push_channelId", null);
			final String userId = pref.getString("push_userId", null);
			final String appId = pref.getString("push_appId", null);
			final int errorCode = pref.getInt("push_errorCode", -1);
			final String requestId = pref.getString("push_requestId", null);
			if(channelId != null && userId != null){
				info = new BindInfo();
				info.setSuccess(errorCode == 0);
				info.setAppId(appId);
				info.setChannelId(channelId);
				info.setErrorCode(errorCode);
				info.setRequestId(requestId);
				info.setUserId(userId);
			}
		}
		return info;
	}
	
	/**
	 * Creates the ResponseHandler on the calling thread, so a caller that passes a callback must
	 * be on a Looper thread such as the main thread. The callback then runs there.
	 */
	public static void sendRequest(String url, byte[] body, ResultCallback callback){
		try {
			Log.i("BaiduPushUtil", "request url=" + url + "-params=" + new String(body, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ResponseHandler handler = null;
		if(callback != null){
			handler = new ResponseHandler(callback);
		}
		// Each call starts its own thread; requests are neither pooled nor queued.
		new Thread(new RequestTask(url, body, callback, handler)).start();
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, and returns everything read. It
	 * does not close the input stream.
	 */
	private static byte[] readStream(InputStream input) throws IOException{
		ByteArrayOutputStream baos = null;
		try{
			baos = new ByteArrayOutputStream();
			final int bufSize = 1024;
			byte[] buf = new byte[bufSize];
			int len = 0;
			while((len = input.read(buf)) != -1){
				baos.write(buf, 0, len);
			}
			return baos.toByteArray();
		}finally{
			if(baos != null){
				baos.close();
			}
		}
	}
	
	/**
	 * Blocks the calling thread, so it runs only from RequestTask. A null url or body returns code
	 * -1 without touching the network.
	 */
	static HttpResponse postData(String url, byte[] postData) throws IOException{
		HttpResponse response = new HttpResponse();
		
		if(url == null || postData == null){
			return response;
		}
		
		HttpURLConnection conn = null;
		InputStream is = null;
		try{
			URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setInstanceFollowRedirects(true);
			// A connect timeout of 10 s and a read timeout of 15 s. Either one surfaces as an
			// IOException, which RequestTask maps to -400.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Accept-Charset", "UTF-8");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(postData.length));
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Keep-Alive", "15");
			
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.write(postData);
			dos.flush();
			dos.close();
			
			response.code = conn.getResponseCode();
			// The body is read only for HTTP 200; any other status returns with a null body.
			if(response.code == HttpURLConnection.HTTP_OK){
				is = conn.getInputStream();
				response.body = readStream(is);
			}
			
		} finally {
			// The stream and the connection are released even when the request throws.
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(conn != null){
				conn.disconnect();
			}
		}
		return response;
	}
	
}
