package com.valvalio.ech.woxin.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The totals strip above the detail table: one cell per total, its title (Item value) followed by
 * the amount (Item name), as FeelListDetailHandler fills them.
 */
class DetailCollectAdapter extends BaseAdapter {
    final CommonDetailActivity activity;
    private List totals = new ArrayList();

    DetailCollectAdapter(CommonDetailActivity activity) {
        this.activity = activity;
    }

    void setDataSource(List notices) {
        totals = notices == null ? new ArrayList() : notices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return totals.size();
    }

    @Override
    public Object getItem(int position) {
        return totals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(activity);
            cell.setPadding(24, 12, 24, 12);
            cell.setTextSize(14);
            cell.setTextColor(0xFF333333);
        }
        Item total = (Item) totals.get(position);
        cell.setText(total.getValue() + "：" + total.getName());
        return cell;
    }
}
