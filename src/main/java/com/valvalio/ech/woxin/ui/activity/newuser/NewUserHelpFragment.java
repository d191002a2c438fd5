/*
 * Fragment for the pager's second page; it only inflates a static layout.
 */
package com.valvalio.ech.woxin.ui.activity.newuser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseSuperFragment;

/**
 * 
 * 文件名称：NewUserHelpFragment.java 类描述：常见问题
 * 
 */
public class NewUserHelpFragment extends BaseSuperFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.newuser_help_fragment, container, false);
	}
}
