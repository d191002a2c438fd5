/*
 * Returns the selected numbers to the static callback, if one is set, in the map's iteration
 * order. It then closes the picker either way.
 */
package com.valvalio.ech.woxin.ui.activity.address;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SubmitClickListener implements View.OnClickListener {
	
	private final MutilContactActivity activity;

	SubmitClickListener(MutilContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (MutilContactActivity.selectionCallback != null) {
			List mibiles = new ArrayList();
			Map map = activity.selectedMap;
			// Only the keys are collected; the names stored in the values are not passed on.
			for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
				mibiles.add(entry.getKey());
			}
			MutilContactActivity.selectionCallback.onContactsSelected(mibiles);
		}

		activity.finish();
	}
}
