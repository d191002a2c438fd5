/*
 * Shows a grid of quick-query entries split across three tabs: service queries, network queries
 * and account actions. onCreate has to run initViews, initData and initListeners in that order,
 * because initData needs the grid view and creates the adapter that the tab listener later reuses.
 * Each QueryItem pairs a label with a target string and a drawable selector; the target is either
 * a fully qualified activity class name or a web or custom-scheme address. Switching tabs swaps
 * the adapter's list in place instead of building a new adapter.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.QueryItem;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.ExtremeQueryAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 极速查询
 */
public class ExtremeQueryActivity extends BaseActivity implements TitleButtonListener {

	/**
	 * Set in initData and used whenever an adapter is created.
	 */
	Context context;
	private TitleWidget titleWidget;
	private EditText searchInput;
	private RadioGroup tabGroup;
	RadioButton firstTab, secondTab, thirdTab;
	private GridView gridView;

	ExtremeQueryAdapter adapter;
	/**
	 * The three tab lists are built once in initData and never rebuilt; a tab change only points
	 * the adapter at one of them.
	 */
	List serviceItems;
	List networkItems;
	List accountItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extreme_query_layout);

		initViews();
		initData();
		initListeners();
	}

	private void initViews() {
		titleWidget = (TitleWidget) findViewById(R.id.exquery_title);
		searchInput = (EditText) findViewById(R.id.exquery_searchfeild);
		tabGroup = (RadioGroup) findViewById(R.id.exquery_tabgroup);
		firstTab = (RadioButton) findViewById(R.id.exquery_tab_service);
		secondTab = (RadioButton) findViewById(R.id.exquery_tab_network);
		thirdTab = (RadioButton) findViewById(R.id.exquery_tab_account);
		gridView = (GridView) findViewById(R.id.exquery_gridview);
	}

	private void initData() {
		context = this;

		serviceItems = new ArrayList();
		// Every target in this list is an activity class name inside the app's own package.
		serviceItems.add(new QueryItem("账详单查询 ", "com.valvalio.ech.woxin.ui.activity.BillAndDetailActivity", R.drawable.business_xd_selector));
		serviceItems.add(new QueryItem("流量查询 ", "com.valvalio.ech.woxin.ui.activity.HouseTaoCanActivity", R.drawable.flow_xd_selector));
		serviceItems.add(new QueryItem("套餐余量查询", "com.valvalio.ech.woxin.ui.activity.PkgRemainActivity", R.drawable.remain_xd_selector));
		serviceItems.add(new QueryItem("消费明细查询", "com.valvalio.ech.woxin.ui.activity.fee.FeeBillActivity",
				R.drawable.fee_xd_selector));
		serviceItems.add(new QueryItem("已开通业务查询", "com.valvalio.ech.woxin.ui.activity.HasOpenedBusinessActivity",
				R.drawable.hasopened_xd_selector));
		serviceItems.add(new QueryItem("业务办理历史查询", "com.valvalio.ech.woxin.ui.activity.DoBusinessHistoryActivity",
				R.drawable.donotbusiness_history_selector));
		serviceItems.add(new QueryItem("已参加优惠活动查询", "com.valvalio.ech.woxin.ui.activity.HasBusinessActivity",
				R.drawable.hasbusines_selector));
		serviceItems.add(new QueryItem("到帐记录查询", "com.valvalio.ech.woxin.ui.activity.RechargeRecordsActivity",
				R.drawable.remain_selector));

		networkItems = new ArrayList();
		// The entries in this list target web addresses, plus one custom-scheme address, rather
		// than activity classes.
		networkItems.add(new QueryItem("星级查询", "http://wap.portal.example/XJYHZQ.thtml",
				R.drawable.start_xd_selector));
		networkItems.add(new QueryItem("积分查询", "ynmcc://portal.example/P135", R.drawable.score_xd_selector));
		networkItems.add(new QueryItem("号码归属地查询", "http://wap.portal.example/GSDCX.thtml",
				R.drawable.homearea_xd_selector));
		networkItems.add(new QueryItem("营业厅查询", "http://wap.portal.example/near.thtml",
				R.drawable.businessarea_xd_selector));

		accountItems = new ArrayList();
		// Account actions target activity class names again, like the service list.
		accountItems.add(new QueryItem("个人资料查询","com.valvalio.ech.woxin.ui.activity.UserInfoActivity",
				R.drawable.user_xd_selector));

		accountItems.add(new QueryItem("服务密码变更", "com.valvalio.ech.woxin.ui.activity.PwdModiAcitvity",
				R.drawable.pwdchange_xd_selector));
		accountItems.add(new QueryItem("服务密码重置", "com.valvalio.ech.woxin.ui.activity.ForgetPwdActivity",
				R.drawable.pwdfind_xd_selector));
		accountItems.add(new QueryItem("PUK查询", "com.valvalio.ech.woxin.ui.activity.PUKActivity", R.drawable.puk_xd_selector));

		// The grid starts with the service list; the other lists appear only after a tab change.
		adapter = new ExtremeQueryAdapter(context, serviceItems);
		gridView.setAdapter(adapter);
	}

	private void initListeners() {
		titleWidget.setTitleButtonEvents(this);
		// A tap on the search field is handed to ExtremeQuerySearchClickListener, which is given
		// this activity.
		searchInput.setOnClickListener(new ExtremeQuerySearchClickListener(this));
		tabGroup.setOnCheckedChangeListener(tabCheckListener);
	}

	/**
	 * Maps the checked button's id to its list; an unknown id leaves the grid as it is.
	 */
	private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			List data = null;
			if (checkedId == R.id.exquery_tab_service) {
				data = serviceItems;
			} else if (checkedId == R.id.exquery_tab_network) {
				data = networkItems;
			} else if (checkedId == R.id.exquery_tab_account) {
				data = accountItems;
			}
			if (data != null) {
				// initData has already created the adapter, so the usual path reuses it; the else
				// branch only covers a missing adapter.
				if (adapter != null) {
					adapter.changeDataList(data);
					// Tells the grid the data changed so it redraws with the new list.
					adapter.notifyDataSetChanged();
				} else {
					adapter = new ExtremeQueryAdapter(context, data);
					gridView.setAdapter(adapter);
				}
			}
		}
	};

	/**
	 * Only the left title button reacts, by closing the screen; other buttons are ignored.
	 */
	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;

		default:
			break;
		}
	}
}
