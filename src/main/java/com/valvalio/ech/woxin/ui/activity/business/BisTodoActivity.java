/*
 * Two-pane business browser: a list of business types from the database and the businesses of the
 * selected type. onCreate builds the views and adapters, then loadTypes fills the type list and
 * selects the type at selectedIndex. A click on a type reloads the business list only when the
 * position changes, and a click on a business hands it to BusinessNavigator. One click handler
 * serves both lists and tells them apart by adapter.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.db.dao.BusinessType;
import com.valvalio.ech.woxin.db.history.BusinessQuery;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.BisListAdapter;
import com.valvalio.ech.woxin.ui.adapter.BisTypeTitleAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import java.util.List;

public class BisTodoActivity extends BaseActivity implements AdapterView.OnItemClickListener, TitleButtonListener {
	
	/**
	 * 初始化名称，列表等
	 */
	private void initViews() {
		titleWidget = (TitleWidget) findViewById(R.id.bis_all_biz_titleWidget);
		typeNameText = (TextView)findViewById(R.id.selected_type_name) ;
		typeListView = (ListView)findViewById(R.id.type_list_view) ;
		bisListView = (ListView)findViewById(R.id.bis_list_view) ;
		
		// 初始化Adapter
		typeAdapter = new BisTypeTitleAdapter(this, selectedIndex) ;
		bisAdapter = new BisListAdapter(this) ;
		
		bisListView.setAdapter(bisAdapter) ;
		typeListView.setAdapter(typeAdapter) ;
		
		typeListView.setOnItemClickListener(this) ;
		bisListView.setOnItemClickListener(this) ;
		titleWidget.setTitleButtonEvents(this) ;
	}
	
	/**
	 * 从数据库获取所有的业务类型分类，并刷新adapter
	 */
	private void loadTypes() {
		typeList = BusinessQuery.getInstance().loadBisTypes() ;
		if (typeList != null) {
			typeAdapter.setBisTypeDataSource(typeList) ;
		}
		// Only reached when typeList has an element at selectedIndex, 0 at start.
		if (typeList != null && typeList.size() > this.selectedIndex) {
			selectType(typeList, this.selectedIndex) ;
		}
	}
	
	/**
	 * Entries must be BusinessType. Shows the type's name and loads its businesses into the list
	 * adapter. A null entry changes nothing, and an empty name keeps the previous label while the
	 * list still reloads.
	 */
	private void selectType(List typeList, int position) {
		this.selectedType = (BusinessType)typeList.get(position) ;
		if (this.selectedType != null) {
			String selTypeName = this.selectedType.getName() ;
			if (!TextUtils.isEmpty(selTypeName)) {
				typeNameText.setText(selTypeName) ;
			}
			int typeId = this.selectedType.getId() ;
			this.bisList = BusinessQuery.getInstance().loadBisByType(typeId) ;
			this.bisAdapter.setBisListDataSource(this.bisList); 
		}
	}

	@Override
	public void doTitleBtnEvent(View v) {
		// Only the return button is handled; it closes the page.
		switch(v.getId()) {
		case R.id.title_return_button:
			this.finish() ;
			break ;
		}
	}
	
	private List typeList ;
	private List bisList ;
	/**
	 * Index of the selected type, starting at 0; it is also handed to BisTypeTitleAdapter when
	 * that adapter is built.
	 */
	private int selectedIndex = 0;
	private BusinessType selectedType ;

	// 顶部view
	private TitleWidget titleWidget ;
	private TextView typeNameText ;
	private ListView typeListView ;
	private ListView bisListView ;
	
	private BisTypeTitleAdapter typeAdapter ;
	private BisListAdapter bisAdapter ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setEnabled(true) ;
		setContentView(R.layout.bis_todo) ;
		
		// initViews must run first, since loadTypes writes to the adapters it creates.
		initViews() ;
		loadTypes() ;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
		// 处理业务类型列表的点击事件
		if (adapterView.getAdapter() == this.typeAdapter) {
			// The highlight is set on every click, but the reload happens only for a new position,
			// so clicking the current type again does nothing more.
			typeAdapter.setAdapterSelected(position) ;
			if (selectedIndex != position) {
				selectedIndex = position ;
				selectType(typeList, selectedIndex) ;
			}
		} else if (adapterView.getAdapter() == this.bisAdapter) {
			// 处理业务事件
			BusinessInfo bis = bisAdapter.getItem(position) ;
			if (bis != null) {
				BusinessNavigator.getInstance(this).openBusiness(bis) ;
			}
		}
	}

}
