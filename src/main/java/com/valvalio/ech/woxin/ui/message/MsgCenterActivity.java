/*
 * Shows the list of message types for the logged-in user. Types are fetched from the network and
 * handed back through MsgCenterHandler. MsgListUpdateRunnable writes them to the local database,
 * and MsgLoadTask then reads them back into msgList; its completion makes the handler redraw the
 * list. A refresh broadcast reloads from the database, and if that leaves the list empty the
 * handler falls back to one network request.
 */
package com.valvalio.ech.woxin.ui.message;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.MessageTypeItem;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.adapter.MsgCenterAdapter;
import com.valvalio.ech.woxin.ui.response.MessageTypeTask;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends MsgBaseActivity implements
		AdapterView.OnItemClickListener, TitleButtonListener {

	/**
	 * Backs the adapter built in createAdapter; it is only cleared and refilled in place, so the
	 * adapter keeps seeing the current entries.
	 */
	List msgList = new ArrayList();
	UserInfo userInfo = null;
	/**
	 * Set by the refresh broadcast and consumed once by the 4194235 handler case, allowing a
	 * single network request when the local list is empty.
	 */
	boolean needsRefresh;
	LinearLayout emptyView;
	MsgCenterHandler handler;

	View.OnClickListener retryListener = new ReloadClickListener(this);

	private final BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	/**
	 * Replaces msgList with a received type list and posts the database update; a result that is
	 * not a List is ignored.
	 */
	synchronized void onListLoaded(Object result) {
		if (result instanceof List) {
			final List list = (List) result;
			msgList.clear();
			msgList.addAll(list);
			handler.post(new MsgListUpdateRunnable(this, list));
		}
	}

	private void registerRefreshReceiver() {
		IntentFilter intendfilter = new IntentFilter("com.jsmcc.message_refresh");
		registerReceiver(refreshReceiver, intendfilter);
	}

	private void unregisterRefreshReceiver() {
		unregisterReceiver(refreshReceiver);
	}

	/**
	 * 为消息列表加载消息
	 */
	final void loadMessages() {
		// The activity is both the owner whose msgList gets filled and the callback whose
		// onSuccess posts 4194235.
		final MsgLoadTask msgLoadTask = new MsgLoadTask(this, this);
		msgLoadTask.execute();
	}

	private void bindViews() {
		((TitleWidget) findViewById(R.id.title)).setTitleButtonEvents(this);
		listView.setOnItemClickListener(this);
		emptyView = (LinearLayout) findViewById(R.id.msg_center_listview_empty);
	}

	@Override
	public void doTitleBtnEvent(View v) {
		finish();
	}

	@Override
	public void onStart2() {

	}

	@Override
	public void onSuccess(Object result) {
		handler.sendEmptyMessage(4194235);
	}

	@Override
	public void onFailure(Object result, Throwable e) {

	}

	/**
	 * 请求消息类型
	 */
	final void requestMessageTypes() {
		// Without a network, the error state is posted one second later, so the loading state
		// shows briefly first.
		loadingLayout.setLoadingState(LoadingState.LOADING);
		if (NetworkUtils.isNetworkAvailable()) {
			HttpRequestClient
					.requestJson(
							this,
							"jsonParam=[{\"dynamicURI\":\"/home\",\"dynamicParameter\":{\"method\":\"queryMessagesType\"},\"dynamicDataNodeName\":\"messageType_Node\"}]",
							new MessageTypeTask(handler));
		} else {
			final Runnable r = new ErrorStateRunnable(this);
			handler.postDelayed(r, 1000L);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnabled(true);
		super.onCreate(savedInstanceState);
		msgList.clear();
		registerRefreshReceiver();
		handler = new MsgCenterHandler(this, Looper.getMainLooper());
		loadingLayout.setOnClickListener(null, retryListener, retryListener);
		// Types are requested only when a user is logged in; otherwise onLoginSuccess starts the
		// request later.
		if (MainApplication.getInstance().isLoggedIn()) {
			final UserInfo user = MainApplication.getInstance().getUserInfo();
			userInfo = user;
			requestMessageTypes();
		}

	}

	final void refreshListView() {
		listView.requestLayout();
		adapter.notifyDataSetChanged();
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterRefreshReceiver();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		MessageTypeItem msgItem = (MessageTypeItem) msgList.get(position);
		// A type with no attached message does not open the detail screen.
		if (msgItem == null || msgItem.getMsg() == null) {
			return;
		}
		String typeName = msgItem.getName();
		String typeId = msgItem.getTypeId();
		Intent intent = new Intent();
		intent.setClass(this, MsgCenterDetailActivity.class);
		// MsgCenterDetailActivity reads these extras to set its title and to filter its query by
		// type id.
		intent.putExtra("msg_title", typeName);
		intent.putExtra("msg_type_id", typeId);
		startActivity(intent);
	}

	protected BaseAdapter createAdapter() {
		return new MsgCenterAdapter(this, android.R.layout.simple_list_item_1,
				msgList);
	}

	@Override
	protected void onLoginSuccess(final UserInfo userInfo) {
		super.onLoginSuccess(userInfo);
		if (userInfo != null) {
			this.userInfo = userInfo;
			requestMessageTypes();
		}
	}

	protected void onResume() {
		super.onResume();
		// Reloads from the local database each time the screen comes back to the foreground.
		loadMessages();
	}

	protected void onStart() {
		super.onStart();
		// Also assigns emptyView, which MsgListUpdateRunnable uses, so binding has to happen
		// before a type list arrives.
		bindViews();
	}
}
