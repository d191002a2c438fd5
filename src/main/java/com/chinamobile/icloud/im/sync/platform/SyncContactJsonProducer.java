/*
 * Supplies the body of an HTTP request as an Apache ContentProducer: writeTo builds a JSON string
 * for the request type and writes it either plainly or gzip-compressed. With a data file, the
 * file's bytes are spliced into the JSON as the body of an "items" object inside params. When
 * compression is used the GZIP stream stays open after writeTo, and closeStream must be called to
 * finish it. Progress chunks go to a weakly held ContactManager when one has been set.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.ContentProducer;
import org.json.JSONObject;

/**
 * 生成同步联系人请求的JSON内容。
 */
public final class SyncContactJsonProducer implements ContentProducer {

	/**
	 * Set by writeTo when compressing, and left open until closeStream.
	 */
	private GZIPOutputStream gzipStream;
	
	// 请求的用户数据
	private Auth auth;
	
	// 偏移量
	private int offset;
	
	// 查询的总量
	private int count;
	
	// 请求类型
	private int requestType = 0;

	// 是否启用数据压缩
	private boolean compress = false;
	
	// 是否有上传的文件
	private boolean hasFile = false;
	
	// 数据文件
	private File dataFile = null;

	/**
	 * Weak, so the producer does not keep the manager alive; once the manager is collected,
	 * progress reports are dropped.
	 */
	private WeakReference managerRef;// ContactManager的弱引用
	// 错误日志 工具类
	LogUtils logger = new LogUtils();

	/**
	 * 缓冲的大小。 1K
	 */
	private final int bufferSize = 1024;
	
	/**
	 * When non-null, it replaces or supplies the whole request string in buildRequest.
	 */
	private JSONObject payload;

