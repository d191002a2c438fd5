package com.valvalio.ech.woxin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of T_BIS, the business catalogue of ecmcc.db.
 */
public class BisDao extends AbstractDao<BusinessInfo, Long> {

	public static final String TABLENAME = "T_BIS";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Bid = new Property(1, Integer.class, "bid", false, "B_ID");
		public final static Property Sid = new Property(2, String.class, "sid", false, "S_ID");
		public final static Property BName = new Property(3, String.class, "bName", false, "B_NAME");
		public final static Property BImage = new Property(4, String.class, "bImage", false, "B_IMAGE");
		public final static Property BDes = new Property(5, String.class, "bDes", false, "B_DES");
		public final static Property BIntroduce = new Property(6, String.class, "bIntroduce", false, "B_INTRODUCE");
		public final static Property BRate = new Property(7, String.class, "bRate", false, "B_RATE");
		public final static Property BEffect = new Property(8, String.class, "bEffect", false, "B_EFFECT");
		public final static Property PtlName = new Property(9, String.class, "ptlName", false, "PTL_NAME");
		public final static Property VName = new Property(10, String.class, "vName", false, "V_NAME");
		public final static Property BType = new Property(11, String.class, "bType", false, "B_TYPE");
		public final static Property Brand = new Property(12, String.class, "brand", false, "BRAND");
		public final static Property City = new Property(13, String.class, "city", false, "CITY");
		public final static Property Fbfid = new Property(14, Integer.class, "fbfid", false, "B_F_ID");
		public final static Property BSort = new Property(15, Integer.class, "bSort", false, "B_SORT");
		public final static Property BSort1 = new Property(16, Integer.class, "bSort1", false, "B_SORT1");
		public final static Property BSort2 = new Property(17, Integer.class, "bSort2", false, "B_SORT2");
		public final static Property BSort3 = new Property(18, Integer.class, "bSort3", false, "B_SORT3");
		public final static Property Version = new Property(19, Integer.class, "version", false, "VERSION");
		public final static Property A_usable = new Property(20, Integer.class, "a_usable", false, "A_USABLE");
	}

	public BisDao(DaoConfig config) {
		super(config);
	}

	public BisDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the table if it is missing. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"T_BIS\" (" +
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
				"\"B_ID\" INTEGER," +
				"\"S_ID\" TEXT," +
				"\"B_NAME\" TEXT," +
				"\"B_IMAGE\" TEXT," +
				"\"B_DES\" TEXT," +
				"\"B_INTRODUCE\" TEXT," +
				"\"B_RATE\" TEXT," +
				"\"B_EFFECT\" TEXT," +
				"\"PTL_NAME\" TEXT," +
				"\"V_NAME\" TEXT," +
				"\"B_TYPE\" TEXT," +
				"\"BRAND\" TEXT," +
				"\"CITY\" TEXT," +
				"\"B_F_ID\" INTEGER," +
				"\"B_SORT\" INTEGER," +
				"\"B_SORT1\" INTEGER," +
				"\"B_SORT2\" INTEGER," +
				"\"B_SORT3\" INTEGER," +
				"\"VERSION\" INTEGER," +
				"\"A_USABLE\" INTEGER);");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, BusinessInfo entity) {
		stmt.clearBindings();
		Long vId = entity.getId();
		if (vId != null) {
			stmt.bindLong(1, vId);
		}
		stmt.bindLong(2, entity.getBid());
		String vSid = entity.getSid();
		if (vSid != null) {
			stmt.bindString(3, vSid);
		}
		String vBName = entity.getBName();
		if (vBName != null) {
			stmt.bindString(4, vBName);
		}
		String vBImage = entity.getBImage();
		if (vBImage != null) {
			stmt.bindString(5, vBImage);
		}
		String vBDes = entity.getBDes();
		if (vBDes != null) {
			stmt.bindString(6, vBDes);
		}
		String vBIntroduce = entity.getBIntroduce();
		if (vBIntroduce != null) {
			stmt.bindString(7, vBIntroduce);
		}
		String vBRate = entity.getBRate();
		if (vBRate != null) {
			stmt.bindString(8, vBRate);
		}
		String vBEffect = entity.getBEffect();
		if (vBEffect != null) {
			stmt.bindString(9, vBEffect);
		}
		String vPtlName = entity.getPtlName();
		if (vPtlName != null) {
			stmt.bindString(10, vPtlName);
		}
		String vVName = entity.getVName();
		if (vVName != null) {
			stmt.bindString(11, vVName);
		}
		String vBType = entity.getBType();
		if (vBType != null) {
			stmt.bindString(12, vBType);
		}
		String vBrand = entity.getBrand();
		if (vBrand != null) {
			stmt.bindString(13, vBrand);
		}
		String vCity = entity.getCity();
		if (vCity != null) {
			stmt.bindString(14, vCity);
		}
		stmt.bindLong(15, entity.getFbfid());
		stmt.bindLong(16, entity.getBSort());
		stmt.bindLong(17, entity.getBSort1());
		stmt.bindLong(18, entity.getBSort2());
		stmt.bindLong(19, entity.getBSort3());
		stmt.bindLong(20, entity.getVersion());
		stmt.bindLong(21, entity.getA_usable());
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected BusinessInfo readEntity(Cursor cursor, int offset) {
		BusinessInfo entity = new BusinessInfo();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, BusinessInfo entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setBid(cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1));
		entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setBName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setBImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setBDes(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setBIntroduce(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setBRate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setBEffect(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setPtlName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setVName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setBType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setBrand(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setCity(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		entity.setFbfid(cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14));
		entity.setBSort(cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15));
		entity.setBSort1(cursor.isNull(offset + 16) ? 0 : cursor.getInt(offset + 16));
		entity.setBSort2(cursor.isNull(offset + 17) ? 0 : cursor.getInt(offset + 17));
		entity.setBSort3(cursor.isNull(offset + 18) ? 0 : cursor.getInt(offset + 18));
		entity.setVersion(cursor.isNull(offset + 19) ? 0 : cursor.getInt(offset + 19));
		entity.setA_usable(cursor.isNull(offset + 20) ? 0 : cursor.getInt(offset + 20));
	}

	@Override
	protected Long updateKeyAfterInsert(BusinessInfo entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(BusinessInfo entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
