/*
 * Holds one parsed server response: the contacts to add, replace and delete, plus the sync state
 * records. Each change list is left null when VCardParser found nothing for it.
 */
package com.chinamobile.icloud.im.sync.platform;

import java.util.ArrayList;

public class VCardProperty {
	
	private ArrayList added;
	private ArrayList replaced;
	private ArrayList deleted;
	private ArrayList syncStates;
	public ArrayList getAdded() {
		return added;
	}
	public void setAdded(ArrayList added) {
		this.added = added;
	}
	public ArrayList getReplaced() {
		return replaced;
	}
	public void setReplaced(ArrayList replaced) {
		this.replaced = replaced;
	}
	public ArrayList getDeleted() {
		return deleted;
	}
	public void setDeleted(ArrayList deleted) {
		this.deleted = deleted;
	}
	public ArrayList getSyncStates() {
		return syncStates;
	}
	public void setSyncStates(ArrayList syncStates) {
		this.syncStates = syncStates;
	}
	
	/**
	 * Empties the lists in place rather than dropping them, so anyone holding a reference sees
	 * them empty. Lists that were never set are skipped.
	 */
	public void clearAll() {
		if(added!=null)
			added.clear();
		if(replaced!=null)
			replaced.clear();
		if(deleted!=null)
			deleted.clear();
		if(syncStates!=null)
			syncStates.clear();
	}
	
}
