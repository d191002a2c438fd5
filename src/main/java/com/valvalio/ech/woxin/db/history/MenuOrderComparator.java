/*
 * Orders menu items ascending by sort order, for ChildrenMenuManager.sortByOrder.
 */
package com.valvalio.ech.woxin.db.history;

import com.valvalio.ech.woxin.db.dao.ServiceItem;

import java.util.Comparator;

/**
 * 按排序序号升序排列
 */
class MenuOrderComparator implements Comparator {
	
	final ChildrenMenuManager owner;
	
	MenuOrderComparator(ChildrenMenuManager owner) {
		this.owner = owner;
	}
	
	public int compareByOrder(ServiceItem lhs, ServiceItem rhs) {
		if (lhs != null && rhs != null) {
			// Sort orders 3 and 5 give -2, so 3 comes first; both items need a non-null sort
			// order.
			return lhs.getSortOrder().intValue() - rhs.getSortOrder().intValue();   //升序排列
		}

		// A null item compares equal to any other.
		return 0;
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareByOrder((ServiceItem) object1, (ServiceItem) object2);
	}

}
