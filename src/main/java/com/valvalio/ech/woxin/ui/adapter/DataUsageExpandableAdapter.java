/*
 * Adapts package balances for an expandable list: groups holds one object per group, and children
 * holds, at the same index, a List of that group's items. Group rows inflate x_indicator_group,
 * show the PkgBalance name and hide the indicator icon on the first group. Child rows inflate
 * x_row_third and show a PkgBalanceDetail's used and remaining amounts, usage percentage and a
 * colored progress bar. Both view methods reuse a holder kept as the row view's tag. Only
 * PkgBalance groups and PkgBalanceDetail children are bound.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.PkgBalance;
import com.valvalio.ech.woxin.model.PkgBalanceDetail;
import com.valvalio.ech.woxin.utils.DisplayUtil;

import java.text.DecimalFormat;
import java.util.List;

public class DataUsageExpandableAdapter extends BaseExpandableListAdapter {
    private static final String logTag = DataUsageExpandableAdapter.class.getSimpleName();

    private Context context;
    private List groups;
    /**
     * Must line up with groups by index; getChild and getChildrenCount cast each element to List.
     */
    private List children;

    /**
     * Shared across calls; getGroupView looks it up again from each row before use, so it refers
     * to the row being bound.
     */
    private ImageView groupIcon;

    public DataUsageExpandableAdapter(Context context, List groups, List children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    /**
     * 格式化流量可用显示/统一转化为M,余保留两位
     */
    private String formatSize(String size) {
        // Treats the input as kilobytes: "1536" gives 1536 / 1024 = 1.5, formatted as "1.50M". A
        // non-numeric string makes Float.valueOf throw NumberFormatException.
        float kb = Float.valueOf(size);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String formatWeight = decimalFormat.format(kb / 1024);
        return formatWeight + "M";
    }

    /**
     * 根据使用百分比设置进度条颜色
     */
    private void setProgressColor(ProgressBar progressBar, float percentNumber) {
        // Blue is set first, so percentages of 0 or below keep it and a recycled bar drops its
        // previous color. For the bands, 50 gives green, 50.01 orange and 80.5 red.
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_blue));
        if (percentNumber > 0 && percentNumber <= 50) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_green));//0-50%绿色
        } else if (percentNumber > 50 && percentNumber <= 80) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_orange));//50%-80%橙色
        } else if (percentNumber > 80) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_red));//》80%红色
        }
    }

    /**
     * 具体的ITEM的数据绑定
     */
    private void bindChildData(FlowItemHolder holder, Object child) {
        float total = 0f, used = 0f, percent = 0f, left = 0f;
        if (child instanceof PkgBalanceDetail) {
            PkgBalanceDetail pkgBalanceDetail = (PkgBalanceDetail) child;
            // All three amounts are parsed from strings; a non-numeric value throws
            // NumberFormatException.
            total = Float.valueOf(pkgBalanceDetail.getTotal());
            used = Float.valueOf(pkgBalanceDetail.getUsed());
            left = Float.valueOf(pkgBalanceDetail.getLeft());
            holder.nameText.setText(pkgBalanceDetail.getName() + "");
            // KB amounts are converted with formatSize, so a used value of "512" shows as "0.50M";
            // other units show the raw value followed by the unit.
            if (pkgBalanceDetail.getUnit().equals("KB")) {
                holder.usedText.setText(String.format(context.getResources().getString(R.string.used), formatSize(pkgBalanceDetail.getUsed())));
                holder.totalText.setText(String.format(context.getResources().getString(R.string.surplusT), formatSize(pkgBalanceDetail.getLeft())));
            } else {
                holder.usedText.setText(String.format(context.getResources().getString(R.string.used), pkgBalanceDetail.getUsed() + pkgBalanceDetail.getUnit()));
                holder.totalText.setText(String.format(context.getResources().getString(R.string.surplusT), pkgBalanceDetail.getLeft() + pkgBalanceDetail.getUnit()));
            }
            // A zero total is skipped to avoid dividing by zero and leaves percent at 0. With used
            // 256 of total 1024, percent is 25.0 before rounding.
            if (total != 0) {
                percent = 100.0f * used / total;
                percent = DisplayUtil.round2Float(percent);
            }

            holder.percentText.setText(percent > 0 ? percent + "%" : "0%");
            // Max and progress are the raw amounts truncated to int in the data's own unit, so the
            // fill follows used/total; a total of "1024.7" gives a max of 1024.
            holder.progressBar.setMax((int) Float.parseFloat(pkgBalanceDetail.getTotal()));
            holder.progressBar.setProgress(Float.valueOf(used).intValue());

            //根据使用百分比设置进度条颜色
            setProgressColor(holder.progressBar, percent);
        }
    }

    /**
     * 返回提示类，也就是第一级别的显示数据
     */
    private void bindGroupData(GroupTitleHolder holder, Object group) {
        if (group instanceof PkgBalance) {
            PkgBalance pkgBalance = (PkgBalance) group;

            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            holder.titleText.setText(pkgBalance.getPkgName() + "");

        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Takes that group's List from children, then the child at childPosition within it.
        return ((List) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so child ids repeat across groups.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        FlowItemHolder holder = null;

        // A new row inflates the layout and caches its views in a FlowItemHolder set as the tag; a
        // recycled row gets the holder back from its tag.
        if (null == convertView) {
            holder = new FlowItemHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.x_row_third, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.totalText = (TextView) convertView.findViewById(R.id.total);//剩余的流量
            holder.usedText = (TextView) convertView.findViewById(R.id.used);//已用的流量
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.percentText = (TextView) convertView.findViewById(R.id.percent);

            convertView.setTag(holder);
        } else {
            holder = (FlowItemHolder) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike; a child that is not a PkgBalanceDetail
        // leaves the recycled row's old content in place.
        bindChildData(holder, getChild(groupPosition, childPosition));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) children.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null groups list reports zero groups.
        return null != groups ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupTitleHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.x_indicator_group, parent, false);
            groupIcon = (ImageView) convertView.findViewById(R.id.groupIcon);
            holder = new GroupTitleHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.titleTV);
            convertView.setTag(holder);
        } else {
            holder = (GroupTitleHolder) convertView.getTag();
            // The icon is not kept in GroupTitleHolder, so a recycled row looks it up again.
            groupIcon = (ImageView) convertView.findViewById(R.id.groupIcon);
        }
        //第一级别的不显示图标
        if (groupPosition == 0) {
            // Visibility is set in both branches because a recycled row may still carry the first
            // group's GONE.
            groupIcon.setVisibility(View.GONE);
        } else {
            groupIcon.setVisibility(View.VISIBLE);
        }
        bindGroupData(holder, getGroup(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay stable only while the lists keep their order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
