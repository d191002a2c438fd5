/*
 * Lists 4G plan records (BusinessInfo) with an icon and the plan name. Data comes in through the
 * two-argument constructor or through setDataSource, which ignores null. getCount, getItem and
 * getView treat a missing or empty list as empty. getView reuses rows through an IconTextsHolder
 * kept in the view tag, picks an icon by comparing the plan name with fixed names, and writes the
 * name as the title.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;

import java.util.List;

/**
 * 4G套餐列表的Adapter
 */
public class FourMealAdapter extends BaseAdapter {

    private List bisList;
    private Context mContext;

    /**
     * Leaves bisList null, so the adapter reports zero rows until setDataSource supplies a list.
     */
    public FourMealAdapter(Context context) {
        mContext = context;
    }

    public FourMealAdapter(List bisList, Context context) {
        this.bisList = bisList;
        this.mContext = context;
    }

    /**
     * Skips null views, so a layout without the left_icon id does not throw here.
     */
    private void displayIv(ImageView iv, int resId) {
        if (null != iv) {
            iv.setImageResource(resId);
        }
    }

    @Override
    public int getCount() {
        return bisList == null ? 0 : bisList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than indexing a null or empty list.
        return bisList == null || bisList.isEmpty() ? null : (BusinessInfo) bisList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final IconTextsHolder viewHolder;

        if (null == convertView) {
            viewHolder = new IconTextsHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_one_double_text_arrow, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.left_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.one_title);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.one_subtitle);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (IconTextsHolder) convertView.getTag();
        }

        if (bisList != null && !bisList.isEmpty()) {
            BusinessInfo entity = (BusinessInfo) bisList.get(position);
            if (null != entity) {

                // getBName must return a non-null name, because equals is called on it next.
                String name = entity.getBName();

                // Names are compared exactly, including case and spacing. A name that matches none
                // of the five falls to the final else branch.
                if (name.equals("4G飞享套餐")) {
                    displayIv(viewHolder.icon, R.drawable.grzz_zf_zxtc);

                }
                else if (name.equals("4G上网套餐")) {
                    displayIv(viewHolder.icon, R.drawable.grzz_zf_zxtc);

                }
                else if (name.equals("4G商旅套餐")) {

                    displayIv(viewHolder.icon, R.drawable.grzz_zf_zxtc);
                }
                else if (name.equals("4G本地套餐")) {
                    displayIv(viewHolder.icon, R.drawable.grzz_zf_zxtc);

                }
                else if (name.equals("4G自选套餐")) {
                    displayIv(viewHolder.icon, R.drawable.grzz_zf_zxtc);

                }
                else {
                    displayIv(viewHolder.icon, R.drawable.grzz_zf_zxtc);
                }
                viewHolder.title.setText(name);
            }
        }
        return convertView;
    }

    /**
     * A null list is ignored. A non-null list, even an empty one, replaces the data and triggers a
     * redraw.
     */
    public void setDataSource(List data) {
        if (data != null) {
            bisList = data;
            notifyDataSetChanged();
        }
    }
}
