/*
 * Reads business records, business types and link rows from the default DAO session and turns them
 * into BusinessInfo lists for callers. Single lookups and simple filters use greenDAO query
 * builders. loadBisByType and the three loaders that take link or response items instead run raw
 * SQL against T_BIS and copy each cursor row into a new BusinessInfo by column name. The has*
 * counters gate some loaders: when a table is empty, loadBisTypes, loadLinkedBis and
 * loadBisFromLinked return null instead of an empty list. Nothing is kept between calls, and each
 * method fetches the session afresh.
 */
package com.valvalio.ech.woxin.db.history;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvalio.ech.woxin.db.DaoProvider;
import com.valvalio.ech.woxin.db.dao.BisDao;
import com.valvalio.ech.woxin.db.dao.BisTypeDao;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.db.dao.LinkedBis;
import com.valvalio.ech.woxin.db.dao.LinkedBisDao;
import com.valvalio.ech.woxin.utils.LogUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class BusinessQuery {

	/**
	 * Lazily created shared instance. The class keeps no other state, so the singleton only gives
	 * callers one access point.
	 */
	private static BusinessQuery instance;
	
	private BusinessQuery() {}
	
	/**
	 * Synchronized so that two threads calling at the same time cannot each create an instance.
	 */
	public static synchronized BusinessQuery getInstance() {
		if(instance == null) {
			instance = new BusinessQuery();
		}
		return instance;
	}
	
	/**
	 * Returns the first row whose Bid equals bId, or null when none match. Any further rows with
	 * the same Bid are ignored.
	 */
	public BusinessInfo findBisById(Integer bId) {
		QueryBuilder<BusinessInfo> qb = DaoProvider.getDefaultSession().getBisDao().queryBuilder();
		if(qb != null) {
			List<BusinessInfo> list = qb.where(BisDao.Properties.Bid.eq(bId)).list();
			if(list != null && list.size() > 0) {
				return list.get(0);
			}else {
				return null;
			}
		}else {
			return null;
		}
	}
	
	/**
	 * Uses the same first-match rule as findBisById, keyed on an exact BName match.
	 */
	public BusinessInfo findBisByName(String bName) {
		QueryBuilder<BusinessInfo> qb = DaoProvider.getDefaultSession().getBisDao().queryBuilder();
		if(qb != null) {
			List<BusinessInfo> list = qb.where(BisDao.Properties.BName.eq(bName)).list();
			if(list != null &&  list.size() > 0) {
				return list.get(0);
			}else {
				return null;
			}
		}else {
			return null;
		}
	}
	
	/**
	 * Looks up the record whose Bid equals bi's fbfid. When the passed object carries fbfid 0, the
	 * stored copy's fbfid is used instead. For example, with bid 7 and fbfid 0, record 7 is
	 * reloaded and its stored fbfid drives the lookup; if record 7 is absent, the result is null.
	 * A null bi also yields null.
	 */
	public BusinessInfo findBisByFbfid(BusinessInfo bi) {
		BusinessInfo result = null;
		QueryBuilder<BusinessInfo> qb = DaoProvider.getDefaultSession().getBisDao().queryBuilder();
		if(bi != null) {
			if(bi.getFbfid() == 0) {
				int bid = bi.getBid();
				bi = findBisById(bid);
				if(bi == null) return result;
			}
			// Only the first row is returned when several rows share that Bid.
			List<BusinessInfo> list = qb.where(BisDao.Properties.Bid.eq(bi.getFbfid())).list();
			if(list != null && !list.isEmpty()) {
				result = list.get(0);
			}
		}
		return result;
	}
	
	/**
	 * True when the BusinessInfo table has at least one row. loadBisFromLinked uses this to choose
	 * between returning null and returning a list.
	 */
	public boolean hasBis() {
		long size = DaoProvider.getDefaultSession().getBisDao().queryBuilder().count();
		return size > 0;
	}
	
	/**
	 * Returns rows whose BType equals bType exactly and whose Fbfid is 0. Unlike loadBisByType,
	 * this compares the whole BType value rather than looking for one item inside a
	 * comma-separated list.
	 */
	public List<BusinessInfo> loadTopBisByType(Integer bType) {
		QueryBuilder<BusinessInfo> qb = DaoProvider.getDefaultSession().getBisDao().queryBuilder();
		if(qb != null) {
			List<BusinessInfo> list = qb.where(qb.and(BisDao.Properties.BType.eq(bType), BisDao.Properties.Fbfid.eq(0))).list();
			if(list != null) {
				return list;
			}
		}
		// Reached only when the builder is null. A query with no matches has already returned its
		// empty list above.
		return null;
	}
	
	public boolean hasBisTypes() {
		long size = DaoProvider.getDefaultSession().getBisTypeDao().queryBuilder().count();
		return size > 0;
	}
	
	/**
	 * Returns types with Id from 1 to 999 inclusive, ordered by Sort ascending. Returns null
	 * rather than an empty list when the type table has no rows. The raw List type leaves the
	 * element type to the caller.
	 */
	public List loadBisTypes() {
		if(hasBisTypes()) {
			return DaoProvider.getDefaultSession().getBisTypeDao().queryBuilder().where(BisTypeDao.Properties.Id.between(1, 999)).orderAsc(BisTypeDao.Properties.Sort).list();
		}else {
			return null;
		}
	}
	
	/**
	 * Finds T_BIS rows whose comma-separated b_type contains type as a whole item, with b_f_id 0
	 * and a_usable 0, ordered by b_sort. A type of -1 returns null. Any other value returns a
	 * list, which is empty if nothing matches.
	 */
	public List<BusinessInfo> loadBisByType(int type) {
		SQLiteDatabase db = DaoProvider.getDefaultSession().getDatabase();
		List<BusinessInfo> bInfoList = null;
		if(-1 == type) {
			return null;
		}else {
			bInfoList = new ArrayList<BusinessInfo>();
			// Wrapping b_type in commas lets one LIKE pattern match an item anywhere in the list.
			// With b_type '1,3,5' and type 3, ',1,3,5,' matches '%,3,%'. A b_type of '13' becomes
			// ',13,' and does not match.
			Cursor cur = db.rawQuery("select * from (select *,(','||b_type||',') btype from t_bis) t where t.btype like '%,"+type+",%' and b_f_id=0 and a_usable=0 order by b_sort;", new String[]{});
			if(cur.getCount()>0){
				BusinessInfo bInfo = null;
				while(cur.moveToNext()){
					bInfo = new BusinessInfo();
					// Columns are read by name into a fresh BusinessInfo. The same twenty-column
					// mapping is repeated in all four raw-SQL loaders, so any column change in
					// T_BIS must be made in each of them.
					bInfo.setBid(cur.getInt(cur.getColumnIndex("B_ID")));
					bInfo.setSid(cur.getString(cur.getColumnIndex("S_ID")));
					bInfo.setBName(cur.getString(cur.getColumnIndex("B_NAME")));
					bInfo.setBImage(cur.getString(cur.getColumnIndex("B_IMAGE")));
					bInfo.setBDes(cur.getString(cur.getColumnIndex("B_DES")));
					bInfo.setBIntroduce(cur.getString(cur.getColumnIndex("B_INTRODUCE")));
					bInfo.setBRate(cur.getString(cur.getColumnIndex("B_RATE")));
					bInfo.setBEffect(cur.getString(cur.getColumnIndex("B_EFFECT")));
					bInfo.setPtlName(cur.getString(cur.getColumnIndex("PTL_NAME")));
					bInfo.setVName(cur.getString(cur.getColumnIndex("V_NAME")));
					bInfo.setBType(cur.getString(cur.getColumnIndex("B_TYPE")));
					bInfo.setBrand(cur.getString(cur.getColumnIndex("BRAND")));
					bInfo.setCity(cur.getString(cur.getColumnIndex("CITY")));
					bInfo.setFbfid(cur.getInt(cur.getColumnIndex("B_F_ID")));
					bInfo.setBSort(cur.getInt(cur.getColumnIndex("B_SORT")));
					bInfo.setBSort1(cur.getInt(cur.getColumnIndex("B_SORT1")));
					bInfo.setBSort2(cur.getInt(cur.getColumnIndex("B_SORT2")));
					bInfo.setBSort3(cur.getInt(cur.getColumnIndex("B_SORT3")));
					bInfo.setVersion(cur.getInt(cur.getColumnIndex("VERSION")));
					bInfo.setA_usable(cur.getInt(cur.getColumnIndex("A_USABLE")));
					bInfoList.add(bInfo);
				}
			}
			// Closed after the loop, so the cursor is released whether or not any rows matched.
			cur.close();
		}
		
		return bInfoList;
	}
	
	public boolean hasLinkedBis() {
		long size =  DaoProvider.getDefaultSession().getLinkedBisDao().queryBuilder().count();
		return size > 0;
	}
	
	/**
	 * Returns link rows for bId, ordered by Id ascending. Null means the link table is empty; an
	 * empty list means the table has rows but none for bId.
	 */
	public List<LinkedBis> loadLinkedBis(Integer bId) {
		LogUtils.d("TodoBusiness", "-----------b_id=" + bId);
		if(hasLinkedBis()) {
			return DaoProvider.getDefaultSession().getLinkedBisDao().queryBuilder().where(LinkedBisDao.Properties.Bid.eq(bId)).orderAsc(LinkedBisDao.Properties.Id).list();
		}else{
			return null;
		}
	}
	
	/**
	 * For each link in the order given, loads the T_BIS rows whose B_ID equals the link's clbId,
	 * using one query per link, so the output follows the input order. Returns null when the
	 * BusinessInfo table is empty, and in that case list_linkedBis is not touched. Otherwise the
	 * list must be non-null.
	 */
	public List<BusinessInfo> loadBisFromLinked(List<LinkedBis> list_linkedBis) {
		SQLiteDatabase db = DaoProvider.getDefaultSession().getDatabase();
		List<BusinessInfo> bInfoList = null;
		if(hasBis()) {
			bInfoList = new ArrayList<BusinessInfo>();
			for(int i=0; i<list_linkedBis.size(); i++){
				LogUtils.d("TodoBusiness", "-----------list_linkedBis.get(i).getClbId()="+list_linkedBis.get(i).getClbId());
				// clbId is passed as a bind argument in its string form.
				Cursor cur = db.rawQuery("SELECT * FROM T_BIS where B_ID=?", new String[]{String.valueOf(list_linkedBis.get(i).getClbId())});
				LogUtils.d("TodoBusiness", "---------cur.getCount()="+cur.getCount());
				if(cur!=null&&cur.getCount()>0){
					BusinessInfo bInfo = null;
					while(cur.moveToNext()){
						bInfo = new BusinessInfo();
						bInfo.setBid(cur.getInt(cur.getColumnIndex("B_ID")));
						bInfo.setSid(cur.getString(cur.getColumnIndex("S_ID")));
						bInfo.setBName(cur.getString(cur.getColumnIndex("B_NAME")));
						bInfo.setBImage(cur.getString(cur.getColumnIndex("B_IMAGE")));
						bInfo.setBDes(cur.getString(cur.getColumnIndex("B_DES")));
						bInfo.setBIntroduce(cur.getString(cur.getColumnIndex("B_INTRODUCE")));
						bInfo.setBRate(cur.getString(cur.getColumnIndex("B_RATE")));
						bInfo.setBEffect(cur.getString(cur.getColumnIndex("B_EFFECT")));
						bInfo.setPtlName(cur.getString(cur.getColumnIndex("PTL_NAME")));
						bInfo.setVName(cur.getString(cur.getColumnIndex("V_NAME")));
						bInfo.setBType(cur.getString(cur.getColumnIndex("B_TYPE")));
						bInfo.setBrand(cur.getString(cur.getColumnIndex("BRAND")));
						bInfo.setCity(cur.getString(cur.getColumnIndex("CITY")));
						bInfo.setFbfid(cur.getInt(cur.getColumnIndex("B_F_ID")));
						bInfo.setBSort(cur.getInt(cur.getColumnIndex("B_SORT")));
						bInfo.setBSort1(cur.getInt(cur.getColumnIndex("B_SORT1")));
						bInfo.setBSort2(cur.getInt(cur.getColumnIndex("B_SORT2")));
						bInfo.setBSort3(cur.getInt(cur.getColumnIndex("B_SORT3")));
						bInfo.setVersion(cur.getInt(cur.getColumnIndex("VERSION")));
						bInfo.setA_usable(cur.getInt(cur.getColumnIndex("A_USABLE")));
						bInfoList.add(bInfo);
					}
				}
				cur.close();
			}
		}
		return bInfoList;
	}
	
	/**
	 * Works like loadBisFromResponse, but skips a response item before querying when its trimmed
	 * isOpen value equals "2". Always returns a list, possibly empty.
	 */
	public List<BusinessInfo> loadActiveBisFromResponse(List<com.valvalio.ech.woxin.model.BusinessInfo> respList, int is_linked){
		List<BusinessInfo> bInfoList = new ArrayList<BusinessInfo>();
		SQLiteDatabase db = DaoProvider.getDefaultSession().getDatabase();
		for(int i=0; i<respList.size(); i++){
			// Because of trim(), a value such as " 2 " is also skipped.
			if(!respList.get(i).getIsOpen().trim().equals("2")){
				LogUtils.d("TodoBusiness", "-----respList.get(i).getBid()="+respList.get(i).getBid()+"\n------respList.get(i).getSid()="+respList.get(i).getSid());
				// Matches on both B_ID and S_ID, bound as strings taken straight from the response
				// item. Each item can add zero or more rows.
				Cursor cur = db.rawQuery("SELECT * FROM T_BIS where B_ID=? and S_ID=?", new String[]{respList.get(i).getBid(), respList.get(i).getSid()});
				LogUtils.d("TodoBusiness", "---------cur.getCount()="+cur.getCount());
				if(cur!=null&&cur.getCount()>0){
					BusinessInfo bInfo = null;
					while(cur.moveToNext()){
						bInfo = new BusinessInfo();
						bInfo.setBid(cur.getInt(cur.getColumnIndex("B_ID")));
						bInfo.setSid(cur.getString(cur.getColumnIndex("S_ID")));
						bInfo.setBName(cur.getString(cur.getColumnIndex("B_NAME")));
						bInfo.setBImage(cur.getString(cur.getColumnIndex("B_IMAGE")));
						bInfo.setBDes(cur.getString(cur.getColumnIndex("B_DES")));
						bInfo.setBIntroduce(cur.getString(cur.getColumnIndex("B_INTRODUCE")));
						bInfo.setBRate(cur.getString(cur.getColumnIndex("B_RATE")));
						bInfo.setBEffect(cur.getString(cur.getColumnIndex("B_EFFECT")));
						bInfo.setPtlName(cur.getString(cur.getColumnIndex("PTL_NAME")));
						bInfo.setVName(cur.getString(cur.getColumnIndex("V_NAME")));
						bInfo.setBType(cur.getString(cur.getColumnIndex("B_TYPE")));
						bInfo.setBrand(cur.getString(cur.getColumnIndex("BRAND")));
						bInfo.setCity(cur.getString(cur.getColumnIndex("CITY")));
						bInfo.setFbfid(cur.getInt(cur.getColumnIndex("B_F_ID")));
						bInfo.setBSort(cur.getInt(cur.getColumnIndex("B_SORT")));
						bInfo.setBSort1(cur.getInt(cur.getColumnIndex("B_SORT1")));
						bInfo.setBSort2(cur.getInt(cur.getColumnIndex("B_SORT2")));
						bInfo.setBSort3(cur.getInt(cur.getColumnIndex("B_SORT3")));
						bInfo.setVersion(cur.getInt(cur.getColumnIndex("VERSION")));
						bInfo.setA_usable(cur.getInt(cur.getColumnIndex("A_USABLE")));
						bInfoList.add(bInfo);
					}
				}
				cur.close();
			}
		}
		
		return bInfoList;
	}
	
	/**
	 * For each response item in order, loads the T_BIS rows matching both its bid and its sid and
	 * collects them into one list. Items with no stored row add nothing, and an empty respList
	 * gives an empty list.
	 */
	public List<BusinessInfo> loadBisFromResponse(List<com.valvalio.ech.woxin.model.BusinessInfo> respList, int is_linked){
		List<BusinessInfo> bInfoList = new ArrayList<BusinessInfo>();
		SQLiteDatabase db = DaoProvider.getDefaultSession().getDatabase();
		for(int i=0; i<respList.size(); i++){
			LogUtils.d("TodoBusiness", "-----respList.get(i).getBid()="+respList.get(i).getBid()+"\n------respList.get(i).getSid()="+respList.get(i).getSid());
			Cursor cur = db.rawQuery("SELECT * FROM T_BIS where B_ID=? and S_ID=?", new String[]{respList.get(i).getBid(), respList.get(i).getSid()});
			LogUtils.d("TodoBusiness", "---------cur.getCount()="+cur.getCount());
			if(cur!=null&&cur.getCount()>0){
				BusinessInfo bInfo = null;
				while(cur.moveToNext()){
					bInfo = new BusinessInfo();
					bInfo.setBid(cur.getInt(cur.getColumnIndex("B_ID")));
					bInfo.setSid(cur.getString(cur.getColumnIndex("S_ID")));
					bInfo.setBName(cur.getString(cur.getColumnIndex("B_NAME")));
					bInfo.setBImage(cur.getString(cur.getColumnIndex("B_IMAGE")));
					bInfo.setBDes(cur.getString(cur.getColumnIndex("B_DES")));
					bInfo.setBIntroduce(cur.getString(cur.getColumnIndex("B_INTRODUCE")));
					bInfo.setBRate(cur.getString(cur.getColumnIndex("B_RATE")));
					bInfo.setBEffect(cur.getString(cur.getColumnIndex("B_EFFECT")));
					bInfo.setPtlName(cur.getString(cur.getColumnIndex("PTL_NAME")));
					bInfo.setVName(cur.getString(cur.getColumnIndex("V_NAME")));
					bInfo.setBType(cur.getString(cur.getColumnIndex("B_TYPE")));
					bInfo.setBrand(cur.getString(cur.getColumnIndex("BRAND")));
					bInfo.setCity(cur.getString(cur.getColumnIndex("CITY")));
					bInfo.setFbfid(cur.getInt(cur.getColumnIndex("B_F_ID")));
					bInfo.setBSort(cur.getInt(cur.getColumnIndex("B_SORT")));
					bInfo.setBSort1(cur.getInt(cur.getColumnIndex("B_SORT1")));
					bInfo.setBSort2(cur.getInt(cur.getColumnIndex("B_SORT2")));
					bInfo.setBSort3(cur.getInt(cur.getColumnIndex("B_SORT3")));
					bInfo.setVersion(cur.getInt(cur.getColumnIndex("VERSION")));
					bInfo.setA_usable(cur.getInt(cur.getColumnIndex("A_USABLE")));
					bInfoList.add(bInfo);
				}
			}
			cur.close();
		}
		
		return bInfoList;
	}
	
}
