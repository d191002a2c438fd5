/*
 * Adapter that lists contacts as FriendInfo rows showing name and phone number. Each new row is
 * inflated at a fixed height taken from a dimension resource, and its views are cached in a
 * VoucherContactHolder stored as the tag. Recycled rows reuse that holder, and only the name and
 * number texts are bound again. The status and amount views are hidden when a row is created and
 * are not touched again.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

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
import com.valvalio.ech.woxin.ui.activity.alipay.friend.FriendInfo;

import java.util.List;

public class VoucherContactAdapter extends BaseAdapter {

	/**
	 * Must contain FriendInfo objects; getView casts each element.
	 */
	private List friendRingModes;
	private Context context;

	public VoucherContactAdapter(Context context, List friendRingModes) {
		this.context = context;
		this.friendRingModes = friendRingModes;

	}

	@Override
	public int getCount() {
		return friendRingModes.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoucherContactHolder holder = null;
		final FriendInfo friendRingMode = (FriendInfo) friendRingModes
				.get(position);
		if (convertView == null) {
			holder = new VoucherContactHolder(this);
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(
					R.layout.vouher_friend_item, null);
			int gridviewHeight = context.getResources().getDimensionPixelSize(
					R.dimen.contact_item_height);
			// Inflating with a null parent leaves the row without layout params, so the fixed
			// height and full width are set here.
			layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, gridviewHeight)); // 子项高度

			holder.icon = ((ImageView) layout.findViewById(R.id.friend_icon));
			holder.nameText = ((TextView) layout.findViewById(R.id.friend_name));
			holder.phoneText = ((TextView) layout
					.findViewById(R.id.friend_phone));
			holder.statusText = ((TextView) layout.findViewById(R.id.voucher_status));
			holder.amountText = ((TextView) layout.findViewById(R.id.voucher_amount));
			// Status and amount start hidden, and the binding below never shows them, so recycled
			// rows stay hidden too.
			holder.statusText.setVisibility(View.GONE);
			holder.amountText.setVisibility(View.GONE);
			layout.setTag(holder);
			convertView = layout;

		}else{
			holder = (VoucherContactHolder) convertView.getTag();
		}

		// Only name and number change per position; a null value just leaves the text empty.
		String name = friendRingMode.getFriendName();

		holder.nameText.setText(name);

		String mobile = friendRingMode.getFriendNumber();

		holder.phoneText.setText(mobile);

		return convertView;
	}

}
