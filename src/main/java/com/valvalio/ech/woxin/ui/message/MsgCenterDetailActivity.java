/*
 * Lists the stored messages of one type and lets the user select, mark as read or delete them. The
 * type id and title come from the launching intent, and rows from the local message table are read
 * into msgList, which the adapter displays. Each action is a Runnable posted to MsgDetailHandler
 * on the main looper, so database work runs on the UI thread. The runnables update the shared
 * allSelected flag and end by sending a message that makes the handler dismiss the dialog and call
 * refreshState.
 */
package com.valvalio.ech.woxin.ui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.dao.localdb.LocalMsg;
import com.valvalio.ech.woxin.db.dao.localdb.MessageDao;
import com.valvalio.ech.woxin.model.DbEntryWrapper;
import com.valvalio.ech.woxin.ui.adapter.MsgCenterDetailAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.urlscheme.SchemeHost;
import com.valvalio.ech.woxin.urlscheme.UrlSchemeHandler;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.WebViewLauncher;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterDetailActivity extends MsgBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SchemeHost,
		TitleButtonListener {
	MsgDetailHandler handler;
	private static final String TAG = MsgCenterDetailActivity.class
			.getSimpleName();
	private UrlSchemeHandler linkHelper;
	MsgCenterDetailAdapter detailAdapter;
	private LinearLayout menuLayout;
	/**
	 * Given to the adapter when it is created and refilled in place by reloadMsgList, so it must
	 * not be reassigned.
	 */
	private List msgList = new ArrayList();
	private TextView selectAllLabel;
	private TextView markReadButton;
	private TextView deleteButton;
	private ImageView selectAllIcon;
	/**
	 * Filters every query in reloadMsgList; it is set from the msg_type_id extra before loading
	 * starts.
	 */
	private String typeId = "";
	/**
	 * Written by the select, mark-read and delete runnables; onClick reads it to pick labels and
	 * refreshState reads it to pick the icon.
	 */
	boolean allSelected = false;

	private final Runnable loadRunnable = new DetailLoadRunnable(this);
	private final Runnable markReadRunnable = new MarkReadRunnable(this);
	private final Runnable deleteRunnable = new DeleteRunnable(this);

	/**
	 * 初始化底部菜单
	 */
	private void initFooter(LinearLayout container) {
		// The footer is rebuilt on each call: existing children are removed before the inflated
		// menu is added, and all four controls route to onClick.
		final LayoutInflater layoutInflater = LayoutInflater.from(this);
		final View view = layoutInflater.inflate(
				R.layout.msg_detail_menu_layout, null);
		container.removeAllViews();
		container.addView(view);
		container.requestLayout();
		selectAllIcon = (ImageView) view.findViewById(R.id.select_icon);
		selectAllIcon.setOnClickListener(this);
		selectAllLabel = (TextView) view.findViewById(R.id.select_text);
		selectAllLabel.setOnClickListener(this);
		markReadButton = (TextView) view.findViewById(R.id.mark_read);
		markReadButton.setOnClickListener(this);
		deleteButton = (TextView) view.findViewById(R.id.delete);
		deleteButton.setOnClickListener(this);
	}

	protected BaseAdapter createAdapter() {
		// Keeps the concrete type in detailAdapter for flag access; because the base class calls
		// this twice, the second instance ends up in both fields.
		detailAdapter = new MsgCenterDetailAdapter(this,
				android.R.layout.simple_list_item_1, msgList);
		return detailAdapter;
	}

	@Override
	public void doTitleBtnEvent(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			MsgCenterDetailActivity.this.finish();
			break;
		case R.id.title_other_btn:
			toggleMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * 开启或者关闭编辑模式
	 */
	private void setAdapterShowFlag(boolean status) {
		// Redraws right after changing the flag so the rows pick it up at once.
		if (this.adapter instanceof MsgCenterDetailAdapter) {
			detailAdapter.setIsShowFlag(status);
			detailAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新复选图标
	 */
	private void updateSelectAllIcon(boolean selected) {
		// Looks the icon up by id in the footer that initFooter inflated.
		final ImageView selectAllIconView = (ImageView) findViewById(R.id.select_icon);
		Drawable icon;
		if (selected) {
			icon = getResources().getDrawable(R.drawable.f_sel_yes);
		} else {
			icon = getResources().getDrawable(R.drawable.f_sel_no);
		}
		selectAllIconView.setImageDrawable(icon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_icon:
		case R.id.select_text:
			// The dialog text reflects the current state, while the runnable gets the opposite:
			// with allSelected false, it selects every row.
			dialog = DialogUtils.showLoadingDialog(MsgCenterDetailActivity.this,
					allSelected ? R.string.cancel_select
							: R.string.select_all_records);
			handler.post(new SelectAllRunnable(MsgCenterDetailActivity.this,
					!allSelected));
			break;
		case R.id.delete:
			deleteSelected();
			break;
		case R.id.mark_read:
			markSelectedRead();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		linkHelper = new UrlSchemeHandler(this);
		handler = new MsgDetailHandler(this, Looper.getMainLooper());
		// Order matters: the list and title are set up, then the intent extras set typeId, and
		// only then is the load posted, so the query uses the right type.
		msgList.clear();
		initTitleAndList();
		readIntentExtras();
		startLoading();
	}

	private void startLoading() {
		// Posted rather than run directly, so the database load happens after onCreate returns, on
		// the main looper.
		handler.post(loadRunnable);
	}

	private void readIntentExtras() {
		Intent localIntent = getIntent();
		if (localIntent != null) {
			((TextView) findViewById(R.id.titlewidget_text_view))
					.setText(""
							+ localIntent.getStringExtra("msg_title"));
			typeId = localIntent.getStringExtra("msg_type_id");
		}
	}

	private void initTitleAndList() {
		((TitleWidget) findViewById(R.id.title))
				.setMenuBtnDrawable(R.drawable.my_mystoreshelves_book_edit_btn);
		((TitleWidget) findViewById(R.id.title))
				.setTitleButtonEvents(MsgCenterDetailActivity.this);
		menuLayout = ((LinearLayout) findViewById(R.id.menu_layout));
		initFooter(menuLayout);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 开启或者关闭菜单编辑布局
	 */
	private void toggleMenu() {
		// GONE is treated as selection mode being off; any other visibility turns it off.
		if (menuLayout.getVisibility() == View.GONE) {
			menuLayout.setVisibility(View.VISIBLE);
			setAdapterShowFlag(true);
		} else {
			menuLayout.setVisibility(View.GONE);
			setAdapterShowFlag(false);
		}
	}

	private void markSelectedRead() {
		// The dialog stays open until MsgDetailHandler handles the runnable's result message.
		dialog = DialogUtils.showLoadingDialog(this, R.string.please_wait);
		handler.post(markReadRunnable);
	}

	private void deleteSelected() {
		dialog = DialogUtils.showLoadingDialog(this, R.string.deleting);
		handler.post(deleteRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public Fragment getFragment(String str) {
		return null;
	}

	/**
	 * 是否有元素被选中
	 */
	final boolean checkSelection() {
		// Shows a toast when nothing is selected, so callers only need to branch on the result.
		boolean ret = hasSelectedItem();
		if (!ret) {
			Toast.makeText(this, "必须先选择一条数据", Toast.LENGTH_SHORT).show();
		}
		return ret;
	}

	/**
	 * 是否有元素被选中
	 */
	private boolean hasSelectedItem() {
		// Returns at the first flagged wrapper; an empty list gives false.
		for (DbEntryWrapper wrapper : (List<DbEntryWrapper>) detailAdapter
				.getMsgDetailMsg()) {
			if (((DbEntryWrapper) wrapper).isFlagged()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 为消息列表加载消息
	 */
	final void reloadMsgList() {
		// If no user is logged in, the list is left empty.
		msgList.clear();
		synchronized (msgList) {
			if (MainApplication.getInstance().isLoggedIn()) {
				final String mobile = MainApplication.getInstance()
						.getMobile2();
				// Selects rows of this type whose mobile matches the current user, is null or is
				// empty, newest first; for example, a row of this type with no mobile appears for
				// any logged-in user.
				final QueryBuilder builder = DaoManager.getSession()
						.getMessageDao().queryBuilder();
				// 添加查询类型条件
				final List list = builder
						.where(MessageDao.Properties.TypeId.eq(this.typeId),
								builder.or(
										MessageDao.Properties.Mobile.eq(mobile),
										MessageDao.Properties.Mobile.isNull(),
										MessageDao.Properties.Mobile.eq("")))
						.orderDesc(MessageDao.Properties.Time).list();
				for (LocalMsg localMsg : (List<LocalMsg>) list) {
					// Each row is wrapped so it can carry the selection flag next to the stored
					// message.
					msgList.add(new DbEntryWrapper().wrap(localMsg));
				}
			}
		}
	}

	/**
	 * 将选中的条目标记为已读
	 */
	final void markItemsRead() {
		final List list = detailAdapter.getMsgDetailMsg();
		synchronized (list) {
			for (DbEntryWrapper msgEntity : (List<DbEntryWrapper>) list) {
				// Only flagged unread rows are written; the wrappers keep readState 0 until
				// reloadMsgList rebuilds them.
				if (msgEntity.getReadState().intValue() == 0
						&& msgEntity.isFlagged()) {
					LocalMsg rawMsg = msgEntity.unwrap(msgEntity);
					rawMsg.setReadState(Integer.valueOf(1));
					DaoManager.getSession().getMessageDao().update(rawMsg);
				}
			}
		}
	}

	/**
	 * 删除所有选中条目
	 */
	final void deleteItems() {
		final List list = detailAdapter.getMsgDetailMsg();
		synchronized (list) {
			for (DbEntryWrapper msgEntity : (List<DbEntryWrapper>) list) {
				// Rows are removed from the database only; the in-memory list still holds them
				// until the caller reloads.
				if (msgEntity.isFlagged()) {
					DaoManager.getSession().getMessageDao().delete(
							msgEntity.unwrap(msgEntity));
				}
			}
		}
	}

	/**
	 * 是否所有条目都已选中（列表为空时也返回true）
	 */
	final boolean allItemsSelected() {
		final List list = detailAdapter.getMsgDetailMsg();
		// A null or empty list counts as fully selected, so after the last row is deleted
		// allSelected becomes true; with three rows and one unflagged, it returns false.
		if (list != null && list.size() > 0) {
			for (DbEntryWrapper msgItem : (List<DbEntryWrapper>) list) {
				final DbEntryWrapper wrapper = (DbEntryWrapper) msgItem;
				if (!wrapper.isFlagged()) {
					return false;
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * Refreshes UI component states.
	 */
	final void refreshState() {
		if (this.dialog != null && this.dialog.isShowing()) {
			DialogUtils.dismiss(this.dialog);
		}
		final boolean selectAll = allSelected;
		// Enablement changes only for an empty list, and because an empty list counts as selected,
		// the controls end up disabled after everything is deleted.
		if (msgList.size() == 0) {
			selectAllIcon.setEnabled(!selectAll);
			selectAllLabel.setEnabled(!selectAll);
			markReadButton.setEnabled(!selectAll);
			deleteButton.setEnabled(!selectAll);
		}
		// An empty list greys every label and shows the unchecked icon; otherwise the labels use
		// normal colours, delete is black, and the icon follows allSelected.
		if (msgList.size() == 0) {
			final int disabledTextColor = getResources().getColor(
					R.color.favor_disable);
			selectAllLabel.setTextColor(disabledTextColor);
			markReadButton.setTextColor(disabledTextColor);
			deleteButton.setTextColor(disabledTextColor);
			updateSelectAllIcon(false);
		} else {
			final int enableTextColor = getResources().getColor(
					R.color.favor_normal);
			final int deleteTextColor = getResources().getColor(
					R.color.black);
			selectAllIcon.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			selectAllLabel.setTextColor(enableTextColor);
			markReadButton.setTextColor(enableTextColor);
			deleteButton.setTextColor(deleteTextColor);
			updateSelectAllIcon(selectAll);
		}
		detailAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		final DbEntryWrapper msgEntity = (DbEntryWrapper) ((MsgCenterDetailAdapter) adapter)
				.getItem(position);
		// Read state is set on both the wrapper and the stored message before saving, so the row
		// can redraw as read without a reload.
		msgEntity.setReadState(Integer.valueOf(1));
		final LocalMsg rawMsg = msgEntity.unwrap(msgEntity);
		rawMsg.setReadState(Integer.valueOf(1));
		DaoManager.getSession().getMessageDao().update(rawMsg);
		final String url = msgEntity.getUrl();
		if (WebViewLauncher.isHttpUrl(url)) {
			// A missing title gets a default string before the web view opens.
			if (rawMsg.getTitle() == null) {
				rawMsg.setTitle(this.getString(R.string.my_preferential_text));
			}
			WebViewLauncher.openWebView(this, rawMsg.getTitle(),
					url);
		} else if (UrlSchemeHandler.isSchemeUrl(url)) {
			// Scheme URLs go to UrlSchemeHandler as a VIEW intent, with this activity acting as
			// its SchemeHost.
			final Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(url));
			this.linkHelper.handleIntent(intent);
		} else if (detailAdapter != null) {
			// The list is redrawn here only when no page is opened; after leaving for a page,
			// onResume redraws it.
			detailAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void selectTab(int param1) {

	}

	/**
	 * Forwards SchemeHost navigation requests to the regular startActivity.
	 */
	@Override
	public void startActivity2(Intent intent) {
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on return so rows opened in another screen show their new read state.
		if (detailAdapter != null) {
			detailAdapter.notifyDataSetChanged();
		}
	}
}
