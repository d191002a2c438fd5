/*
 * Contract a host screen implements so its fragments can reach its HomeViewPager and its
 * slide-menu controller.
 */
package com.valvalio.ech.woxin.ui.fragments;

import com.valvalio.ech.woxin.ui.widget.HomeViewPager;
import com.valvalio.ech.woxin.ui.widget.menu.MenuController;

/**
 * 主界面依赖的接口
 */
public interface HomeFragmentHost {
	HomeViewPager getViewPager();
	MenuController getSlideMenu();
}
