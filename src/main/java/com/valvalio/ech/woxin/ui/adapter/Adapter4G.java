/*
 * Fills a grid of cells from FloorEntity2 items, each cell showing a thumbnail, a name and a
 * content line. While no data is set, getCount reports four cells, so placeholders with the
 * default icon and empty texts are drawn. getView reuses recycled views through an
 * ImageGridHolder, and loadItem resets every cell before binding the item at that position.
 * setDataSource replaces the list and triggers a redraw.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FloorEntity2;
import com.valvalio.ech.woxin.utils.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Adapter4G extends BaseAdapter {

    /**
     * Number of placeholder cells getCount reports while data is null or empty.
     */
    private static final int DEFAULT_COUNT = 4;
    private List             data;

    /**
     * 初始化项目数据
     * 
     * @param ih
     * @param position
     */
    private void loadItem(final ImageGridHolder ih, final int position) {
        // Resetting runs before any binding, so a recycled cell never keeps the star, arrow, image
        // or texts of the position it showed before.
        resetLines(ih, position);
        // Cancelling the pending load for this ImageView stops a slow download started for the
        // previous position from replacing the new image later.
        ImageLoader.getInstance().cancelDisplayTask(ih.thumbnail);
        ih.thumbnail.setImageResource(R.drawable.icon_default);
        ih.title.setText(null);
        ih.subtitle.setText(null);
        if (data != null && !data.isEmpty()) {
            final FloorEntity2 fe2 = getItem(position);
            if (fe2 != null) {
                // An empty image URL leaves the default icon set above in place.
                if (!TextUtils.isEmpty(fe2.getImage())) {
                    ImageLoader.getInstance().displayImage(fe2.getImage(), ih.thumbnail);
                }
                ih.title.setText(fe2.getName());
                ih.subtitle.setText(fe2.getContents());
            }
        }
    }

    /**
     * 隐藏箭头，偶数位置显示星标
     * 
     * @param ih
     * @param position
     */
    private void resetLines(final ImageGridHolder ih, final int position) {
        ih.arrow.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ih.arrow.getLayoutParams();
        // Stars alternate by position: positions 0 and 2 show one, positions 1 and 3 hide it.
        if (position % 2 == 0) {
            ih.star.setVisibility(View.VISIBLE);
        }
        else {
            ih.star.setVisibility(View.GONE);
        }
    }

    /**
     * 根据位置设置左侧线条的上下边距
     * 
     * @param lineImageView
     * @param position
     */
    private void setLeftLineParams(final ImageView lineImageView, final int position) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lineImageView.getLayoutParams();
        // Position 1 gets a 2 dp top margin and the last position a 7 dp bottom margin, both
        // scaled by the screen density; at density 2.0 that is 4 px and 14 px. Every other
        // position has both margins cleared, so a recycled view does not keep them.
        if (position == 1) {
            lp.topMargin = (int) (2.0F * DisplayUtil.getDensity());
            lp.bottomMargin = 0;
        }
        else if (position == getCount() - 1) {
            lp.topMargin = 0;
            lp.bottomMargin = (int) (7.0F * DisplayUtil.getDensity());
        }
        else {
            lp.topMargin = 0;
            lp.bottomMargin = 0;
        }
        lineImageView.setLayoutParams(lp);
    }

    @Override
    public int getCount() {
        // With a null or empty list this returns 4, and getItem then returns null for each of
        // those placeholder positions.
        return data != null && !data.isEmpty() ? data.size() : DEFAULT_COUNT;
    }

    @Override
    public FloorEntity2 getItem(int position) {
        return data != null && !data.isEmpty() ? (FloorEntity2) data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageGridHolder ih = null;
        if (convertView == null) {
            ih = new ImageGridHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.image_and_text_with_lines_for_screen, parent, false);
            ih.thumbnail = (ImageView) convertView.findViewById(R.id.image_and_text_0);
            ih.title = (TextView) convertView.findViewById(R.id.image_and_text_1);
            ih.subtitle = (TextView) convertView.findViewById(R.id.image_and_text_2);
            ih.badge = (ImageView) convertView.findViewById(R.id.image_and_text_badge);
            ih.star = (ImageView) convertView.findViewById(R.id.image_and_text_star);
            ih.arrow = (ImageView) convertView.findViewById(R.id.image_and_text_arrow);
            ih.flag = (ImageView) convertView.findViewById(R.id.image_and_text_flag);
            convertView.setTag(ih);
        }
        else {
            ih = (ImageGridHolder) convertView.getTag();
        }

        loadItem(ih, position);

        return convertView;
    }

    /**
     * 设置数据源
     * 
     * @param data
     */
    public void setDataSource(final List data) {
        // notifyDataSetChanged makes the grid call getView again for the new list, which also
        // covers switching between placeholders and real items.
        this.data = data;
        notifyDataSetChanged();
    }

}