	/**
	 * Constructor.
	 * 
	 * @param auth
	 *            the auth data of the request
	 * @param requestType
	 *            the type of the request
	 * @param compress
	 *            whether the content is gzip compressed
	 * @param payload
	 *            the json object
	 */
	public SyncContactJsonProducer(final Auth auth, final int requestType,
			final boolean compress, JSONObject payload) {
		this.auth = auth;
		this.requestType = requestType;
		this.compress = compress;
		this.payload = payload;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param auth
	 *            the auth data of the request
	 * @param requestType
	 *            the type of the request
	 * @param compress
	 *            whether the content is gzip compressed
	 * @param payload
	 *            the json object
	 * @param dataFile
	 *            the client upload json data file
	 */
	public SyncContactJsonProducer(final Auth auth, final int requestType,
			final boolean compress, JSONObject payload, final File dataFile) {
		this.auth = auth;
		this.requestType = requestType;
		this.compress = compress;
		this.dataFile = dataFile;
		this.payload = payload;
		// hasFile is set even when dataFile is null; writeTo then writes only the compression
		// header.
		this.hasFile = true;
	}

	/**
	 * 根据reqCode的不同，封装不同的字符串
	 * 
	 * @param reqCode
	 * @return
	 */
	private String buildRequest(final int reqCode) {
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		switch (reqCode) {
		// Builds a contact list call. With offset and count left at 0 it yields
		// {"jsonrpc":"2.0","method":"contact/list","params":{"session":"…","mac":"…","offset":"0","from":"…","version":"…","client_id":"4"},"id":"<current
		// millis>"}.
		case 11:
			// 联系人列表请求

			sb.append("{");
			sb.append("\"jsonrpc\":\"2.0\",");
			sb.append("\"method\":");
			sb.append("\"contact/list\"");

			String session = "\"session\":\"" + auth.getPassword() + "\"";
			String mac = "\"mac\":\"" + auth.getSessionKey() + "\"";
			sb.append(",\"params\":" + "{" + session + "," + mac);
			sb.append(",\"offset\":\"" + offset + "\"");
			// count is left out when it is 0 or negative.
			if (count > 0) {
				sb.append(",\"count\":\"" + count + "\"");
			}
			sb.append(",\"from\":\"" + auth.getAvatarUrl() + "\"");

			
			String cookie = auth.getCookie();
			// An empty cookie falls back to ContactManager.getVersion(null) for the version field.
			if (TextUtils.isEmpty(cookie)) {
				cookie = ContactManager.getVersion(null); // 获取版本号
			}
			sb.append(",\"version\":\"" + cookie + "\"");

			sb.append(",\"client_id\":\"4\"}");

			sb.append(",\"id\":\"" + System.currentTimeMillis() + "\"");
			sb.append("}");
			// A payload discards everything built above and is sent in its place.
			if(payload!=null){
				sb.setLength(0);
				sb.append(payload.toString());
			}
			break;
		// Code 22 and any other code send only the payload; with no payload the body is an empty
		// string.
		case 22:
			if(payload!=null){
				sb.append(payload.toString());
			}
			break;
		default:
			if(payload!=null){
				return payload.toString();
			}
			break;
		}
		return sb.toString();
	}
	
	private void reportProgress(Object obj) {
		if(managerRef != null&&managerRef.get()!=null){
			((ContactManager)managerRef.get()).log(obj, 0);
		}
	}
	
	/**
	 * 设置ContactManager的弱引用
	 * 
	 * @param manager
	 * @return SyncJsonProducer
	 */
	public SyncContactJsonProducer setManager(ContactManager manager) {
		this.managerRef = new WeakReference(manager);
		return this;
	}

	public boolean getCompress() {
		return compress;
	}

	/**
	 * 关闭输出流
	 */
	public void closeStream() {
		if(gzipStream!=null){
			try {
				gzipStream.close();
				// The field is nulled only after a successful close, so a later call does nothing;
				// after an IOException the field still holds the stream.
				gzipStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void writeTo(final OutputStream output) throws IOException {
		final String data = buildRequest(this.requestType);
		if (this.compress) {
			if(hasFile){
				gzipStream = new GZIPOutputStream(
						new BufferedOutputStream(output));
				if(dataFile!=null){
					
					// 只是进行文件的读取，将文件里面的内容读取到 参数的最后，
					// 可以用来接查询的联系人
					int index = data.indexOf("\"params\":{") ;  // 返回数据部分的起始处
					
					
					// index+10 covers the 10 characters of "params":{ itself. For
					// {"a":1,"params":{"x":"y"}} index is 7, so the prefix is {"a":1,"params":{
					// and the remainder written later is "x":"y"}}.
					if(index!=-1){
						byte[] dataStart = data.subSequence(0, index+10).toString().getBytes();
						this.reportProgress(dataStart);
						
						this.gzipStream.write(dataStart);
						// The file's bytes become the members of this object, between this brace
						// and the }, written after the file.
						byte[] itemsKey = "\"items\":{".getBytes();
						this.gzipStream.write(itemsKey);
						this.reportProgress(itemsKey);
					}
					try {
						byte[] buf = null;
						if(dataFile.exists()){
							FileInputStream fis = new FileInputStream(dataFile);
							try {
								// Streams the file in 1 KB chunks instead of loading it whole.
								buf = new byte[this.bufferSize];
								int total = 0;
								while ((total = fis.read(buf)) != -1) {
									this.gzipStream.write(buf, 0, total);
									this.reportProgress(buf);
								}
							} finally {
								fis.close();
							}
						}else{
							// A missing file is reported rather than thrown; when params was
							// found, the items object is then written empty.
							this.reportProgress("数据文件不存在..");
						}
						
					} catch (IOException e) {
						e.printStackTrace();
						throw e;
					}
					// Closes items, then appends the remaining params members and closing braces;
					// if params was not found, only the file bytes were written.
					if(index!=-1){
						byte[] itemsEnd = "},".getBytes();
						this.gzipStream.write(itemsEnd);
						this.reportProgress(itemsEnd);
						byte[] dataJsonEnd = data.substring(index+10).getBytes();
						this.reportProgress(dataJsonEnd);
						this.gzipStream.write(dataJsonEnd);
					}
				}
			} else {
				gzipStream = new GZIPOutputStream(
						new BufferedOutputStream(output));
				this.gzipStream.write(data.getBytes());
			}
			
			// flush does not finish the gzip stream; closeStream must follow to write its trailer.
			this.gzipStream.flush();
		} else {
			//输出到日志，隐去session和mac
			if (data.length() < 1024 * 1024) {
				// Strings of 1,048,576 characters or more are not logged. The regex masks both
				// values, so "mac":"abc" is logged as "mac":"***".
				logger.log(data.replaceAll("\"(session|mac)\":\"[^\"]*\"",
						"\"$1\":\"***\""));
			} else {
				logger.log("log so large...");
			}
			// getBytes with no argument uses the platform default charset, as the compressed paths
			// also do.
			output.write(data.getBytes());
		}

		output.flush();
	}
}
