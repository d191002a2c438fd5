/*
 * Run inside a DaoManager transaction by HistoryManager.removeHistory. It looks up the stored row
 * by the record's key and deletes that row, not the passed object.
 */
package com.valvalio.ech.woxin.db.history;

import com.valvalio.ech.woxin.db.dao.localdb.LocalHistoryRecord;

class DeleteHistoryTask implements Runnable {
	
	final LocalHistoryRecord record;
	final HistoryManager manager;
	
	DeleteHistoryTask(HistoryManager manager, LocalHistoryRecord record) {
		this.manager = manager;
		this.record = record;
	}
	
	@Override
	public void run() {
		LocalHistoryRecord tmp = manager.findByKey(record.getKey());
		manager.historyDao.delete(tmp);
	}
	
}
