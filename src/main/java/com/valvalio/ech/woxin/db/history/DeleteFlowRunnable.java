/*
 * Deletes, as one batch, every flow record whose count time contains the month key from
 * FlowCountManager.getQueryMonth. FlowCountManager.deleteCurrentMonthFlow hands it to
 * DaoManager.runInTx.
 */
package com.valvalio.ech.woxin.db.history;

import com.valvalio.ech.woxin.db.dao.localdb.AppFlowCountRecord;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.dao.localdb.FlowCountBeanDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

class DeleteFlowRunnable implements Runnable {
	
	final FlowCountManager owner;
	
	DeleteFlowRunnable(FlowCountManager owner) {
		this.owner = owner;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		QueryBuilder<AppFlowCountRecord> qb = DaoManager.getInstance().getFlowCountBeanDao()
        		.queryBuilder();
        List<AppFlowCountRecord> fcb = new ArrayList<AppFlowCountRecord>();
        // The month key is digits only, so escaping leaves it unchanged and the pattern is just
        // the key between two % signs.
        fcb = qb.where(FlowCountManager.likeEscaped(FlowCountBeanDao.Properties.AppCountTime, "%" + owner.escapeLike(owner.getQueryMonth()) + "%")).list();
        // With no matching rows there is nothing to delete.
        if (fcb == null || fcb.isEmpty()) {
        	return;
        }
        DaoManager.getInstance().getFlowCountBeanDao().deleteInTx(fcb);
    }

}
