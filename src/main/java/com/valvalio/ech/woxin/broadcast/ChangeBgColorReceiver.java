/*
 * On any broadcast it receives, resets the top and bottom bars to the default blue title color,
 * reloads each menu icon from the stored menu configuration, and reselects the tab recorded in
 * AppPrefs. The layouts and MenuController passed in stay referenced for as long as the receiver
 * is kept.
 */
package com.valvalio.ech.woxin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.dao.MenuConfig;
import com.valvalio.ech.woxin.db.history.MenuConfigManager;
import com.valvalio.ech.woxin.ui.widget.menu.MenuController;
import com.valvalio.ech.woxin.ui.widget.menu.MenuItem;
import com.valvalio.ech.woxin.utils.AppPrefs;

import java.util.List;
import com.valvalio.ech.woxin.R;

public class ChangeBgColorReceiver extends BroadcastReceiver {
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    private MenuController menu;

    public ChangeBgColorReceiver(RelativeLayout topLayout, RelativeLayout bottomLayout,
                                 MenuController menu) {
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.menu = menu;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's content is ignored, so every broadcast produces the same reset.
        int defaultBgColor = context.getResources().getColor(R.color.home_title_bg_color_blue);
        topLayout.setBackgroundColor(defaultBgColor);
        bottomLayout.setBackgroundColor(defaultBgColor);
        updateMenuIcons();
        menu.selectItem(getTabIndex());
    }

    /**
     * Maps the saved tab id to a menu index: TAB_SERVICE is 1, TAB_MARKET 2, TAB_MAIN 3 and
     * TAB_SCORE 4. Any other value, including null, gives 5.
     */
    private int getTabIndex() {
        String currentTabId = AppPrefs.getInstance().getCurrentMenuTab();
        if ("TAB_MAIN".equals(currentTabId)) {
            return 3;
        } else if ("TAB_SERVICE".equals(currentTabId)) {
            return 1;
        } else if ("TAB_MARKET".equals(currentTabId)) {
            return 2;
        } else if ("TAB_SCORE".equals(currentTabId)) {
            return 4;
        }
        return 5;
    }

    private void updateMenuIcons() {
        List<MenuConfig> configs = MenuConfigManager.getInstance().getMenuConfigs();
        // Config i drives menu item i, so the menu needs at least as many items as there are
        // configs. getIdentifier returns 0 when the app package has no drawable with that name.
        for (int i = 0; i < configs.size(); i++) {
            MenuConfig config = configs.get(i);
            int imgId = MainApplication.getInstance().getResources()
                                          .getIdentifier(config.getIconName(),
                                                                "drawable",
                                                                MainApplication.getInstance()
                                                                               .getPackageName());
            ((MenuItem) menu.getItems().get(i)).setIcon(imgId);
        }
    }

}
