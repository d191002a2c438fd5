/*
 * Applies a freshly received type list: it switches between the list and the empty view, saves
 * each valid type to the local database, then sends 1013 so MsgLoadTask reads the stored types
 * back into the list.
 */
package com.valvalio.ech.woxin.ui.message;

import android.view.View;

import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.dao.localdb.MessageType;
import com.valvalio.ech.woxin.model.MessageTypeItem;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.utils.DbFileUtils;

import java.util.Iterator;
import java.util.List;

class MsgListUpdateRunnable implements Runnable {

	final MsgCenterActivity activity;
	final List list;

	MsgListUpdateRunnable(final MsgCenterActivity activity, final List list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void run() {
		if (list == null || list.isEmpty()) {
			activity.loadingLayout.setLoadingState(LoadingState.FINISH);
			activity.listView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.loadingLayout.setLoadingState(LoadingState.FINISH);
			activity.listView.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				final MessageTypeItem item = (MessageTypeItem) iterator.next();
				final MessageType messageType = item.getMessageTypeFromUiType(item);
				// 忽略数据错误的消息
				if (messageType == null) {
					continue;
				}
				// 已存在则更新，否则插入
				if (DbFileUtils.findMessageType(messageType.getTypeId()) == null) {
					// insertOrReplace writes the row by its key, replacing any row that already
					// has the same key.
					DaoManager.getSession().getMessageTypeDao().insertOrReplace(messageType);
				} else {
					DaoManager.getSession().getMessageTypeDao().update(messageType);
				}
			}
		}
		// Sent even for an empty list, so the screen is always reloaded from the database.
		activity.handler.sendEmptyMessage(1013);
	}
}
