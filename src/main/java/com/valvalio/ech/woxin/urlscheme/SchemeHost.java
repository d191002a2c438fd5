/*
 * Screen-side operations UrlSchemeHandler needs: context, starting activities, selecting tabs,
 * fetching fragments.
 */
package com.valvalio.ech.woxin.urlscheme;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public interface SchemeHost {

	Context getContext();

	void startActivity2(Intent intent);

	void selectTab(int index);

	Fragment getFragment(String tab_main);
}
