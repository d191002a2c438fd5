package com.valvalio.ech.woxin.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.MenuConfig;
import com.valvalio.ech.woxin.db.history.MenuConfigManager;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.ui.widget.menu.MenuController;
import com.valvalio.ech.woxin.ui.widget.menu.MenuItem;
import com.valvalio.ech.woxin.utils.AppPrefs;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Login-state theme refresh: on change_bg_color the title and bottom bars go back to the default colour, the
 * bottom menu gets its plain icons from the menu configuration of the bundled database, and the saved tab is
 * selected again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeBgColorReceiverTest {

	@Test
	public void barsMenuIconsAndTabAreReset() throws Exception {
		ServerRule.bundledDb(null);
		List<MenuConfig> configs = MenuConfigManager.getInstance().getMenuConfigs();
		assertEquals(5, configs.size());
		for (int i = 0; i < configs.size(); i++) {
			assertEquals(i + 1, configs.get(i).getMenuId());
		}

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout top = new RelativeLayout(activity);
		RelativeLayout bottom = new RelativeLayout(activity);
		top.setBackgroundColor(0xFFE8541E);
		MenuController menu = new MenuController(new LinearLayout(activity), null);
		for (MenuConfig config : configs) {
			MenuItem item = new MenuItem(activity, config.getMenuId());
			item.setLable(config.getLabel());
			menu.addItem(item);
		}
		AppPrefs.getInstance().setCurrentMenuTab("TAB_SCORE");

		new ChangeBgColorReceiver(top, bottom, menu).onReceive(activity, new Intent("change_bg_color"));

		int blue = activity.getResources().getColor(R.color.home_title_bg_color_blue);
		assertEquals(blue, ((ColorDrawable) top.getBackground()).getColor());
		assertEquals(blue, ((ColorDrawable) bottom.getBackground()).getColor());
		for (int i = 0; i < 5; i++) {
			MenuItem item = (MenuItem) menu.getItems().get(i);
			assertEquals(item.getId() == 4, item.isSelected());
			assertNotNull(((TextView) item.findViewById(R.id.textlable)).getCompoundDrawables()[1]);
		}
	}
}
