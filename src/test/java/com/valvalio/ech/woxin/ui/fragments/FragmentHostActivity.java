package com.valvalio.ech.woxin.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.valvalio.ech.woxin.ui.widget.HomeViewPager;
import com.valvalio.ech.woxin.ui.widget.menu.MenuController;

/** Test host for the tab fragments: the pager and the slide menu the home tab asks its host for. */
public class FragmentHostActivity extends FragmentActivity implements HomeFragmentHost {
	HomeViewPager pager;
	MenuController menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		pager = new HomeViewPager(this);
		pager.setId(0x7f7f0001);
		LinearLayout frame = new LinearLayout(this);
		frame.setId(0x7f7f0002);
		root.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1f));
		root.addView(frame, new LinearLayout.LayoutParams(-1, 0, 3f));
		setContentView(root);
	}

	void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().add(0x7f7f0002, fragment).commit();
		getSupportFragmentManager().executePendingTransactions();
	}

	public HomeViewPager getViewPager() {
		return pager;
	}

	public MenuController getSlideMenu() {
		return menu;
	}
}
