package com.chinamobile.icloud.im.sync.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.sync.interval.ContactSyncService;
import com.chinamobile.icloud.im.sync.model.Auth;

import java.util.List;

/**
 * Public face of the sync library: registers the app,
 * gives the device id, asks the server for its contact count and runs a sync through
 * {@link ContactManager}, reporting to one {@link ContactSyncListener}.
 */
public class ContactSyncManager {
	public static boolean DEBUG = false;
	private static ContactSyncManager instance;

	private ContactSyncListener listener;
	/** The session of the last sync the app started: auto-sync runs with it. */
	private Auth lastAuth;

	/** What a sync does; code is ContactManager's sync action. */
	public enum SyncAction {
		CONTACT_UPLOAD(23), CONTACT_DOWNLOAD(24);

		final int code;

		SyncAction(int code) {
			this.code = code;
		}
	}

	/** The phase reported with progress: reading the phone, adding, updating, deleting. */
	public enum ContactAction {
		CONTACT_ACTION_READ, CONTACT_ACTION_ADD, CONTACT_ACTION_UPDATE, CONTACT_ACTION_DELETE
	}

	public interface ContactSyncListener {
		/** The sync session is being checked with the server. */
		void onCheckStart(Auth auth);

		void onProgress(Auth auth, ContactAction action, int progress, int max);

		/** The local contacts are read and sent; waiting for the server. */
		void onSent(Auth auth, SyncAction action);

		/** A sync is already running, or the sync moved on to its next step. */
		void onStepChanged();

		void onError(Auth auth, SyncAction action, Exception e);

		/** The sync ended; true when it succeeded. */
		void onSyncResult(Auth auth, SyncAction action, boolean success);

		/** Result of the session check (Auth.getAccountType() 1 = allowed). */
		void onCheckResult(Auth auth, boolean success);

		/** The server's summary text, "key:value" lines. */
		void onServerSummary(String text, String method);
	}

	/**
	 * init: sets up the contact manager, starts the auto-sync service and listens for its
	 * sync requests.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new ContactSyncManager();
			Context app = context.getApplicationContext();
			app.registerReceiver(new SyncRequestReceiver(), new IntentFilter("com.chinamobile.rcs.ACTION_SYNC_CONTACT"));
			app.startService(new Intent(app, ContactSyncService.class));
		}
		ContactManager.init(context);
	}

	/** Debug logging on or off. */
	public static void setDebug(boolean debug) {
		DEBUG = debug;
		ContactManager.setLogEnabled(debug);
	}

	/** Whether the app is registered with the sync platform. */
	public static boolean isRegistered(Context context) {
		return AOEHelperUtils.is_reg_success(context);
	}

	/** Registers the app id and version with the sync platform. */
	public static void register(Context context, String appId, String version) {
		AOEHelperUtils.doRegister(context, appId, version);
	}

	/** This installation's device id. */
	public static String getDeviceId(Context context) {
		return AOEHelperUtils.getUUID(context);
	}

	/** The instance, or null before init(Context). */
	public static ContactSyncManager getInstance() {
		return instance;
	}

	/** The server's contact count for the session, or an error code below 0. */
	public int getContactCount(Auth auth) {
		return ContactManager.getInstance().getContactCount(auth);
	}

	public void setListener(ContactSyncListener listener) {
		this.listener = listener;
	}

	/** Starts a sync; the listener hears of its steps. */
	public void startSync(Auth auth, SyncAction action) {
		lastAuth = auth;
		ContactManager.getInstance().startSync(new ListenerBridge(auth, action, listener));
	}

	/** A contact change asked for a sync: upload it with the last session, if there is one. */
	static class SyncRequestReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (instance != null && instance.lastAuth != null) {
				instance.startSync(instance.lastAuth, SyncAction.CONTACT_UPLOAD);
			}
		}
	}

	/** Hands ContactManager's callbacks on to a ContactSyncListener. */
	static class ListenerBridge implements ContactManager.SyncListener {
		private final Auth auth;
		private final SyncAction action;
		private final ContactSyncListener listener;

		ListenerBridge(Auth auth, SyncAction action, ContactSyncListener listener) {
			this.auth = auth;
			this.action = action;
			this.listener = listener;
		}

		public Auth getAuth() {
			return auth;
		}

		public int getSyncAction() {
			return action.code;
		}

		public void onAuth(Auth auth) {
			if (listener != null) listener.onCheckStart(auth);
		}

		public void onComplete(Auth auth, boolean success) {
			if (listener != null) listener.onCheckResult(auth, success);
		}

		public void onActionChanged(int syncAction) {
			if (listener != null) listener.onStepChanged();
		}

		public void onAuthStart(Auth auth) {
			if (listener != null) listener.onStepChanged();
		}

		public void onAuthEnd(Auth auth) {
		}

		public void onAuthAction(Auth auth, int syncAction) {
			if (listener != null) listener.onSent(auth, action);
		}

		public void onAuthResult(Auth auth, int syncAction, boolean success) {
			if (listener != null) listener.onSyncResult(auth, action, success);
		}

		/** Progress codes: 16 reading, 17 adding, 18 updating, 19 deleting. */
		public void onAuthProgress(Auth auth, int current, int total, int progressAction) {
			ContactAction contactAction;
			switch (progressAction) {
			case 17:
				contactAction = ContactAction.CONTACT_ACTION_ADD;
				break;
			case 18:
				contactAction = ContactAction.CONTACT_ACTION_UPDATE;
				break;
			case 19:
				contactAction = ContactAction.CONTACT_ACTION_DELETE;
				break;
			default:
				contactAction = ContactAction.CONTACT_ACTION_READ;
			}
			if (listener != null) listener.onProgress(auth, contactAction, current, total);
		}

		public void onAuthError(Auth auth, int syncAction, Exception e) {
			if (listener != null) listener.onError(auth, action, e);
		}

		public void onServerResponse(Auth auth, String response) {
		}

		public void onNotify(String text, String method) {
			if (listener != null) listener.onServerSummary(text, method);
		}

		public void onContacts(List contacts) {
		}
	}
}
