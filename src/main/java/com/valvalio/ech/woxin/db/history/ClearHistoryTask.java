/*
 * Deletes every history row; HistoryManager.clearHistory runs it inside a DaoManager transaction.
 */
package com.valvalio.ech.woxin.db.history;

class ClearHistoryTask implements Runnable {
	
	final HistoryManager manager;
	ClearHistoryTask(HistoryManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.historyDao.deleteAll();
	}
	
}
