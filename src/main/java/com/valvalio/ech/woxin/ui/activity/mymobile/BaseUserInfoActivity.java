/*
 * Lists either the profile pages or the billing pages, chosen by the "type" intent extra, and
 * opens the activity at the clicked position. Type 0 builds three rows matched to userInfoPages,
 * and type 4 builds four rows matched to billPages. Any other type gets the billing title but no
 * new adapter. Only row 0 of the profile list asks smsChecker first, and it opens its page only
 * when showIfNotLoggedIn returns false.
 */
package com.valvalio.ech.woxin.ui.activity.mymobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.manager.LoginPromptDialog;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.BillAndDetailActivity;
import com.valvalio.ech.woxin.ui.activity.CustomerManagerActivity;
import com.valvalio.ech.woxin.ui.activity.HomeSearchActivity;
import com.valvalio.ech.woxin.ui.activity.PUKActivity;
import com.valvalio.ech.woxin.ui.activity.PkgRemainActivity;
import com.valvalio.ech.woxin.ui.activity.RealTimeBillActivity;
import com.valvalio.ech.woxin.ui.activity.RechargeRecordsActivity;
import com.valvalio.ech.woxin.ui.activity.UserInfoActivity;
import com.valvalio.ech.woxin.ui.adapter.mymobile.MyUserInfoAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 文件名称：BaseUserInfoActivity.java 
 * 类描述：我的资料 / 我的消费
 * 
 */
public class BaseUserInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener, TitleButtonListener {

	private TitleWidget titleWidget;
	private ListView listView;
	private MyUserInfoAdapter adapter;// 自定义适配器
	private List items;
	private LoginPromptDialog smsChecker;

	/**
	 * Order matters: the row position indexes this array directly.
	 */
	private Class[] userInfoPages = new Class[] { UserInfoActivity.class, CustomerManagerActivity.class,
			PUKActivity.class };

	private Class[] billPages = new Class[] { RealTimeBillActivity.class, BillAndDetailActivity.class,
			PkgRemainActivity.class, RechargeRecordsActivity.class, };
	// 0: user info list, 4: bill list
	private int tabType=-1;
	private void openSearch() {
		startActivity(new Intent(this, HomeSearchActivity.class));
	}

	/**
	 * 加载列表信息
	 */
	private void loadList(int tableType) {
		// The row counts, 3 and 4, equal the lengths of userInfoPages and billPages, so every
		// position in onItemClick stays inside its array; items hold only the strings "0", "1" and
		// so on.
		if (tableType == 0) {
			items = new ArrayList();
			for (int i = 0; i < 3; i++) {
				items.add(String.valueOf(i));
			}
			adapter = new MyUserInfoAdapter(this, items, tableType);
		} else if (tableType == 4) {
			items = new ArrayList();
			for (int i = 0; i < 4; i++) {
				items.add(String.valueOf(i));
			}
			adapter = new MyUserInfoAdapter(this, items, tableType);
		}
		// When tableType is neither 0 nor 4, adapter keeps its previous value, which is null on
		// the first call.
		listView.setAdapter(adapter);
	}

	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_title_backward:
			finish();
			break;
		case R.id.btn_title_search:
			openSearch();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setEnabled(true);
		super.onCreate(savedInstanceState);
		smsChecker = new LoginPromptDialog(this);
		setContentView(R.layout.base_userinfo_activity);
		titleWidget = (TitleWidget) findViewById(R.id.title_widget);
		titleWidget.setTitleButtonEvents(this);
		listView = (ListView) findViewById(R.id.listview);
		if (getIntent() != null) {
			// The value is -1 when the extra is absent, which leads to the billing title and a
			// list with no rows.
			tabType = getIntent().getIntExtra("type", -1);
			if(tabType == 0){
				titleWidget.setTitle("我的资料");
			}else{
				titleWidget.setTitle("我的消费");
				titleWidget.setRefreshBtnDrawable(R.drawable.m3_cross);
			}
			loadList(tabType);
		}
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The parameter named adapter hides the field, so this.adapter is the one built by
		// loadList; clicks from any other adapter are ignored.
		if (adapter.getAdapter() == this.adapter) {
			Class clazz;
			if (tabType == 0) {
				clazz = userInfoPages[position];
				if (clazz != null) {
					if (position == 0) {
						if (!smsChecker
								.showIfNotLoggedIn("您当前使用的是短信密码登录，为保证您的信息安全，请使用服务密码登录查询客户信息")) {
							openActivity(this, clazz);
						}
					} else {
						openActivity(this, clazz);
					}
				}

			} else if (tabType == 4){
				clazz = billPages[position];
				openActivity(this, clazz);
			}
		}
	}
}
