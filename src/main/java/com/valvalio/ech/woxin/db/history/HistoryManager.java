/*
 * Manages history records in a local table through one HistoryDao obtained when the singleton is
 * built. Reads, meaning findByKey, getAllHistory, getRecentHistory and the exists checks, query
 * the DAO directly. Writes, meaning addHistory, removeHistory and clearHistory, hand a Runnable
 * task to DaoManager.runInTx. Those tasks live in this package and reach historyDao through its
 * package-private field.
 */
package com.valvalio.ech.woxin.db.history;

import android.text.TextUtils;

import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.dao.localdb.HistoryDao;
import com.valvalio.ech.woxin.db.dao.localdb.LocalHistoryRecord;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class HistoryManager {

	public static final String TAG = HistoryManager.class.getSimpleName();
	
	/**
	 * Package-private so the insert, delete and clear tasks can use it. It is set once, in the
	 * constructor.
	 */
	HistoryDao historyDao;
	
	private static HistoryManager instance;
	
	private HistoryManager(){
		if(historyDao == null){
			historyDao = DaoManager.getInstance().getHistoryDao();
		}
	}
	
	public static synchronized HistoryManager getInstance(){
		if(instance == null){
			instance = new HistoryManager();
		}
		
		return instance;
	}
	
	/**
	 * Null records are ignored. The insert task first removes a stored row with the same key, so
	 * adding a record replaces that row rather than duplicating it.
	 */
	public void addHistory(LocalHistoryRecord record, boolean asynChange) {
		if(record != null) {
			DaoManager.getInstance().runInTx(new InsertHistoryTask(this, record));
		}
	}
	
	/**
	 * False for a null record or for a null or empty key. Otherwise true when a row with that key
	 * is stored.
	 */
	public boolean existsRecord(LocalHistoryRecord record) {
		if(record != null && !TextUtils.isEmpty(record.getKey())){
			LocalHistoryRecord tmp = findByKey(record.getKey());
			return tmp != null;
		}else {
			return false;
		}
	}
	
	public boolean existsKey(String key) {
		LocalHistoryRecord record = findByKey(key);
		return record != null;
	}
	
	/**
	 * Returns the first row with an equal key, or null when none exists.
	 */
	public LocalHistoryRecord findByKey(String key) {
		QueryBuilder<LocalHistoryRecord> qb = historyDao.queryBuilder()
				.where(HistoryDao.Properties.Key.eq(key));
		if(qb != null) {
			List<LocalHistoryRecord> list = qb.list();
			if(list.size() > 0) {
				LocalHistoryRecord tmp = list.get(0);
				if(tmp != null) {
					return tmp;
				}
			}
		}
		return null;
	}
	
	/**
	 * 获取所有历史记录
	 */
	public List<LocalHistoryRecord> getAllHistory() {
		// Ordered by Id descending, so rows with higher Ids come first.
		return historyDao.queryBuilder().orderDesc(HistoryDao.Properties.Id).list();
	}
	
	/**
	 * 移除一条历史记录
	 */
	public void removeHistory(LocalHistoryRecord record) {
		if(record != null) {
			DaoManager.getInstance().runInTx(new DeleteHistoryTask(this, record));
		}
	}
	
	/**
	 * 获取最近的10条历史记录
	 */
	public List<LocalHistoryRecord> getRecentHistory() {
		// With 25 stored rows, this returns a subList view of the first 10 in Id-descending order.
		// With 4 rows, it returns the full list.
		List<LocalHistoryRecord> list = getAllHistory();
		List<LocalHistoryRecord> result = null;
		if(list != null) {
			if(list.size() > 10) {
				result = list.subList(0, 10);
			}else {
				result = list;
			}
		}
		return result;
	}
	
	public void clearHistory() {
		DaoManager.getInstance().runInTx(new ClearHistoryTask(this));
	}
}
