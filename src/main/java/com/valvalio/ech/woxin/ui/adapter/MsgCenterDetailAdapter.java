/*
 * Renders each message of one category as a row with a flag icon, an unread check mark, the
 * formatted received time, description and content. The flag icon shows only while the show-flag
 * mode is on, and then reflects whether the entry is flagged. getView attaches a
 * MsgReadToggleListener to the icon on every bind, and initMsgData fills the row from the
 * DbEntryWrapper at that position.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.DbEntryWrapper;
import com.valvalio.ech.woxin.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterDetailAdapter extends ArrayAdapter {

	private Context mContext;
	List msgData;
	private boolean mIsShowFlag = false;// 是否显示标记图标，默认为false
	private List msgSelectDetailList = new ArrayList();

	public MsgCenterDetailAdapter(Context context, int textViewResourceId,
			List msgDetailData) {
		super(context, textViewResourceId, msgDetailData);
		this.mContext = context;
		msgData = msgDetailData;
	}

	/**
	 * Returns the same list object that was passed to the constructor.
	 */
	public List getMsgDetailMsg() {
		return msgData;
	}

	public boolean getIsShowFlag() {
		return mIsShowFlag;
	}

	/**
	 * Only rows bound after this call pick up the new mode; rows already on screen change once
	 * they are redrawn, for example after notifyDataSetChanged.
	 */
	public void setIsShowFlag(boolean isShowFlag) {
		mIsShowFlag = isShowFlag;
	}

	private void initMsgData(MsgDetailHolder holder, DbEntryWrapper detail,
			int position) {
		if (detail != null) {
			// 标记图标是否显示
			holder.icon.setVisibility(getIsShowFlag() ? View.VISIBLE
					: View.GONE);
			if (getIsShowFlag()) {
				// A flagged entry gets the coloured flag drawable, any other the grey one.
				if (detail.isFlagged()) {
					holder.icon
							.setImageDrawable(MainApplication.getInstance()
									.getResources()
									.getDrawable(R.drawable.msg_flag));
				} else {
					holder.icon
							.setImageDrawable(MainApplication.getInstance()
									.getResources()
									.getDrawable(R.drawable.msg_flag_grey));
				}
			}
			// Status 0 shows the check icon; any other status hides it.
			holder.checkIcon
					.setVisibility(detail.getStatus().intValue() == 0 ? View.VISIBLE
							: View.GONE);

			String showTime = DateUtil.formatTime(detail.getReceivedTime());
			holder.title.setText("" + showTime);
			holder.extra.setText("" + detail.getDescription());
			holder.subtitle.setText("" + detail.getContent());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgDetailHolder msgDetailHolder;
		if (convertView == null) {
			msgDetailHolder = new MsgDetailHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_picture_detail_3col, parent, false);
			msgDetailHolder.icon = (ImageView) convertView
					.findViewById(R.id.msg_detail_icon);
			msgDetailHolder.checkIcon = (ImageView) convertView
					.findViewById(R.id.check_icon);
			msgDetailHolder.title = (TextView) convertView
					.findViewById(R.id.msg_detail_title);
			msgDetailHolder.subtitle = (TextView) convertView
					.findViewById(R.id.msg_detail_subtitle);
			msgDetailHolder.extra = (TextView) convertView
					.findViewById(R.id.msg_detail_extra);
			convertView.setTag(msgDetailHolder);
		} else {
			msgDetailHolder = (MsgDetailHolder) convertView.getTag();
		}
		if (getCount() > 0) {
			// A new listener is set on every bind, so a recycled row never acts on the entry and
			// position it showed before.
			msgDetailHolder.icon.setOnClickListener(new MsgReadToggleListener(
					this, (DbEntryWrapper) getItem(position), position));
			initMsgData(msgDetailHolder, (DbEntryWrapper) getItem(position),
					position);
		}
		return convertView;
	}

}
