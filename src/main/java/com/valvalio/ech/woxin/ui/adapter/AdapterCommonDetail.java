/*
 * Shows a table whose rows scroll sideways along with a header row. The constructor finds the
 * header's horizontal scroll view and its cell container inside the given parent. setDataSource
 * rebuilds the header cells from a list of Pair labels and stores the row data as a list of Maps.
 * Each row inflates one cell per label and fills it with the map value stored under the label's
 * second element, so the label list decides both the column order and which keys are shown. Each
 * newly inflated row's scroll view is wrapped in a ScrollSyncListener registered on the header
 * scroll view.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.Pair;
import com.valvalio.ech.woxin.ui.widget.commondetail.MyHScrollView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdapterCommonDetail extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Layout resource inflated for each row; it must contain horizontalScrollView_item and
     * linearLayout_item_container.
     */
    private int id_row_layout;

    private List data;

    private List title;

    private LinearLayout headContainer;

    private MyHScrollView headSrcrollView;

    public AdapterCommonDetail(Context mContext, int id_row_layout, RelativeLayout parent) {
        super();
        this.mContext = mContext;
        this.id_row_layout = id_row_layout;
        headSrcrollView = (MyHScrollView) parent.findViewById(R.id.horizontalScrollView_item);
        headContainer = (LinearLayout) headSrcrollView
                .findViewById(R.id.linearLayout_item_container);
        mInflater = LayoutInflater.from(mContext);

    }

    /**
     * ListView项目添加标签
     * 
     * @param linearLayout
     * @param position
     */
    private void addLabel(final LinearLayout linearLayout, final int position) {
        // Requires title to be set through setDataSource before any row is drawn. Each label's
        // second element is the map key; its first element is used only for the header text.
        final Map map = (Map) data.get(position);
        for (final Iterator iterator = title.iterator(); iterator.hasNext();) {
            final Pair labelPair = (Pair) iterator.next();
            final String key = labelPair.getSecond();
            final TextView label = (TextView) mInflater.inflate(R.layout.common_detail_item_cell,
                    linearLayout, false);
            label.setTextColor(mContext.getResources().getColor(R.color.black_1));
            // The value is cast to CharSequence, so row maps must hold text for every key the
            // labels name; a missing key gives null and an empty cell.
            label.setText((CharSequence) map.get(key));
            linearLayout.addView(label);
        }

    }

    /**
     * 初始化项目数据
     * 
     * @param linearLayout
     * @param position
     */
    private void initializeDataItem(final LinearLayout linearLayout, final int position) {
        // Clearing the container first matters because rows are recycled: without it the previous
        // position's cells would remain and the new ones would be appended after them.
        linearLayout.removeAllViews();
        addLabel(linearLayout, position);
    }

    /**
     * 重建表头标签，奇偶列使用不同颜色
     * 
     * @param labels
     */
    private void setProperties(final List labels) {
        headContainer.removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final Pair labelPair = (Pair) labels.get(i);
            final TextView label = (TextView) mInflater.inflate(R.layout.common_detail_item_cell,
                    headContainer, false);
            // Header columns alternate colours: indexes 0, 2, 4 use black_0 and indexes 1, 3, 5
            // use red_0, while every row cell uses black_1.
            if (i % 2 == 0) {
                label.setTextColor(mContext.getResources().getColor(R.color.black_0));
            }
            else {
                label.setTextColor(mContext.getResources().getColor(R.color.red_0));
            }
            headContainer.addView(label);
            label.setText(labelPair.getFirst());
        }

    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(final int position) {
        // A position at or beyond the list size returns null instead of throwing.
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScrollRowHolder ih = null;
        if (convertView == null) {
            convertView = mInflater.inflate(id_row_layout, parent, false);
            ih = new ScrollRowHolder();
            // 声明对象和初始化
            final MyHScrollView scrollView = (MyHScrollView) convertView
                    .findViewById(R.id.horizontalScrollView_item);
            ih.scrollView = scrollView;
            ih.contentLayout = (LinearLayout) convertView
                    .findViewById(R.id.linearLayout_item_container);
            // The listener is registered only when a row view is first inflated. Recycled rows
            // keep the registration made for their scroll view, so the header holds one listener
            // per inflated row.
            headSrcrollView.AddOnScrollChangedListener(new ScrollSyncListener(this, scrollView));
            convertView.setTag(ih);
        }
        else {
            ih = (ScrollRowHolder) convertView.getTag();
        }
        initializeDataItem(ih.contentLayout, position);
        return convertView;
    }

    public void setDataSource(final List labels, final List dataItems) {
        // A null argument keeps the current labels or data, so the header and the rows can be
        // updated separately; a redraw is requested in every case.
        if (labels != null) {
            setProperties(labels);
            this.title = labels;
        }
        if (dataItems != null) {
            this.data = dataItems;
        }
        notifyDataSetChanged();
    }

}
