/*
 * Lists per-app flow entries from IconItem objects. Each row shows an icon, a label, a
 * description, a count, and a right-side marker chosen by the item's selected flag. setDataSource
 * accepts any non-null list and redraws, and getCount, getItem and getView treat a null list as
 * empty. getView reuses rows through a DoubleIconHolder kept in the view tag and writes only the
 * fields the item supplies.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.IconItem;

import java.util.List;

public class FlowMoniAdapter extends BaseAdapter {
    /**
     * 上下文环境
     */
    private Context context;
    /**
     * Null until setDataSource is first called; every accessor checks for that.
     */
    private List moniAppFlowList;

    public FlowMoniAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return moniAppFlowList == null ? 0 : moniAppFlowList.size();
    }

    @Override
    public Object getItem(int position) {
        return moniAppFlowList == null || moniAppFlowList.isEmpty() ? null : (IconItem) moniAppFlowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //持有与当前条目相对应的布局控件
        final DoubleIconHolder viewHolder;

        if (null == convertView) {
            viewHolder = new DoubleIconHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_badge_arrow, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon_left);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            viewHolder.secondIcon = (ImageView) convertView.findViewById(R.id.icon_right);
            viewHolder.extra = (TextView) convertView.findViewById(R.id.extra);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (DoubleIconHolder) convertView.getTag();
        }

        if(moniAppFlowList != null && !moniAppFlowList.isEmpty()) {
        	IconItem item = (IconItem) moniAppFlowList.get(position);
        	if(item != null) {
        		Drawable icon = item.getIcon();
        		// The icon, label and description are each written only when present; otherwise
        		// that view is left as it was.
        		if(icon != null) {
        			viewHolder.icon.setImageDrawable(icon);
        		}
        		
        		String title = item.getLabel();
        		if (!TextUtils.isEmpty(title)) {
        			viewHolder.title.setText(title);
        		}
        		
        		String subtitle = item.getDesc();
        		if(!TextUtils.isEmpty(subtitle)) {
        			viewHolder.subtitle.setText(subtitle);
        		}
        		
        		// The count is turned into text and suffixed with "S", so a count of 30 displays
        		// as "30S".
        		String count = "" + item.getCount();
        		if(!TextUtils.isEmpty(count)) {
        			viewHolder.extra.setText(count + "S");
        		}
        		
        		// The marker is set as a background: more_icon_flow_check for a selected item,
        		// more_icon_flow_return otherwise. Both branches write it, so a reused row always
        		// shows the current state.
        		if(item.isSelected()) {
        			viewHolder.secondIcon.setBackgroundResource(R.drawable.more_icon_flow_check);
        		}
        		else {
        			viewHolder.secondIcon.setBackgroundResource(R.drawable.more_icon_flow_return);
        		}
        		
        	}
        }

        return convertView;
    }
    
    /**
     * A null list keeps the current list and skips the redraw.
     */
    public void setDataSource(List data) {
    	if (null != data) {
    		moniAppFlowList = data;
    		notifyDataSetChanged();
    	}
    }

}
