/*
 * Shows one row per Contact with its name, phone number and avatar. Avatars are passed through
 * BitmapUtils.toRoundBitmap with a value of 3 times the screen density; a contact with no avatar
 * shows the launcher icon. Rows reuse an IconTitleHolder stored as the view tag.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.Contact;
import com.valvalio.ech.woxin.utils.BitmapUtils;

import java.util.List;

public class ArrangeAddressBookItemAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Used as given, and each element must be a Contact; a null list makes getCount throw.
	 */
	private List mContactList;

	public ArrangeAddressBookItemAdapter(Context context, List dataList) {
		this.mContext = context;
		this.mContactList = dataList;
	}

	@Override
	public int getCount() {
		// Callers must pass a non-null list, because there is no null check here.
		return mContactList.size();
	}

	@Override
	public Object getItem(int position) {
		return mContactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconTitleHolder holder = null;
		if (convertView == null) {
			holder = new IconTitleHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.arrange_addressbook_item, parent, false);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.arrange_headIcon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.arrange_tv_nickName);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.arrange_tv_phoneNnum);
			convertView.setTag(holder);
		} else {
			holder = (IconTitleHolder) convertView.getTag();
		}
		// 设添联系人名字
		holder.nameText.setText(((Contact) mContactList.get(position)).getName());
		// 设添联系人电话号码
		holder.phoneText.setText(((Contact) mContactList.get(position)).getPhoneNum());

		// 设添联系人头像
		Bitmap avatar = ((Contact) mContactList.get(position)).getAvatar();
		if(avatar != null) {
			// The rounded bitmap is rebuilt on every bind; at a screen density of 2 the second
			// argument is 6.
			Bitmap roundBitmap =  BitmapUtils.toRoundBitmap(avatar,3 * MainApplication.getInstance().getScreenDensity());
			holder.avatarView.setImageBitmap(roundBitmap);
		} else {
			// Set explicitly so a recycled row does not keep the previous contact's avatar.
			holder.avatarView.setImageResource(R.drawable.ic_launcher);
		}
		return convertView;
	}
}
