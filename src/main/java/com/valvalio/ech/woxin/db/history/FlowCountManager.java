/*
 * Stores and reports per-app traffic records in the t_flow_count table. Writes go through small
 * Runnable classes (insert, wifi update, mobile update, delete), each handed to
 * DaoManager.runInTx. Reads use greenDAO query builders or raw SQL on DaoManager's database.
 * Records are matched on a count-time string, either by range, by exact key or by substring with
 * LIKE. getQueryMonth supplies the year-and-month key that the delete and countMonths target.
 */
package com.valvalio.ech.woxin.db.history;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.valvalio.ech.woxin.db.dao.localdb.AppFlowCountRecord;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.dao.localdb.FlowCountBeanDao;
import com.valvalio.ech.woxin.model.MenuItem2;
import com.valvalio.ech.woxin.utils.LogUtils2;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FlowCountManager {
	private static final String TAG = FlowCountManager.class.getSimpleName();
	private static FlowCountManager instance = null;
	/**
	 * Set only by getInstance and read only by queryPackageNames and queryByPackageName; an
	 * instance made with new keeps it null.
	 */
	private FlowCountBeanDao dao;

	/***
	     * 
	     * @param ctx
	     * @return
	     */
	    public static FlowCountManager getInstance(Context ctx) {
	        // Creates the instance on the first call and binds the flow DAO; later calls return
	        // that instance whatever context is passed.
	        if (instance == null) {
	        	instance = new FlowCountManager();
	        	instance.dao = DaoManager.getInstance().getFlowCountBeanDao();
	        }
	        return instance;
	    }

	
	/**
	 * 存储流量信息
	 * 
	 * @param record
	 */
	 public void saveFlow(final AppFlowCountRecord record) {
	        // InsertFlowRunnable does the insert and skips a null record.
	        DaoManager.getInstance().runInTx(new InsertFlowRunnable(this, record));
	}
	 
	/**
     * 通过统计日期(app_count_time)进行模糊查询数据
     * 
     * @param appName
     *            统计日期, yyyyMMdd
     * @return 该日期对应的list
     */
	public List<AppFlowCountRecord> queryByAppName(String appName) {
	        List<AppFlowCountRecord> list = null;
	        QueryBuilder<AppFlowCountRecord> qb = DaoManager.getInstance().getFlowCountBeanDao()
	        		.queryBuilder();
	        list = new ArrayList<AppFlowCountRecord>();
	        // Matches the date key anywhere in app_count_time. escapeLike, with "/" as the escape character,
	        // makes % and _ and the other listed characters match literally. appName must be
	        // non-null. The pattern is bound as a parameter, so the single quotes that escapeLike
	        // doubles are turned back into one.
	        list = qb.where(likeEscaped(FlowCountBeanDao.Properties.AppCountTime,
	                "%" + escapeLike(appName).replace("''", "'") + "%")).list();
	        return list;
	}

	/**
	 * LIKE with "/" declared as the escape character, as escapeLike writes it.
	 */
	static WhereCondition likeEscaped(Property property, String pattern) {
		// The pattern is sent as a bound argument; only the ESCAPE clause is written into the SQL
		// text.
		return new WhereCondition.PropertyCondition(property, " LIKE ? ESCAPE '/'", pattern);
	}

	 /**
	     * 对like中的字符进行转换
	     * 
	     * @param sql
	     * @return
	     */
	    public String escapeLike(String sql) {
	        // Slashes are doubled first, so the slashes that the later replacements add are not
	        // doubled again; for example "a_b%" becomes "a/_b/%". Single quotes are doubled, not
	        // slash-escaped.
	        sql = sql.replace("/", "//");
	        sql = sql.replace("'", "''");
	        sql = sql.replace("[", "/[");
	        sql = sql.replace("]", "/]");
	        sql = sql.replace("%", "/%");
	        sql = sql.replace("&", "/&");
	        sql = sql.replace("_", "/_");
	        sql = sql.replace("(", "/(");
	        sql = sql.replace(")", "/)");
	        return sql;
	    }
	    
	    
	    /**
	     * 查询数据库流量汇总信息，按应用名称分组
	     * 
	     * @param startTime
	     * @param endTime
	     * @return List<MenuItem2>
	     */
	    @SuppressWarnings("unchecked")
		public List<MenuItem2> querySummaryList(String startTime, String endTime) {
	        // Each result row stands for one app name, and its four traffic sums are carried in
	        // MenuItem2's numeric fields.
	        List<MenuItem2> list = new ArrayList<MenuItem2>();
	        Cursor cursor = null;
	        try {
	            // Both time bounds are inclusive.
	            String sql = "select app_id,app_name,sum(app_rx_mobile_increm),"
	                    + "sum(app_tx_mobile_increm),sum(app_rx_wifi_increm),"
	                    + "sum(app_tx_wif_increm) from t_flow_count where "
	                    + "app_count_time >= ?"
	                    + " and app_count_time <= ?"
	                    + " group by app_name";
	            cursor = DaoManager.getInstance().getDatabase()
	                    .rawQuery(sql, new String[] { startTime, endTime });
	            list = new ArrayList<MenuItem2>();
	            // On an empty result the cursor is already past the end, so the loop adds nothing.
	            cursor.moveToFirst();
	            float total = 0;
	            while (!cursor.isAfterLast()) {
	                // Received plus sent traffic over mobile and wifi for this app.
	                total = cursor.getFloat(2) + cursor.getFloat(3)
	                        + cursor.getFloat(4) + cursor.getFloat(5);
	                MenuItem2 fcrb = new MenuItem2();
	                // The app id goes into the badge count. Received mobile goes into width, sent
	                // mobile into offsetY, received wifi into radius, sent wifi into height, and
	                // the four-way total into offsetX.
	                fcrb.setBadgeCount(cursor.getInt(0));
	                fcrb.setTitle(cursor.getString(1));
	                fcrb.setWidth(cursor.getFloat(2));
	                fcrb.setOffsetY(cursor.getFloat(3));
	                fcrb.setRadius(cursor.getFloat(4));
	                fcrb.setHeight(cursor.getFloat(5));
	                fcrb.setOffsetX(cursor.getFloat(2) + 
	                		cursor.getFloat(3) + cursor.getFloat(4) + cursor.getFloat(5));
	                // Apps whose total is 1 or less are left out: totals of 0.5 and 3 give one
	                // item, the one with 3.
	                if (total > 1) {
	                    list.add(fcrb);
	                }
	                cursor.moveToNext();
	            }
	        } catch (Exception e) {
	            // A failure is only logged; the items collected before it are still returned.
	            LogUtils2.error(TAG, e.toString());
	        } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
	        return list;
	    }

	    
	    /**
	     * 修改wifi接收和发送流量
	     * 
	     * @param packageName
	     * @param appTx
	     * @param appTx_incrm_wifi
	     * @param appRx
	     * @param appRx_incrm_wifi
	     */
	    public void updateWifiFlow(final String packageName, final float appTx,
	            final float appTx_incrm_wifi, final float appRx,
	            final float appRx_incrm_wifi) {
	        // Puts the arguments in the runnable's order: sent total, received increment, received
	        // total, sent increment.
	        DaoManager.getInstance().runInTx(new UpdateWifiFlowRunnable(this, packageName,
	                appTx, appRx_incrm_wifi, appRx, appTx_incrm_wifi));
	    }

	    /**
	     * 修改mobile接收和发送流量
	     * 
	     * @param packageName
	     * @param appTx
	     * @param appTx_incrm_mobile
	     * @param appRx
	     * @param appRx_incrm_mobile
	     */
	    public void updateMobileFlow(final String packageName, final float appTx,
	            final float appTx_incrm_mobile, final float appRx,
	            final float appRx_incrm_mobile) {
	        // Puts the arguments in the same order as updateWifiFlow does, with the mobile
	        // increments.
	        DaoManager.getInstance().runInTx(new UpdateMobileFlowRunnable(this, packageName,
	                appTx, appRx_incrm_mobile, appRx, appTx_incrm_mobile));
	    }

	    /**
	     * 统计数据库中流量信息
	     * 
	     * @return
	     */
	    public float sumFlow(String startTime, String endTime) {
	        Cursor cursor = null;
	        // Sums per count time. A group's four sums are added only when they exceed 1, so
	        // groups of 0.4 and 2.5 give 2.5.
	        float total = 0;
	        try {
	            String sql = "select sum(app_rx_mobile_increm),sum(app_tx_mobile_increm),"
	                    + "sum(app_rx_wifi_increm),sum(app_tx_wif_increm) from t_flow_count"
	                    + " where app_count_time >= ?"
	                    + " and app_count_time <= ?"
	                    + " group by app_count_time";
	            cursor = DaoManager.getInstance().getDatabase()
	                    .rawQuery(sql, new String[] { startTime, endTime });
	            cursor.moveToFirst();
	            total = 0;
	            while (!cursor.isAfterLast()) {
	                float monthTotal = cursor.getFloat(0) + cursor.getFloat(1)
	                        + cursor.getFloat(2) + cursor.getFloat(3);
	                if (monthTotal > 1) {
	                    total += monthTotal;
	                }
	                cursor.moveToNext();
	            }

	        } catch (Exception e) {
	            // On failure, the total summed up to that point is returned.
	            LogUtils2.error(TAG, e.toString());
	        } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
	        return total;
	    }
	    
	    /**
	     * 计算流量具体月份（当前月份之前两个月，格式为年份加月份）
	     * 
	     * @return
	     */
	    final String getQueryMonth() {
	        String queryMonth;
	        Calendar cal = Calendar.getInstance();
	        int year = cal.get(Calendar.YEAR);
	        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
	        int month = cal.get(Calendar.MONTH) + 1;
	        // Goes two months back. Months 3 to 11 give the year, a 0 and the month minus 2, so 5
	        // gives the year then 03. Month 12 gives the year then 10. Months 1 and 2 wrap to the
	        // previous year followed by 11 or 12.
	        if (month > 2) {
	            if (month < 12) {
	                queryMonth = year + "0" + (month - 2);
	            } else {
	                queryMonth = year + "" + (month - 2);
	            }
	        } else {
	            queryMonth = (year - 1) + "" + (month + 10);
	        }
	        return queryMonth;
	    }

	    /**
	     * 获取应用包名
	     * 
	     * @return
	     */
	    public List<String> queryPackageNames(){
	    	// The set drops repeated package names, so the returned list's order follows the set
	    	// and is not sorted.
	    	Set<String> set = new HashSet<String>();
	    	List<String> list = new ArrayList<String>();
	    	// Loads every record just to collect the names.
	    	List<AppFlowCountRecord> records = dao.queryBuilder().list();
	    	if(records != null){
	    		for(AppFlowCountRecord f : records){
	    			set.add(f.getPackageName());
	    		}
	    		Iterator<String> it = set.iterator();
	    		while(it.hasNext()){
	    			String s = it.next();
	    			list.add(s);
	    		}
	    		return list;
	    	}else{
	    		return list;
	    	}
	    	
	    }
	    
	    /**
	     * 根据包名获取流量列表
	     * 
	     * @return
	     */
	    @SuppressWarnings("unchecked")
		public List<AppFlowCountRecord> queryByPackageName(String packageName){
	    	// A null or empty name gives null, not an empty list.
	    	if(TextUtils.isEmpty(packageName)){
	    		return null;
	    	}
	    	QueryBuilder<AppFlowCountRecord> qb = dao.queryBuilder();
	    	
	    	// Matches the package name exactly, across all count times.
	    	return qb.where(
	                FlowCountBeanDao.Properties.PackageName.eq(packageName))
	                .list();
	    }

	    /**
	     * 删除当前月份之前两个月的流量信息
	     * 
	     * @return void
	     */
	    public void deleteCurrentMonthFlow() {
	        // The month deleted is the one two before the current month, as getQueryMonth computes
	        // it.
	        DaoManager.getInstance().runInTx(new DeleteFlowRunnable(this));
	    }

	    public List<String> queryAppCountTimes(String month) {
	        List<String> list = new ArrayList<String>();
	        Cursor cursor = null;
	        try {
	            // Returns one row per distinct count time that contains month. The month goes into
	            // LIKE unescaped, so a % or _ in it acts as a wildcard.
	            String sql = "select * from t_flow_count where "
	                    + "app_count_time like ? group by app_count_time;";
	            String[] args = new String[] { "%" + month + "%" };
	            // A null month lists every distinct count time in ascending order instead, and the
	            // "%null%" argument built above is discarded.
	            if (month == null) {
	                sql = "select * from t_flow_count group by app_count_time order by app_count_time asc";
	                args = null;
	            }
	            cursor = DaoManager.getInstance().getDatabase()
	                    .rawQuery(sql, args);
	            list = new ArrayList<String>();
	            cursor.moveToFirst();
	            while (!cursor.isAfterLast()) {
	                // Only the count-time column is read from each grouped row.
	                String monthTotal = cursor.getString(cursor
	                        .getColumnIndex(FlowCountBeanDao.Properties.AppCountTime.columnName));
	                list.add(monthTotal);
	                cursor.moveToNext();
	            }
	        } catch (Exception e) {
	            // Errors are logged, and the times read so far are returned.
	            LogUtils2.error(TAG, e.toString());
	        } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
	        return list;
	    }


	    /**
	     * Counts the records of the month two back, as given by getQueryMonth; any failure counts
	     * as 0.
	     */
	    public int countMonths(){
	    	
	    	long count;   
	    	try {
	    		QueryBuilder<AppFlowCountRecord> qb = DaoManager.getInstance()
		        		.getFlowCountBeanDao().queryBuilder();
		    	count = qb.where(likeEscaped(FlowCountBeanDao.Properties.AppCountTime,
				           "%"+escapeLike(getQueryMonth())+"%")).buildCount().count();	    		
			} catch (Exception e) {
				count = 0;
			}
	    	// The long count is narrowed to int.
	    	return (int) count;	    	
	    }
}
