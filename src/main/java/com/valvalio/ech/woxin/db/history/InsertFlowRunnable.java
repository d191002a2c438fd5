/*
 * Inserts one flow record when run; FlowCountManager.saveFlow hands it to DaoManager.runInTx, and
 * a null record is skipped.
 */
package com.valvalio.ech.woxin.db.history;

import com.valvalio.ech.woxin.db.dao.localdb.AppFlowCountRecord;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;

class InsertFlowRunnable implements Runnable {
	
	final FlowCountManager owner;
	final AppFlowCountRecord entity;
	
	InsertFlowRunnable(FlowCountManager owner, AppFlowCountRecord entity) {
		this.owner = owner;
		this.entity = entity;
	}
	
	@Override
	public void run() {
        if (entity != null) {
        	DaoManager.getInstance().getFlowCountBeanDao().insert(entity);
        }
    }

}
