/*
 * Run by HistoryManager.addHistory inside a transaction. It removes any stored row sharing the
 * record's key and then inserts the record, so the new record replaces the older one.
 */
package com.valvalio.ech.woxin.db.history;

import com.valvalio.ech.woxin.db.dao.localdb.LocalHistoryRecord;

class InsertHistoryTask implements Runnable {
	
	final LocalHistoryRecord record;
	final HistoryManager manager;
	
	InsertHistoryTask(HistoryManager manager, LocalHistoryRecord record){
		this.manager = manager;
		this.record = record;
	}

	@Override
	public void run() {
		if(manager.existsRecord(record)) {
			manager.removeHistory(record);
		}
		manager.historyDao.insert(record);
	}
	
}
