/*
 * Shows a titled grid filled by HomeFlowMoreAdapter; its only action is to close the screen when
 * the left title button is tapped.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.HomeFlowMoreAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

public class HomeFlowMoreActivity extends BaseActivity  implements TitleButtonListener{

	private TitleWidget titleWidget;
	private GridView gridView;
	private HomeFlowMoreAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_flow_more);
		// The views must be found first, because initAdapter attaches the adapter to gridView.
		findViews();
		initAdapter();
		bindTitleEvents();
	}
	private void findViews(){
		titleWidget = (TitleWidget)findViewById(R.id.title_bar);
		gridView = (GridView)findViewById(R.id.flow_more);
	}
	
	private void initAdapter(){
		adapter = new HomeFlowMoreAdapter(this);
		gridView.setAdapter(adapter);
	}
	
	private void bindTitleEvents() {
		titleWidget.setTitleButtonEvents(this);
	}
	
	@Override
	public void doTitleBtnEvent(View view) {
		// Only the left title button is handled and it closes this screen; taps on other title
		// views are ignored.
		switch (view.getId()) {
			case R.id.title_left:
				finish();
				break;
		}
	}
}
