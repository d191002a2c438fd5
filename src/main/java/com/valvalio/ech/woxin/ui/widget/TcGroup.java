/*
 * A titled vertical group of TcItem rows for the traffic detail screen. initItem inflates
 * item_tcgrid into this layout and caches the title, row container and background views, so every
 * setter works right after construction. Setters return this so calls can be chained.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.List;

/**
 * 流量详情页面流量组容器类
 *
 */
public class TcGroup extends LinearLayout{

	private TextView tcTitle;
	private LinearLayout itemContainer;
	private LinearLayout groupBack;
	
	public TcGroup(Context context) {
		super(context);
		initItem();
	}

	public TcGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItem();
	}

	private void initItem(){
		// attachToRoot true adds the inflated views as children of this layout, which is why
		// findViewById finds them here.
		LayoutInflater.from(getContext()).inflate(R.layout.item_tcgrid, this,true);
		tcTitle = (TextView) findViewById(R.id.tc_title);
		itemContainer = (LinearLayout) findViewById(R.id.item_container);
		groupBack = (LinearLayout) findViewById(R.id.tc_item_two_group);
	}

	/**
	 * @param flowType 流量类型，6 表示流量限制，其他使用默认背景
	 */
	public TcGroup setTcFlowType(int flowType) {
			// Only type 6 gets the limit background; any other value resets it to the default one.
			switch (flowType) {
			case 6:
				groupBack.setBackgroundResource(R.color.tc_limit_bg);
			break;
			default:
				groupBack.setBackgroundResource(R.color.tc_default_bg);
			}
			return this;
	}
	
	public TcGroup showMore(boolean show){
		return this;
	}

	public TcGroup setTitle(String title){
		tcTitle.setText(title);
		return this;
	}

	public void addItem(TcItem item){
		itemContainer.addView(item);
	}

	public void setDataSource(List<TcItem> items){
		// Existing rows are removed first, so repeated calls replace the rows. An item that
		// already has another parent makes addView throw IllegalStateException.
		itemContainer.removeAllViews();
		for (TcItem item : items) {
			itemContainer.addView(item);
		}
	}
}
