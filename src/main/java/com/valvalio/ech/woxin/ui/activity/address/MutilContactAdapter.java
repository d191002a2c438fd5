/*
 * Renders the contact rows, each showing a name, a number and a check mark that reflects whether
 * the number is selected. It stores the activity's own list and map references, so
 * notifyDataSetChanged after a tap redraws the current state.
 */
package com.valvalio.ech.woxin.ui.activity.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: MutilContactAdapter
 * @Description: 通讯录适配器
 */
public class MutilContactAdapter extends BaseAdapter {
	private Context context;
	private List contactInfos;
	private  Map map;
	
	public MutilContactAdapter(Context context ,List list ,Map map) {
		this.context = context;
		this.contactInfos = list;
		this.map = map;
	}

	@Override
	public int getCount() {
		return contactInfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactInfo contactInfo = (ContactInfo) contactInfos.get(position);
		ContactViewHolder holder = null;
		// New rows are inflated with a fixed height from the yw_user_list_height dimension and get
		// a holder in their tag; recycled rows reuse that holder.
		if (convertView == null) {
			holder = new ContactViewHolder(this);
			convertView = (RelativeLayout) LayoutInflater.from(context).inflate(
					R.layout.item_contact_list, null);
			int h = context.getResources().getDimensionPixelSize(R.dimen.yw_user_list_height);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT , h);
			convertView.setLayoutParams(lp);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
			holder.checkView = (ImageView) convertView.findViewById(R.id.contact_checkbox);
			
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(contactInfo.getName());
		String mibile =  contactInfo.getMibile();
		holder.phoneView.setText(mibile);
		// Tags the check view with the selection value, or with null when the number is
		// unselected.
		holder.checkView.setTag(map.get(contactInfo.getMibile()));
		
		// The check mark is on only when the map holds a non-empty value for this row's number,
		// such as the "number,name" stored by a tap. Rows that share a number show the same state.
		if (map == null || map.isEmpty()) {
			holder.checkView.setBackgroundResource(R.drawable.check_off);
		}else{
			// selected contacts are keyed by phone number
			String value = (String) map.get(contactInfo.getMibile());
			if(value == null || "".equals(value)){
				holder.checkView.setBackgroundResource(R.drawable.check_off);
			}else{
				holder.checkView.setBackgroundResource(R.drawable.check_on);
			}
		}
		return convertView;
	}

}
