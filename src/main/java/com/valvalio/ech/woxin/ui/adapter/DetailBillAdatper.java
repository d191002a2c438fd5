/*
 * Binds a list of Triple items to radio-button rows, with each item's second value as the label
 * and the checked state read from a map keyed by position. getView reuses recycled rows through a
 * RadioItemHolder kept in the view tag. It attaches a DetailBillClickListener that holds this
 * adapter, the position and the holder. Row 0 shows as checked until isClick becomes true.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.Triple;

import java.util.HashMap;
import java.util.List;

public class DetailBillAdatper extends ArrayAdapter {
    /**
     * 上下文环境
     */
    private Context mContext;
    /**
     * Keys are positions as strings, for example "3". getView stores false for any position it
     * finds missing, so the map fills as rows are drawn.
     */
    HashMap states = new HashMap();//动态控制单选按钮的选中状态
    boolean isClick = false;//是否被点击
    OnItemSelectedListener onItemClickListener;

    public DetailBillAdatper(Context context, int result, List bufferedInputStreams) {
        super(context, result, bufferedInputStreams);
        mContext = context;
    }

    private void initData(RadioItemHolder holderView, Triple data) {
        String name = data.getSecond();
        holderView.label.setText(name);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //持有与当前条目相对应的布局控件
        final RadioItemHolder viewHolder;

        if (null == convertView) {
            viewHolder = new RadioItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_radiobutton, parent, false);
            viewHolder.label = (TextView) convertView.findViewById(R.id.radio_label);
            convertView.setTag(viewHolder);
            // The holder was already stored as the tag, but the tag is the same object, so this
            // later assignment is still seen when the row is reused.
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.local_tel_list);

        } else {
            viewHolder = (RadioItemHolder) convertView.getTag();
        }

        //初始化数据
        final Triple data = (Triple) getItem(position);
        initData(viewHolder, data);
        convertView.setOnClickListener(new DetailBillClickListener(this, position, viewHolder));

        boolean check;
        if (states.get(String.valueOf(position)) == null || ((Boolean) states.get(String.valueOf(position)) == false)) {
            check = false;
            states.put(String.valueOf(position), false);
        } else {
            check = true;
        }
        viewHolder.radioButton.setChecked(check);
        // This overrides the map for row 0: while nothing has been clicked, row 0 is checked even
        // if its entry is false.
        if (position == 0 && (isClick == false)) {
            viewHolder.radioButton.setChecked(true);
        }

        return convertView;
    }

    public void setOnItemClickListener(OnItemSelectedListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

}
