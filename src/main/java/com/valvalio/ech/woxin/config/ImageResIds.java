package com.valvalio.ech.woxin.config;

import com.valvalio.ech.woxin.R;

/**
 * The four floor-title backgrounds, taken in turn by the home floors.
 */
public class ImageResIds {
	public static final int[] tabSelectedIconIds = { R.drawable.floor_title_bg1,
			R.drawable.floor_title_bg2, R.drawable.floor_title_bg3, R.drawable.floor_title_bg4 };
	/** The next background to use; shared by all floors. */
	public static int selectedTabIndex = 0;
}
