/*
 * Body of the thread ContactSyncHelper.startSync creates: it registers the shared
 * ContactSyncHelper instance as the library listener, then starts the sync with the owner's Auth
 * and the requested action.
 */
package com.valvalio.ech.woxin.sync;

import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.SyncAction;

class SyncTask implements Runnable {

	final SyncAction action;
	final ContactSyncHelper owner;

	SyncTask(ContactSyncHelper arg, SyncAction action) {
		owner = arg;
		this.action = action;
	}

	public void run() {
		ContactSyncManager.getInstance().setListener(ContactSyncHelper.instance);
		ContactSyncManager.getInstance().startSync(owner.getAuth(), action);
	}

}
