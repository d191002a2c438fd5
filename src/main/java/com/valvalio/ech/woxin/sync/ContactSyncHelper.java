/*
 * Wraps the contact sync library's ContactSyncManager: init builds the shared instance, starts the
 * library and registers the app if needed, and startSync runs a SyncTask on a new thread. The
 * library's callbacks are turned into stage and percent values for a SyncProgressListener, and the
 * last server summary and success flag are kept for reading afterwards. init must run before
 * getInstance, setSyncId before getAuth, and setListener before a sync starts, since the check,
 * progress, sent and result callbacks call the listener directly.
 */
package com.valvalio.ech.woxin.sync;

import android.content.ContentValues;
import android.content.Context;

import com.valvalio.ech.woxin.utils.LogUtils2;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.ContactAction;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.ContactSyncListener;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.SyncAction;

import java.util.regex.Pattern;

public class ContactSyncHelper implements ContactSyncListener {

	static ContactSyncHelper instance;
	private Context context;
	private String syncId;
	private SyncProgressListener listener;
	private Auth auth;
	private ContentValues resultValues; 
	private boolean success;//同步成功标识
	
	private ContactSyncHelper(Context context) {
		this.context = context;
		ContactSyncManager.init(context.getApplicationContext());
		ContactSyncManager.setDebug(true);
	}

	public static ContactSyncHelper getInstance() {
		return instance;
	}

	public static void init(Context context) {
		instance = new ContactSyncHelper(context);
		if (!ContactSyncManager.isRegistered(context)) {// 如果没有APP注册，则先注册
			ContactSyncManager.register(context, instance.getAppId(),
					instance.getVersion());
		}
	}

	/**
	 * Splits the text into lines and each line at colons, keeping the text between the first and
	 * second colon: "add:3\nserverDeleteIds:7" gives key_local_add 3 and key_remote_delete 7.
	 * "add" must match exactly while the other names ignore case; lines without a colon and
	 * unknown names are skipped, and null text gives null.
	 */
	private ContentValues parseResultValues(String resultText) {
		ContentValues values = null;
		Pattern cPattern = Pattern.compile(":");
		Pattern ctPattern = Pattern.compile("\n");
		if (resultText != null) {
			values = new ContentValues();
			String[] couple = ctPattern.split(resultText);
			for (String str : couple) {
				String[] item = cPattern.split(str);
				if (item.length > 1) {
					if (item[0].equals("add")) {
						values.put("key_local_add", item[1]);
					} else if (item[0].equalsIgnoreCase("replace")) {
						values.put("key_local_replace", item[1]);
					} else if (item[0].equalsIgnoreCase("delete")) {
						values.put("key_local_delete", item[1]);
					} else if (item[0].equalsIgnoreCase("serverAddIds")) {
						values.put("key_remote_add", item[1]);
					} else if (item[0].equalsIgnoreCase("serverUpdateIds")) {
						values.put("key_remote_replace", item[1]);
					} else if (item[0].equalsIgnoreCase("serverDeleteIds")) {
						values.put("key_remote_delete", item[1]);
					}
				}
			}
		}
		return values;
	}

	public void startSync(Context context,SyncAction action) {
		// Returns at once; the SyncTask passes getAuth and the action to ContactSyncManager on its
		// own thread, so getAuth runs there.
		new Thread(new SyncTask(this,action)).start();
	}
	
	public void setListener(SyncProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCheckStart(Auth arg0) {
		LogUtils2.debug("jiangshu","onPreExecuteAuthSession");
		// Stage 1 is the running phase: check start gives 10, a passed check 20, and onSent 50,
		// before the add range.
		listener.onProgress(1, 10);
	}

	@Override
	public void onProgress(Auth auth, ContactAction action, int progress,
			int max) {
		LogUtils2.debug("jiangshu","value ===== " +progress);
		LogUtils2.debug("jiangshu","max ===== " +max);
		// Maps each action onto its own slice of the 0-100 bar: read 10-50, add 50-80, update
		// 80-95, delete 95-100. For example add with progress 3 of max 6 gives 50 + 0.5 * 30 = 65;
		// any other action reports 0.
		float value = 0.0f;
		if(action == ContactAction.CONTACT_ACTION_ADD) {
			value = (50 + (((float)progress / max) * 30));
		}else if(action == ContactAction.CONTACT_ACTION_UPDATE) {
			value = (80 + (((float)progress / max) * 15));
		}else if(action == ContactAction.CONTACT_ACTION_DELETE) {
			value = (95 + (((float)progress / max) * 5));
		}else if(action == ContactAction.CONTACT_ACTION_READ){
			value = (10 + (((float)progress / max) * 40));
		}
		
		listener.onProgress(1, (int)value);
	}

	@Override
	public void onSent(Auth auth, SyncAction action) {
		LogUtils2.debug("jiangshu","读取完毕，提交数据，等待服务器响应...");
		listener.onProgress(1, 50);
	}

	@Override
	public void onStepChanged() {
		// 不做进度设置
		LogUtils2.debug("jiangshu","onRunning()");
	}

	@Override
	public void onError(Auth auth, SyncAction action, Exception e) {
		// 不做进度设置
	}

	@Override
	public void onSyncResult(Auth auth, SyncAction action, boolean secuess) {
		LogUtils2.debug("jiangshu","同步成功 :" + secuess);
		success = secuess;
		// Stage 2 is the final report: 100 on success, 0 on failure; isSuccess returns the same
		// flag later.
		if(secuess) {
			listener.onProgress(2, 100);
		}else {
			listener.onProgress(2, 0);
		}
		
	}

	@Override
	public void onCheckResult(Auth auth, boolean secuess) {
		LogUtils2.debug("jiangshu","errorCode === " + auth.getRetryCount());
		LogUtils2.debug("jiangshu","errorMsg === " + auth.getErrorTip());
		// The decision goes by the account type in auth, not the boolean: type 0 reports the error
		// tip, and any other type moves progress to 20.
		if(auth.getAccountType() == 0) {
			listener.onError(auth.getErrorTip());
		}else {
			listener.onProgress(1, 20);
		}
	}
	
	public void setSyncId(String syncId) {
	    this.syncId = syncId;
	}

	@Override
	public void onServerSummary(String text,String method) {
		LogUtils2.debug("jiangshu","onHttpResponeText()");
		// Replaces the stored values on each summary; getResultValues returns null until the first
		// one arrives or when the text was null.
		resultValues = parseResultValues(text);
	}

	public String getAppId() {
		return "YOUR_SYNC_SDK_APP_ID";
	}

	public String getVersion() {
		return "3.0.5";
	}

	/**
	 * The cached Auth is reused only while its check result (account type) is 1. Otherwise a new one is built from
	 * the current sync id, so setSyncId must be called before this.
	 */
	public Auth getAuth() {
		if (auth == null || auth.getAccountType() != 1) {
			auth = new Auth();
			auth.setSessionKey(ContactSyncManager.getDeviceId(context));
			auth.setAvatarUrl(getAppId());
			auth.setPassword(getSyncId());
			auth.setCookie(getVersion());
		}
		return auth;
	}

	public String getSyncId() {
		return syncId;
	}

	public int getAuthResult() {
		return ContactSyncManager.getInstance().getContactCount(getAuth());
	}
	
	public int getLocalContactCount() {
		return ContactAccessor.getInstance().getContactCount(context);
	}
	
	public ContentValues getResultValues() {
		return resultValues;
	}
	
	public boolean isSuccess() {
		return success;
	}
}
