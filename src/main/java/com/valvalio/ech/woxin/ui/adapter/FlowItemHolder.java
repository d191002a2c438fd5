/*
 * Holds one data-usage row's views, which DataUsageExpandableAdapter fills in bindChildData, plus
 * a fixed reference to that adapter.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

class FlowItemHolder {
    final DataUsageExpandableAdapter adapter;	// The parent adapter
    
    TextView nameText;		//类型
    TextView usedText;		//已用
    TextView totalText;	//剩余
    ProgressBar progressBar;	//该类型的进度条
    TextView percentText;		//利用率
    
    FlowItemHolder(DataUsageExpandableAdapter adapter) {
    	this.adapter = adapter;
    }
}
