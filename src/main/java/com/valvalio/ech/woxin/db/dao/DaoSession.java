package com.valvalio.ech.woxin.db.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of ecmcc.db: business catalogue, business types, linked businesses, service menus and
 * bottom menu.
 */
public class DaoSession extends AbstractDaoSession {
	private final DaoConfig bisDaoConfig;
	private final DaoConfig bisTypeDaoConfig;
	private final DaoConfig linkedBisDaoConfig;
	private final DaoConfig childrenMenuDaoConfig;
	private final DaoConfig menuConfigDaoConfig;

	private final BisDao bisDao;
	private final BisTypeDao bisTypeDao;
	private final LinkedBisDao linkedBisDao;
	private final ChildrenMenuDao childrenMenuDao;
	private final MenuConfigDao menuConfigDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		bisDaoConfig = daoConfigMap.get(BisDao.class).clone();
		bisDaoConfig.initIdentityScope(type);
		bisTypeDaoConfig = daoConfigMap.get(BisTypeDao.class).clone();
		bisTypeDaoConfig.initIdentityScope(type);
		linkedBisDaoConfig = daoConfigMap.get(LinkedBisDao.class).clone();
		linkedBisDaoConfig.initIdentityScope(type);
		childrenMenuDaoConfig = daoConfigMap.get(ChildrenMenuDao.class).clone();
		childrenMenuDaoConfig.initIdentityScope(type);
		menuConfigDaoConfig = daoConfigMap.get(MenuConfigDao.class).clone();
		menuConfigDaoConfig.initIdentityScope(type);

		bisDao = new BisDao(bisDaoConfig, this);
		bisTypeDao = new BisTypeDao(bisTypeDaoConfig, this);
		linkedBisDao = new LinkedBisDao(linkedBisDaoConfig, this);
		childrenMenuDao = new ChildrenMenuDao(childrenMenuDaoConfig, this);
		menuConfigDao = new MenuConfigDao(menuConfigDaoConfig, this);

		registerDao(BusinessInfo.class, bisDao);
		registerDao(BusinessType.class, bisTypeDao);
		registerDao(LinkedBis.class, linkedBisDao);
		registerDao(ServiceItem.class, childrenMenuDao);
		registerDao(MenuConfig.class, menuConfigDao);
	}

	public BisDao getBisDao() {
		return bisDao;
	}

	public BisTypeDao getBisTypeDao() {
		return bisTypeDao;
	}

	public LinkedBisDao getLinkedBisDao() {
		return linkedBisDao;
	}

	public ChildrenMenuDao getChildrenMenuDao() {
		return childrenMenuDao;
	}

	public MenuConfigDao getMenuConfigDao() {
		return menuConfigDao;
	}
}
