/*
 * Lists the businesses under one parent 4G business and opens a chosen one. onCreate reads the
 * parent from the "Child_Bis4GList" extra, builds the title and list, then loads the parent's
 * businesses into the adapter; without a parent the list stays empty. openChoosedBusiness packs
 * the list, the chosen index and the parent into a bundle for ChoosedMultiBusinessActivity.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.db.history.BusinessQuery;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.Bis4GListAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示4G业务列表
 */
public class Business4GListActivity extends BaseActivity {
	
	/**
	 * Starts as an empty list and is replaced by the query result when a parent exists.
	 */
	List bisList = new ArrayList();
	
	private Bis4GListAdapter listAdapter;
	private ListView bisListView ;
	private TitleWidget titleWidget;
	private BusinessInfo parentBis;

	private void initViews() {
		titleWidget = (TitleWidget) findViewById(R.id.business_4g_list_title);
		if (parentBis != null) {
			String bisName = parentBis.getBName() ;
			if (!TextUtils.isEmpty(bisName)) {
				titleWidget.setTitle(bisName);
			}
		}
		titleWidget.setTitleButtonEvents(new Business4GTitleListener(this)) ;
		
		bisListView = (ListView) findViewById(R.id.bis_4G_listview);
		bisListView.setOnItemClickListener(new Business4GItemClickListener(this));
		listAdapter = new Bis4GListAdapter(this);
		bisListView.setAdapter(listAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnabled(true) ;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_4g_list);
		
		if (this.getIntent() != null) {
			this.parentBis = (BusinessInfo) this.getIntent()
					.getSerializableExtra("Child_Bis4GList");
		}

		// initViews creates listAdapter, so it must come before loadBisList.
		initViews();
		loadBisList();
	}

	private void loadBisList() {
		if (parentBis != null) {
			bisList = BusinessQuery.getInstance().loadTopBisByType(
					Integer.valueOf(parentBis.getBid()));
			listAdapter.setDataSource(bisList);
		}
	}

	/**
	 * The list is cast to Serializable, so it must be a serializable List, or the cast throws
	 * ClassCastException. For index 2 the bundle carries choosed_index 2, isChoosed false and
	 * is4GBis true.
	 */
	void openChoosedBusiness(List list, int index) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(IS_CHOOSED_KEY, false);
		bundle.putBoolean(IS_FOR_4G_KEY, true);
		bundle.putInt(brotherIndex, index);
		bundle.putSerializable(brotherBisKey,(Serializable) list);
		bundle.putSerializable(BUNDLE_KEY, parentBis);
		openActivity(Business4GListActivity.this,
				ChoosedMultiBusinessActivity.class, bundle);
	}

	/**
	 * Keys of the extras put in the bundle for ChoosedMultiBusinessActivity.
	 */
	private static final String brotherIndex = "choosed_index";
	private static final String brotherBisKey = "choosed_simple_one";
	private static final String BUNDLE_KEY = "fatherBis";
	private static final String IS_CHOOSED_KEY = "isChoosed";
	private static final String IS_FOR_4G_KEY = "is4GBis";

}
