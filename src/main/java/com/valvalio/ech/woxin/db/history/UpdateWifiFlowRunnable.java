/*
 * Overwrites the wifi counters of one existing flow record when run, and
 * FlowCountManager.updateWifiFlow hands it to DaoManager.runInTx. The record is found by its
 * combined key, its totals and wifi increments are set, and it is written back.
 */
package com.valvalio.ech.woxin.db.history;

import com.valvalio.ech.woxin.db.dao.localdb.AppFlowCountRecord;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.dao.localdb.FlowCountBeanDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

class UpdateWifiFlowRunnable implements Runnable {
	 
	final FlowCountManager owner;  
	 
	final String packageName;  
	/**
	 * Sent and received totals; they replace the stored totals unchanged.
	 */
	final float txFlow;  
	/**
	 * The increments overwrite the stored wifi increments; they are not summed.
	 */
	final float rxWifiIncrement;  
	final float rxFlow;  
	final float txWifiIncrement;  
	
	 UpdateWifiFlowRunnable(FlowCountManager owner, String packageName,  
			 float txFlow, float rxWifiIncrement, float rxFlow, float txWifiIncrement) {
		 this.owner = owner;  
		 
		 this.packageName = packageName;
		 this.txFlow = txFlow;
		 this.rxWifiIncrement = rxWifiIncrement;
		 this.rxFlow = rxFlow;
		 this.txWifiIncrement = txWifiIncrement;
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
        // With no matching record the run does nothing, so no new row is created here.
        if (fcb != null && !fcb.isEmpty()) {
            AppFlowCountRecord record = fcb.get(0);
            if (record != null) {
                record.setAppTxFlow(txFlow);// tx
                record.setAppRxIncremWifiFlow(rxWifiIncrement);
                record.setAppRxFlow(rxFlow);// rx
                record.setAppTxIncremWifiFlow(txWifiIncrement);
                // insertOrReplace writes the record back over the row with its key; its mobile
                // fields keep their loaded values.
                DaoManager.getInstance().getFlowCountBeanDao()
                .insertOrReplace(record);
            }
        }
	}
	
}
