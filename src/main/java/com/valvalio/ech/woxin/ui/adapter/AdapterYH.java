/*
 * Shows a row of images from FloorEntity2 items, each sized to a third of the screen width after
 * subtracting 40 dp, with height scaled to keep a 216 by 290 aspect ratio. With no data, three
 * placeholder cells show the default advert image. Views are recycled through a SingleImageHolder,
 * and setDataSource swaps the list and requests a redraw.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FloorEntity2;
import com.valvalio.ech.woxin.utils.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterYH extends BaseAdapter {

    /**
     * 无数据时的默认数量
     */
    private static final int DEFAULT_COUNT     = 3;

    /**
     * 项目图片宽 w
     */
    private static final int DEFAULT_ITEM_WIDTH = 216;

    /**
     * 项目图片高 h
     */
    private static final int DEFAULT_ITEM_HEIGHT = 290;
    
    private List              data;

    /**
     * 按屏幕宽度三等分设置图片大小，保持宽高比
     * 
     * @param iv
     */
    private void initItemParams(final ImageView iv) {
        // Worked example: a 1080 px wide screen at density 3.0 gives dw = (1080 - 120) / 3 = 320,
        // so the width is 320 and the height is round(290 * 320 / 216) = round(429.6) = 430.
        final float dw = (DisplayUtil.getScreenWidth()-(DisplayUtil.getDensity()*40))/3;
        // The cast requires the ImageView's layout params to be AbsListView.LayoutParams, which
        // only a view placed directly in the AbsListView has.
        final AbsListView.LayoutParams lp = (AbsListView.LayoutParams) iv.getLayoutParams();
        lp.height = Math.round(DEFAULT_ITEM_HEIGHT*dw/DEFAULT_ITEM_WIDTH);
        lp.width = Math.round(dw);
        iv.setLayoutParams(lp);
       
    }
    
    /**
     * 初始化项目数据
     * 
     * @param ih
     * @param position
     */
    private void loadItem(final SingleImageHolder ih, final int position) {
        // The default image is set first, so a recycled cell shows it until the new download
        // completes; it also stays when there is no data or no URL.
        ih.icon.setImageResource(R.drawable.image_default_advs_homepage);
        if (data != null && !data.isEmpty()) {
            final FloorEntity2 fe2 = getItem(position);

            if (fe2 != null) {
                if (!TextUtils.isEmpty(fe2.getImage())) {
                    ImageLoader.getInstance().displayImage(fe2.getImage(), ih.icon);
                }
            }
        }
        // Sizing runs on every bind, placeholders included, so every cell gets the same
        // dimensions.
        initItemParams(ih.icon);
    }
    

    @Override
    public int getCount() {
        // With a null or empty list this returns 3, and getItem then returns null for each of
        // those positions.
        return data != null && !data.isEmpty() ? data.size() : DEFAULT_COUNT;
    }

    @Override
    public FloorEntity2 getItem(int position) {
        return data != null && !data.isEmpty() ? (FloorEntity2) data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleImageHolder ssh = null;
        if (convertView == null) {
            ssh = new SingleImageHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.yh_item_for_screen, parent, false);
            ssh.icon = (ImageView) convertView.findViewById(R.id.iv_yh_center);

            convertView.setTag(ssh);
        }
        else {
            ssh = (SingleImageHolder) convertView.getTag();
        }

        loadItem(ssh, position);

        return convertView;
    }

    /**
     * 设置数据源
     * 
     * @param data
     */
    public void setDataSource(final List data) {
        this.data = data;
        notifyDataSetChanged();
    }

}
