/*
 * Renders one row per message category in a message center list. getView reuses or inflates a row
 * and its cached holder, then initMsgData fills it from the MessageTypeItem at that position: an
 * unread-count badge, a category icon chosen by name, the latest message's received time and
 * description, and the category name. Rows with no latest message show a placeholder line instead.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.LocalMsg;
import com.valvalio.ech.woxin.model.MessageTypeItem;
import com.valvalio.ech.woxin.utils.DateUtil;

import java.util.List;

public class MsgCenterAdapter extends ArrayAdapter {
	private Context mContext;
	/**
	 * Unread counts above this cap are shown as the cap followed by a plus sign.
	 */
	private static final int MAX_UNREAD_MSG = 10;

	public MsgCenterAdapter(Context context, int textViewResourceId, List msgCenterData) {
		super(context, textViewResourceId, msgCenterData);
		mContext = context;
	}

  //初始化未读消息提示
	private void initMsgData(IconDetailHolder holder, MessageTypeItem msgItem) {
		if (msgItem.getUnReadMsgNumByType() == 0) {
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setVisibility(View.VISIBLE);
			int num = msgItem.getUnReadMsgNumByType();
			// Example: 7 unread shows "7", 15 unread shows "10+"; zero hides the badge entirely.
			if (num > MAX_UNREAD_MSG) {
				holder.title.setText(MAX_UNREAD_MSG + "+");
			}else{
				holder.title.setText(num+"");
			}
		}

		if (msgItem != null) {
			setDefaultIcon(msgItem, holder);
		}
		final LocalMsg msg = msgItem.getMsg();

		if (msg != null) {
			final String receivedTime = msg.getReceivedTime();
			// An empty time makes the view INVISIBLE rather than GONE, so it keeps its space and
			// the row layout does not shift.
			if (!TextUtils.isEmpty(receivedTime)) {
				holder.detail.setVisibility(View.VISIBLE);
				holder.detail.setText(DateUtil.formatTime(receivedTime));
			} else {
				holder.detail.setVisibility(View.INVISIBLE);
			}
			final String content = msg.getContent();
			if (content != null) {
				holder.subtitle.setText(content);
			}
			holder.extra.setText(msg.getDescription());
		} else {
			// No latest message: a fixed placeholder replaces the description and the time is
			// hidden.
			holder.extra.setText("暂无消息");
			holder.detail.setVisibility(View.INVISIBLE);
		}
		holder.subtitle.setText(msgItem.getName());
	}

	/**
	 * Compares the category name with four fixed names and sets the matching drawable as the icon
	 * background; an empty or unknown name leaves the background unchanged.
	 */
	private void setDefaultIcon(MessageTypeItem msgItem, IconDetailHolder holder) {
		if (TextUtils.isEmpty(msgItem.getName())) {
			return;
		}
		if (msgItem.getName().equals("公告")) {
			holder.icon.setBackgroundResource(R.drawable.ic_user_notice);
		} else if (msgItem.getName().equals("服务")) {
			holder.icon.setBackgroundResource(R.drawable.ic_user_service);
		} else if (msgItem.getName().equals("校讯通")) {
			holder.icon.setBackgroundResource(R.drawable.ic_user_school);
		} else if (msgItem.getName().equals("活动")) {
			holder.icon.setBackgroundResource(R.drawable.ic_user_activity);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconDetailHolder iconDetailHolder;
		// View-holder reuse: a new row is inflated and its five child views looked up once, then
		// cached in the tag for recycled rows.
		if (convertView == null) {
			iconDetailHolder = new IconDetailHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_picture_detail, parent, false);
			iconDetailHolder.icon = (ImageView) convertView.findViewById(R.id.msg_center_icon);
			iconDetailHolder.subtitle = (TextView) convertView.findViewById(R.id.msg_center_subtitle);
			iconDetailHolder.detail = (TextView) convertView.findViewById(R.id.msg_center_detail);
			iconDetailHolder.title = (TextView) convertView.findViewById(R.id.msg_center_title);
			iconDetailHolder.extra = (TextView) convertView.findViewById(R.id.msg_center_extra);
			convertView.setTag(iconDetailHolder);
		} else {
			iconDetailHolder = (IconDetailHolder) convertView.getTag();
		}
		MessageTypeItem msgItem = (MessageTypeItem) getItem(position);
		initMsgData(iconDetailHolder, msgItem);
		return convertView;
	}
}
