/*
 * Streams the body of a sync HTTP request through Apache's ContentProducer interface, as either
 * plain UTF-8 text or gzip-compressed bytes. buildRequest writes a header block of key=value lines
 * built from the Auth fields, an action code and the initial flag, and ends it with an empty line.
 * writeTo sends that header, then a body chosen by syncType, then the "]]END" trailer. The text
 * body may be a JSON array, a JSON payload or a MAP block built from VCardProperty lists. The
 * compressed body is the raw content of the file.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.ContentProducer;
import org.json.JSONArray;

public class SyncContentProducer implements ContentProducer{
	
	LogUtils logger;	

	private Auth auth;
	
	/**
	 * Action code passed to buildRequest; writeTo also uses it to pick the body format.
	 */
	private int syncType;
	
	private File file;
	
	/**
	 * When true, codes 5, 4 and 2 send a sync/init header, and writeTo takes the plain text path
	 * even for those codes.
	 */
	private boolean  initial;

	/**
	 * Sent as a JSON array, only for code 14.
	 */
	private List items;
	
	/**
	 * JSON text wrapped in BEGIN:JSON/END:JSON for codes 13 and 15.
	 */
	private String payload;
	
	/**
	 * Source of the added, replaced and deleted contacts written in the MAP block for code 20. Any
	 * of its lists may be null, because VCardParser.parseProperty leaves empty categories unset.
	 */
	private VCardProperty property;
	


	/**
	 * Builds the header: a BEGIN[[ line, the common user, client and device lines, action-specific
	 * lines, one session line and a closing empty line. Null values for from, sync_sign and
	 * sync_token are written as empty values. A null email or session key becomes the text null
	 * through string concatenation. Codes with no case, such as 15, get no action or cmd line.
	 */
	public String buildRequest(int action, Auth auth) {
		StringBuffer sb = new StringBuffer();

		sb.append("BEGIN[[\n");
		sb.append("user_id=").append(auth.getEmail() + "\n");
		sb.append("client_id=4\n");
		sb.append("device_id=").append(auth.getSessionKey() + "\n");
		sb.append("from=").append(auth.getAvatarUrl() == null ? "\n" : auth.getAvatarUrl() + "\n");

		switch (action) {
		case 11:
			sb.append("update=ClearDiff").append("\n");
			sb.append("action=queryMcloud").append("\n");
			break;
		case 14:
			sb.append("action=\n");
			sb.append("cmd=\n");
			break;
		case 13:
			sb.append("action=\n");
			sb.append("cmd=\n");
			break;
		case 5:
			if (initial) {
				sb.append("action=").append("sync\n");
				sb.append("cmd=").append("init\n");
			} else {
				sb.append("action=").append("download\n");
				sb.append("cmd=").append("send_data\n");
			}
			break;
		case 4:
			if (initial) {
				sb.append("action=").append("sync\n");
				sb.append("cmd=").append("init\n");
			} else {
				sb.append("action=").append("upload\n");
				sb.append("cmd=").append("send_data\n");
			}
			break;
		case 2:
			if (initial) {
				sb.append("action=").append("sync\n");
				sb.append("cmd=").append("init\n");
			} else {
				sb.append("action=").append("sync\n");
				sb.append("cmd=").append("send_data\n");
			}
			break;
		case 3:
			sb.append("action=").append("qsync\n");
			sb.append("sync_sign=").append(auth.getUid() == null ? "\n" : auth.getUid() + "\n");
			sb.append("enable_sync=").append((auth.isAutoLogin() ? 1 : 0) + "\n");
			sb.append("sync_token=").append(auth.getServerUrl() == null ? "\n" : auth.getServerUrl() + "\n");
			sb.append("cmd=").append("send_data\n");
			break;
		case 20:
			sb.append("action=ack\n");
			sb.append("cmd=").append("send_data\n");
			sb.append("sync_token=").append(auth.getServerUrl() == null ? "\n" : auth.getServerUrl() + "\n");
			break;
		case 21:
			sb.append("action=").append("sync\n");
			sb.append("sync_token=").append(auth.getServerUrl() == null ? "\n" : auth.getServerUrl() + "\n");
			sb.append("cmd=").append("init\n");
			break;
		default:
			break;
		}

		// Length before the session line, so the debug output below stops just before it.
		int sessionStart = sb.length();
		// TextUtils.isEmpty treats null and the empty string alike, so the password-based session
		// line is used whenever the device id is missing or blank.
		if (!TextUtils.isEmpty(auth.getDeviceId())) {
			sb.append("mcontact_session=").append(auth.getDeviceId()).append("\n");
		} else {
			sb.append("session=").append(auth.getPassword()+"\n");
		}
		sb.append("\n");
		// the session line is kept out of the log
		logger.debug(sb.substring(0, sessionStart));
		return sb.toString();
	}

	@Override
	public void writeTo(OutputStream outputStream) {
		logger.debug("writeTo:");
		try {
			// Initial requests and every code except 5, 4, 3 and 2 are sent as uncompressed UTF-8
			// text. Once past initial, those four codes send the compressed file instead.
			if (initial || !(syncType == 5
					|| syncType == 4
						|| syncType == 3
						|| syncType == 2)) {
				
				OutputStreamWriter write = new OutputStreamWriter(outputStream,
						"UTF-8");
					write.write(buildRequest(syncType, auth));

					// At most one body block is written. With a null payload or null items the
					// request is just the header closed by ]]END.
					if (syncType == 13 && payload!= null) {
						if (payload!= null) {
							write.write("BEGIN:JSON");
							write.write(payload);
							write.write("\n");
							write.write("END:JSON");
							write.write("\n");
						}
					}else if (syncType == 14 && items!= null) {
						if (items!= null) {
							write.write("BEGIN:JSON");
							write.write(new JSONArray(items).toString());
							write.write("\n");
							write.write("END:JSON");
							write.write("\n");
						}
					}else if (syncType == 15){
						if (payload!= null) {
							write.write("BEGIN:JSON");
							write.write(payload);
							write.write("\n");
							write.write("END:JSON");
							write.write("\n");
						}
					}else if (syncType == 20){
						// Contacts are written in the order added, replaced, deleted, each as its
						// own sync string. property must be set for this code.
						write.write("BEGIN:MAP\n");
						if(property.getAdded() != null) {
							for (RawContact contact : (ArrayList<RawContact>) property.getAdded()) {
								String syncStr = contact.toSyncString();
								logger.debug(syncStr);
								write.write(contact.toSyncString());
							}
						}
						if(property.getReplaced() != null) {
							for (RawContact contact : (ArrayList<RawContact>) property.getReplaced()) {
								write.write(contact.toSyncString());
							}
						}
						if(property.getDeleted() != null) {
							for (RawContact contact : (ArrayList<RawContact>) property.getDeleted()) {
								write.write(contact.toSyncString());
							}
						}
						write.write("END:MAP\n");
					}
					
					write.write("]]END");
					// OutputStreamWriter buffers encoded characters, so without this flush the
					// tail of the body could stay in the writer.
					write.flush();
				}else{
				// gzip the request header followed by the file contents
				GZIPOutputStream zoutStream = new GZIPOutputStream(
						new BufferedOutputStream(outputStream));
				BufferedInputStream inputStream = null;
				if (file != null) {
					zoutStream.write(buildRequest(syncType, auth).getBytes());
					FileInputStream fis = new FileInputStream(file);
					try {

						// available() is taken as the file size, and both the buffer and the
						// BufferedInputStream are sized to it. For a 2048-byte file on disk, one
						// read returns 2048 and the next returns -1.
						int datalength = fis.available();// 获取文件大小

						if (datalength > 0) {

							byte[] buffer = new byte[fis.available()];
							int readLength = 0;
							inputStream = new BufferedInputStream(fis, datalength);

							// 读取了几个字节

							while ((readLength = inputStream.read(buffer, 0,
									datalength)) != -1) {
								// 写兀素组中的数据，从0-n，n=当时读了几个字节
								zoutStream.write(buffer, 0, readLength);

							}

						}
						// The trailer is written inside the compressed stream, even when the file
						// is empty.
						zoutStream.write("]]END".getBytes());
					} finally {
						// Closing the BufferedInputStream also closes the FileInputStream it
						// wraps, so only one of the two is closed.
						if (inputStream != null) {
							inputStream.close();
						} else {
							fis.close();
						}
					}
					zoutStream.flush();
					// close writes the gzip trailer and also closes the buffered stream and the
					// underlying outputStream.
					zoutStream.close();
				}
			}
		} catch (Throwable t) {
			// Any failure, checked or not, is rethrown unchanged through rethrow, since this
			// override declares no exceptions.
			throw rethrow(t);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown as is. The
		// RuntimeException return type only lets callers write throw rethrow(t).
		throw (T) thrown;
	}

}
