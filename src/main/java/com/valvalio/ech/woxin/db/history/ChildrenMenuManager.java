/*
 * Reads child menu rows from the default ecmcc.db session through one shared instance.
 * queryMenusForVersion keeps the rows of one category that the installed app version allows, then
 * sorts them with MenuOrderComparator. findDefaultMenu looks up a row by a localized name.
 */
package com.valvalio.ech.woxin.db.history;

import android.content.pm.PackageManager;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.DaoProvider;
import com.valvalio.ech.woxin.db.dao.ChildrenMenuDao;
import com.valvalio.ech.woxin.db.dao.ServiceItem;
import com.valvalio.ech.woxin.utils.DisplayUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collections;
import java.util.List;
import com.valvalio.ech.woxin.R;

public final class ChildrenMenuManager {
	
    private static ChildrenMenuManager instance;  
    private ChildrenMenuManager() { }  
  
    /**
     * Synchronized, so two first calls made at the same time still create only one instance.
     */
    public static synchronized ChildrenMenuManager getInstance(){  
        if(instance == null){  
            instance = new ChildrenMenuManager();  
        }  
        return instance;  
    } 
    
	/**
	 * Sorts in place, ascending by sort order; the list is raw-typed because the comparator works
	 * on Object.
	 */
	private void sortByOrder(List serviceItems) {
		Collections.sort(serviceItems, new MenuOrderComparator(this));
	}

    @SuppressWarnings("unchecked")
	public List<ServiceItem> queryMenusForVersion(int categoryId){
    	// Stays 0 when the package lookup fails, and then only rows with a version code of 0 or
    	// less match.
    	int versionCode = 0;  
		try {
			versionCode = MainApplication.getInstance()
					      .getPackageManager().getPackageInfo(
					      MainApplication.getInstance().getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        QueryBuilder<ServiceItem> queryBuilder = DaoProvider.getDefaultSession().getChildrenMenuDao().queryBuilder();
        // Keeps rows whose version code is at or below the installed one: with version 12
        // installed, a row marked 10 is kept and one marked 13 is left out.
        queryBuilder.where(ChildrenMenuDao.Properties.CategoryId.eq(categoryId),
	    		                         ChildrenMenuDao.Properties.VersionCode.le(versionCode));
        List<ServiceItem> serviceItems = queryBuilder.list();
        sortByOrder(serviceItems);
        return serviceItems;
    }
    
    /**
     * Returns the first menu whose name equals the app string mail_139, or null when there is none.
     */
    public ServiceItem findDefaultMenu(){
    	 QueryBuilder<ServiceItem> queryBuilder = DaoProvider.getDefaultSession().getChildrenMenuDao().queryBuilder();
         queryBuilder.where(ChildrenMenuDao.Properties.Name.eq(DisplayUtil.getAppString(R.string.mail_139)));
         List<ServiceItem> serviceItems = queryBuilder.list();
         if (serviceItems.size() >= 1) {
        	 return serviceItems.get(0);
         }
         return null;
    }
    
}
