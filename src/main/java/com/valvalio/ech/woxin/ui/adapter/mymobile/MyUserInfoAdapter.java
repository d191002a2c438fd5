/*
 * Supplies rows for a list view where each row shows an icon and a label picked by row position
 * from fixed resource arrays. The type given at construction selects the basic-info arrays (0) or
 * the expense arrays (4). The supplied list sets the row count, and getView only tests its entries
 * for emptiness; the shown text comes from the string resources, not from the list. Row views are
 * recycled through a MyUserInfoViewHolder kept as each view's tag.
 */
package com.valvalio.ech.woxin.ui.adapter.mymobile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.List;

public class MyUserInfoAdapter extends BaseAdapter {

	private Context mContext;
	private List myUserInfoStrList;
	private int type = -1;// =0:用户基本信息,=4:费用信息
	/**
	 * Labels and icons for type 0; entry i of each array belongs to row i, so the two arrays must
	 * keep the same length and order.
	 */
	private int[] userInfoStrArray = {R.string.user_info_rules, R.string.user_info_ad2,
			R.string.user_info_group};
	private int[] userInfoPicArray = {R.drawable.blue_server, R.drawable.ad2, R.drawable.group};
	/**
	 * Labels and icons for type 4, paired by index the same way as the type 0 arrays.
	 */
	private int[] userInfoExpenseStrArray = {R.string.user_expense_ad6, R.string.user_expense_ad7,
			R.string.user_expense_ad1, R.string.user_expense_ad2};
	private int[] userInfoExpensePicArray = {R.drawable.ad6, R.drawable.ad7, R.drawable.ad1,
			R.drawable.ad2_blue};

	public MyUserInfoAdapter(Context mContext, List myUserInfoStrList, int type) {
		this.mContext = mContext;
		this.myUserInfoStrList = myUserInfoStrList;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view rather than an error.
		return myUserInfoStrList == null ? 0 : myUserInfoStrList.size();
	}

	@Override
	public String getItem(int position) {
		if (myUserInfoStrList == null || myUserInfoStrList.isEmpty()) {
			return null;
		}
		return (String) myUserInfoStrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyUserInfoViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are cached in the tag; later rows reuse them.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mymobile_my_userinfo_layout, parent, false);
			viewHolder = new MyUserInfoViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.userinfo_item_ic);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.userinfo_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyUserInfoViewHolder) convertView.getTag();
		}

		CharSequence myUserInfoStr = (CharSequence) myUserInfoStrList.get(position);

		// Only non-empty entries are filled in; for row 2 with type 4, for example, the icon is
		// ad1 and the label is user_expense_ad1.
		if (!TextUtils.isEmpty(myUserInfoStr)) {
			if (type == 0) {
				viewHolder.imageView.setImageResource(userInfoPicArray[position]);
				viewHolder.textView.setText(userInfoStrArray[position]);
			} else if (type == 4) {
				viewHolder.imageView.setImageResource(userInfoExpensePicArray[position]);
				viewHolder.textView.setText(userInfoExpenseStrArray[position]);
			}
		}
		return convertView;
	}

}
