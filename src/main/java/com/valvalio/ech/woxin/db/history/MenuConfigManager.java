package com.valvalio.ech.woxin.db.history;

import com.valvalio.ech.woxin.db.DaoProvider;
import com.valvalio.ech.woxin.db.dao.MenuConfig;
import com.valvalio.ech.woxin.db.dao.MenuConfigDao;

import java.util.List;

/**
 * 底部菜单配置: 读取 ecmcc.db 中的菜单行, 按菜单编号升序, 即菜单栏从左到右的顺序.
 */
public final class MenuConfigManager {

    private static MenuConfigManager instance;

    private MenuConfigManager() { }

    public static synchronized MenuConfigManager getInstance() {
        if (instance == null) {
            instance = new MenuConfigManager();
        }
        return instance;
    }

    /**
     * Read on every call, so a data update of ecmcc.db shows on the next refresh of the menu.
     */
    public List<MenuConfig> getMenuConfigs() {
        return DaoProvider.getDefaultSession().getMenuConfigDao().queryBuilder()
                .orderAsc(MenuConfigDao.Properties.MenuId).list();
    }
}
