/*
 * Shows app icons taken from a list of IconItem, with one ImageView per row. setDataSource
 * installs a new non-null list and redraws. getCount, getItem and getView all treat a null list as
 * empty, so nothing appears until data is set.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.IconItem;

import java.util.List;

/**
 * 应用图标列表的Adapter
 */
public class FlowAppIconAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setDataSource first receives a non-null list.
     */
    private List moniAppFlowInfos;

    public FlowAppIconAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return moniAppFlowInfos == null ? 0 : moniAppFlowInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list instead of indexing into it.
        return moniAppFlowInfos == null || moniAppFlowInfos.isEmpty() ? null : (IconItem) moniAppFlowInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //持有与当前条目相对应的布局控件
        final IconHolder viewHolder;

        if (null == convertView) {
            viewHolder = new IconHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_flow_app_icon, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.flow_app_icon);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (IconHolder) convertView.getTag();
        }

        if(moniAppFlowInfos != null && !moniAppFlowInfos.isEmpty()) {
        	IconItem item = (IconItem) moniAppFlowInfos.get(position);
        	// A null item skips binding.
        	if(item != null) {
        		viewHolder.icon.setImageDrawable(item.getIcon());
        	}
        }

        return convertView;
    }
    
    public void setDataSource(List data) {
    	// A null list is ignored without a redraw, so the previous list stays on screen.
    	if (null != data) {
    		moniAppFlowInfos = data;
    		notifyDataSetChanged();
    	}
    }

}
