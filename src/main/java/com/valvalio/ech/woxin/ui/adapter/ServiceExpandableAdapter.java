/*
 * Feeds an expandable list with rows built from KeyValue items. groupList holds one item per
 * group, and childList holds, at the same index, the List of that group's children. Views are
 * inflated only when no recycled view is passed, and their TextViews are kept in a
 * ServiceGroupHolder or ServiceChildHolder set as the view's tag. bindGroupData or bindChildData
 * then fill them from the item. Child rows also receive padding and a divider by their position in
 * the group, and childless groups are made non-clickable.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.KeyValue;

import com.valvalio.ech.woxin.utils.DisplayUtil;

import java.util.List;

public class ServiceExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Parallel to groupList: element i is the List of children shown under group i.
     */
    private List childList;
    private List groupList;

    public ServiceExpandableAdapter(List groupData, List childData) {
        this.groupList = groupData;
        this.childList = childData;
    }
    
    /**
     * The child title is the key; the value, when present, is shown through the horizontal_bar
     * format. Items that are not KeyValue return early and leave the row as it was.
     */
    private void bindChildData(ServiceChildHolder childHolder,
            Object dataObject) {
        KeyValue keyValue;
        if (dataObject instanceof KeyValue) {
            keyValue = (KeyValue) dataObject;
        } else {
            return;
        }
    	
    	childHolder.title.setText(keyValue.getKey());
        
        if (TextUtils.isEmpty(keyValue.getValue())) {
        	// GONE removes the subtitle's space when the value is empty.
        	childHolder.subtitle.setVisibility(View.GONE);
        } else {
        	childHolder.subtitle.setVisibility(View.VISIBLE);
        	childHolder.subtitle.setText(String.format(MainApplication.getInstance().getResources()
                    .getString(R.string.horizontal_bar), keyValue.getValue()));
        }
    }
    
    /**
     * The group subtitle uses the service_bar format instead and is then recolored.
     */
    private void bindGroupData(ServiceGroupHolder groupHolder,
            Object dataObject) {
        KeyValue keyValue;
        if (dataObject instanceof KeyValue) {
            keyValue = (KeyValue) dataObject;
        } else {
            return;
        }

        groupHolder.title.setText(keyValue.getKey());
        
        if (TextUtils.isEmpty(keyValue.getValue())) {
        	groupHolder.subtitle.setVisibility(View.GONE);
        } else {
        	groupHolder.subtitle.setVisibility(View.VISIBLE);
        	groupHolder.subtitle.setText(String.format(MainApplication.getInstance().getResources()
                    .getString(R.string.service_bar), keyValue.getValue()));
        	
        	SpannableStringBuilder numberBuilder = new SpannableStringBuilder(groupHolder.subtitle
        	        .getText().toString());
        	
        	// The blue runs from index 3 up to, but not including, the last character; for a
        	// 10-character text, that is indices 3 to 8. Start 3 must not exceed length minus one,
        	// so the formatted text needs at least four characters.
        	numberBuilder.setSpan(new ForegroundColorSpan(MainApplication.getInstance().getResources()
                    .getColor(R.color.scheme_blue)), 3, groupHolder.subtitle.getText().length() - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	
        	groupHolder.subtitle.setText(numberBuilder);
        }
    }  

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List) childList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id equals its position inside the group, so ids repeat across groups.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ServiceChildHolder childHolder;
        // New rows are inflated without attaching to the parent and get their holder as a tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            childHolder = new ServiceChildHolder();

            convertView = LayoutInflater.from(MainApplication.getInstance()).inflate(
                    R.layout.service_expandable_list_child, parent, false);
            childHolder.title = (TextView) convertView.findViewById(R.id.service_child_title);
            childHolder.subtitle = (TextView) convertView.findViewById(R.id.service_child_subtitle);
            childHolder.divider = convertView.findViewById(R.id.child_divider);
            childHolder.container = (LinearLayout) convertView.findViewById(R.id.child_container);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ServiceChildHolder) convertView.getTag();
        }
        
        // Padding is reapplied on each bind because recycled containers keep their previous
        // padding; a null or empty child list skips this step.
        if (childList.get(groupPosition) == null || ((List) childList.get(groupPosition)).isEmpty()) {
        } else {
            int childCount = ((List) childList.get(groupPosition)).size();
            // Top/bottom padding in dp: a single child gets 10/10; of two children, the first gets
            // 10/7 and the second 0/10; of three or more, the first gets 10/7, the last 0/7 and
            // each middle one 0/10.
            if (childCount == 1) {
                childHolder.container.setPadding(0, DisplayUtil.dpToPx(10.0f), 0, DisplayUtil.dpToPx(10.0f));
            } else if (childCount == 2) {
                if (childPosition == 0) {
                    childHolder.container.setPadding(0, DisplayUtil.dpToPx(10.0f), 0,
                            DisplayUtil.dpToPx(7.0f));
                } else {
                    childHolder.container.setPadding(0, 0, 0, DisplayUtil.dpToPx(10.0f));
                }
            } else {
                if (childPosition == 0) {
                    childHolder.container.setPadding(0, DisplayUtil.dpToPx(10.0f), 0,
                            DisplayUtil.dpToPx(7.0f));
                } else if (childPosition == ((List) childList.get(groupPosition)).size() - 1) {
                    childHolder.container.setPadding(0, 0, 0, DisplayUtil.dpToPx(7.0f));
                } else {
                    childHolder.container.setPadding(0, 0, 0, DisplayUtil.dpToPx(10.0f));
                }
            }
        }
        
        // The divider appears under the group's last child only.
        if (childPosition == ((List) childList.get(groupPosition)).size() - 1) {
            childHolder.divider.setVisibility(View.VISIBLE);
        } else {
            childHolder.divider.setVisibility(View.GONE);
        }
        
        bindChildData(childHolder, getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Yields 0 for a null or empty child list, or for a group index beyond it; for example,
        // index 2 with two child lists gives 0.
        if (childList == null || childList.isEmpty() || childList.size() - 1 < groupPosition) {
            return 0;
        } else {
            return ((List) childList.get(groupPosition)).size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        ServiceGroupHolder holder;
        if (convertView == null) {
            holder = new ServiceGroupHolder();
            convertView = LayoutInflater.from(MainApplication.getInstance()).inflate(
                    R.layout.service_expandable_list_group, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.group_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.group_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (ServiceGroupHolder) convertView.getTag();
        }

        // Childless groups are marked non-clickable before their data is bound.
        if (getChildrenCount(groupPosition) == 0) {
            convertView.setClickable(false);
        }
        bindGroupData(holder, getGroup(groupPosition));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
