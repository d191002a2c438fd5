/*
 * Merges one duplicate-contact group from ArrangeAddressBookAdapter. Every phone number of the
 * second and later contacts is added to the first contact through ContactReader.updatePhoneNumber,
 * and each merged contact's raw entry is deleted. A toast confirms the merge, then the group is
 * removed and the list is refreshed.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;
import android.widget.Toast;

import com.valvalio.ech.woxin.manager.ContactReader;
import com.valvalio.ech.woxin.model.Contact;

import java.util.List;

class MergeAddressClickListener implements View.OnClickListener {
	
	final ArrangeAddressBookAdapter adapter;
	private int position;

	
	public MergeAddressClickListener(ArrangeAddressBookAdapter adapter, int i) {
		super();
		this.adapter = adapter;
		this.position = i;
	}
	
	@Override
	public void onClick(View view) {
		List<Contact> dupList = (List<Contact>) adapter.mDataList.get(position);
		ContactReader reader=ContactReader.getInstance(adapter.mContext);
		// The first contact is the merge target and is never deleted.
		long contactId2=Long.valueOf((dupList.get(0)).getId());
		for(int i=1;i<dupList.size();i++){
			long id=Long.valueOf(dupList.get(i).getId());
			String phoneNum= dupList.get(i).getPhoneNum();
			// Several numbers are stored newline-separated, so "123\n456" makes two updates.
			if(phoneNum.contains("\n")){
				String[] str= phoneNum.split("\n");
				for(int j=0;j<str.length;j++){
					reader.updatePhoneNumber(contactId2, str[j]);
				}
			}else{
				reader.updatePhoneNumber(contactId2, phoneNum);
			}
			// The contact is deleted only after all its numbers have been copied.
			reader.deleteRawContact(id);
		}
		Toast.makeText(adapter.mContext, "合并成功！",Toast.LENGTH_SHORT).show();
		adapter.mDataList.remove(position);
		adapter.notifyDataSetChanged(); // 更新列表
	}

}
