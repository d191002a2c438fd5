/*
 * Feeds an expandable list with rows built from Quad items. groupList holds one item per group,
 * and childList holds, at the same index, the List of that group's children. getGroupView and
 * getChildView inflate a row only when no recycled view is passed. They keep its views in an
 * InfoGroupHolder or InfoChildHolder set as the view's tag, then hand the item to bindGroupData or
 * bindChildData. Child rows also get padding and a divider chosen from their place in the group,
 * and group rows without children are made non-clickable.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.Quad;
import com.valvalio.ech.woxin.utils.DisplayUtil;

import java.util.List;

public class ExpandableInfoAdapter extends BaseExpandableListAdapter {
    /**
     * Indexed in step with groupList; each element is the List of child items for the group at
     * that index.
     */
    private List childList;
    private List groupList;

    public ExpandableInfoAdapter(List groupData, List childData) {
        this.groupList = groupData;
        this.childList = childData;
    }
    
    /**
     * Shows a child Quad: the title comes from its id, the subtitle from its name through the
     * horizontal_bar format, and the note from its code. Anything that is not a Quad returns early
     * and leaves the recycled row's old contents in place.
     */
    private void bindChildData(InfoChildHolder childHolder,
            Object dataObject) {
        Quad quad;
        if (dataObject instanceof Quad) {
            quad = (Quad) dataObject;
        } else {
            return;
        }
    	
    	childHolder.title.setText(quad.getId());
        
        if (TextUtils.isEmpty(quad.getName())) {
        	// INVISIBLE rather than GONE, so an empty name still keeps the subtitle's space in the
        	// row.
        	childHolder.subtitle.setVisibility(View.INVISIBLE);
        } else {
        	childHolder.subtitle.setVisibility(View.VISIBLE);
        	childHolder.subtitle.setText(String.format(MainApplication.getInstance().getResources()
                    .getString(R.string.horizontal_bar), quad.getName()));
        }
        
        if (TextUtils.isEmpty(quad.getCode())) {
        	childHolder.note.setVisibility(View.GONE);
        } else {
        	childHolder.note.setVisibility(View.VISIBLE);
        	childHolder.note.setText(quad.getCode());
        }
    }
    
    /**
     * Binds a group Quad like bindChildData, but hides an empty subtitle entirely and colors the
     * formatted subtitle blue.
     */
    private void bindGroupData(InfoGroupHolder groupHolder,
            Object dataObject) {
        Quad quad;
        if (dataObject instanceof Quad) {
            quad = (Quad) dataObject;
        } else {
            return;
        }

        groupHolder.title.setText(quad.getId());
        
        if (TextUtils.isEmpty(quad.getName())) {
        	groupHolder.subtitle.setVisibility(View.GONE);
        } else {
        	groupHolder.subtitle.setVisibility(View.VISIBLE);
        	groupHolder.subtitle.setText(String.format(MainApplication.getInstance().getResources()
                    .getString(R.string.horizontal_bar), quad.getName()));
        	
        	SpannableStringBuilder numberBuilder = new SpannableStringBuilder(groupHolder.subtitle
        	        .getText().toString());
        	
        	// The span runs from index 0 up to, but not including, the last character, so the
        	// final character keeps the default color; for a 6-character text, indices 0 to 4 turn
        	// blue.
        	numberBuilder.setSpan(new ForegroundColorSpan(MainApplication.getInstance().getResources()
                    .getColor(R.color.scheme_blue)), 0, groupHolder.subtitle.getText().length() - 1,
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
        // The id is the position within the group, so children of different groups share ids.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        InfoChildHolder childHolder;
        // Views are inflated and looked up only for a new row; a recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            childHolder = new InfoChildHolder();

            convertView = LayoutInflater.from(MainApplication.getInstance()).inflate(
                    R.layout.info_expandable_list_child, parent, false);
            childHolder.title = (TextView) convertView.findViewById(R.id.info_child_title);
            childHolder.subtitle = (TextView) convertView.findViewById(R.id.info_child_subtitle);
            childHolder.note = (TextView) convertView.findViewById(R.id.info_child_note);
            childHolder.divider = convertView.findViewById(R.id.child_divider);
            childHolder.container = (RelativeLayout) convertView.findViewById(R.id.child_container);
            convertView.setTag(childHolder);
        } else {
            childHolder = (InfoChildHolder) convertView.getTag();
        }
        
        // Padding is set on every bind because a recycled container keeps whatever padding it had;
        // a null or empty child list leaves it unchanged.
        if (childList.get(groupPosition) == null || ((List) childList.get(groupPosition)).isEmpty()) {
        } else {
            int childCount = ((List) childList.get(groupPosition)).size();
            // Top/bottom padding in dp by group size and place: a single child gets 10/10; of two
            // children, the first gets 10/7 and the second 0/10; with four children, positions 0
            // to 3 get 10/7, 0/10, 0/10 and 0/7.
            if (childCount == 1) {
            	childHolder.container.setPadding(0, com.valvalio.ech.woxin.utils.DisplayUtil.dpToPx(10.0f), 0,
            	        com.valvalio.ech.woxin.utils.DisplayUtil.dpToPx(10.0f));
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
        
        // Only the last child of a group shows the divider.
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

        // Returns 0 when there is no child list or the group index lies past its end; for example,
        // a child list of 3 entries asked for group 3 gives 0.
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
        InfoGroupHolder holder;
        if (convertView == null) {
            holder = new InfoGroupHolder();
            convertView = LayoutInflater.from(MainApplication.getInstance()).inflate(
                    R.layout.info_expandable_list_group, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.group_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.group_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (InfoGroupHolder) convertView.getTag();
        }

        // A group with no children is marked not clickable before binding.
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
