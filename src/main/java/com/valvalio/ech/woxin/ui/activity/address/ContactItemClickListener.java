/*
 * Toggles the tapped contact in the activity's selection map, then refreshes the count label and
 * the check marks.
 */
package com.valvalio.ech.woxin.ui.activity.address;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	private final MutilContactActivity activity;

	ContactItemClickListener(MutilContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Contacts sharing one number share one key, so toggling either row toggles both.
		ContactInfo contact = (ContactInfo) activity.contacts.get(position);
		String key = contact.getMibile();
		String value = (String) activity.selectedMap.get(key);
		// An unselected row is added as number to "number,name". With maxCount -1 there is no cap;
		// otherwise a tap beyond the cap is ignored, e.g. with 3 of 3 already chosen.
		if(value == null || "".equals(value)){
			if(activity.maxCount == -1){
				activity.selectedMap.put(key, key + "," + contact.getName());
			}else {
				if(activity.selectedMap.size() < activity.maxCount){
					activity.selectedMap.put(key , key +"," + contact.getName());
				}
			}
			
		}else {
			activity.selectedMap.remove(key);
		}
		// The label is enabled only while something is selected, which lets it act as the submit
		// control.
		if(activity.selectedMap.isEmpty()){
			activity.countView.setEnabled(false);
			activity.countView.setText("0" + "/" + activity.maxCount);
		}else {
			activity.countView.setEnabled(true);
			activity.countView.setText(activity.selectedMap.size() + "/" + activity.maxCount);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
