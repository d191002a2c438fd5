/*
 * Overwrites the mobile counters of one existing flow record when run, and
 * FlowCountManager.updateMobileFlow hands it to DaoManager.runInTx. The record is looked up by its
 * combined key, its totals and mobile increments are replaced, and it is written back.
 */
package com.valvalio.ech.woxin.db.history;

import com.valvalio.ech.woxin.db.dao.localdb.AppFlowCountRecord;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.dao.localdb.FlowCountBeanDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

class UpdateMobileFlowRunnable implements Runnable {
	 
	final FlowCountManager owner;  
	 
	final String packageName;  
	/**
	 * Sent and received totals; they replace the stored totals unchanged.
	 */
	final float txFlow;  
	/**
	 * The increments replace the stored mobile increments; they are not added to them.
	 */
	final float rxMobileIncrement;  
	final float rxFlow;  
	final float txMobileIncrement;  
	
	 UpdateMobileFlowRunnable(FlowCountManager owner, String packageName,  
			 float txFlow, float rxMobileIncrement, float rxFlow, float txMobileIncrement) {
		 this.owner = owner;  
		 
		 this.packageName = packageName;
		 this.txFlow = txFlow;
		 this.rxMobileIncrement = rxMobileIncrement;
		 this.rxFlow = rxFlow;
		 this.txMobileIncrement = txMobileIncrement;
    }
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		QueryBuilder<AppFlowCountRecord> qb = DaoManager.getInstance()
        		.getFlowCountBeanDao().queryBuilder();
		List<AppFlowCountRecord> fcb = new ArrayList<AppFlowCountRecord>();
        // packageName carries the record's PackageNameCountTime (date + package). With several matches, only the first one
        // returned is changed.
        fcb = qb.where(FlowCountBeanDao.Properties.PackageNameCountTime.eq(packageName))
                .list();
        // With no matching record nothing is written, so no new row is created here.
        if (fcb != null && !fcb.isEmpty()) {
            AppFlowCountRecord record = fcb.get(0);
            if (record != null) {
                record.setAppTxFlow(txFlow);// tx
                record.setAppRxIncremMobileFlow(rxMobileIncrement);
                record.setAppRxFlow(rxFlow);// rx
                record.setAppTxIncremMobileFlow(txMobileIncrement);
                // insertOrReplace writes the changed record back over the row with the same key;
                // the wifi fields keep their loaded values.
                DaoManager.getInstance().getFlowCountBeanDao()
                .insertOrReplace(record);
            }
        }
	}
	
}
