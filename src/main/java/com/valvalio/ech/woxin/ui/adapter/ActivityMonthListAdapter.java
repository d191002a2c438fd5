/*
 * Binds a list of ActivityInfo entries to rows that each show an icon, a title and a subscribe
 * button. Button clicks go to a MonthClickListener built with this adapter and the row position.
 * The list can be swapped through setLs, which does not call notifyDataSetChanged itself, so the
 * caller must request the redraw.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.ActivityInfo;
import com.valvalio.ech.woxin.utils.WebViewLauncher;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint({ "SimpleDateFormat", "ViewHolder" })
public class ActivityMonthListAdapter extends BaseAdapter {

    Context context;

    private List        ls;

    public ActivityMonthListAdapter(List ls, Context context){
        this.context = context;
        this.ls = ls;
    }

    @Override
    public int getCount() {
        return ls.size();
    }

    @Override
    public Object getItem(int position) {
        return ls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List getLs() {
        return ls;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call makes a fresh holder and inflates a fresh row, ignoring convertView, so no
        // state from an earlier position can carry into this row; the holder is still stored as
        // the view tag.
        final MonthListHolder holder = new MonthListHolder(this);
        convertView = LayoutInflater.from(context)
                .inflate(R.layout.activity_month_list_item, parent, false);
        holder.icon = (ImageView) convertView.findViewById(R.id.imageview_month_list_icon);
        holder.nameText = (TextView) convertView.findViewById(R.id.textview_month_list_name);
        holder.actionButton = (Button) convertView.findViewById(R.id.button_month_list_button);
        convertView.setTag(holder);
        // With a null or empty list the inflated row is returned blank: no title, no image and no
        // click listener.
        if (ls != null && !ls.isEmpty()) {
            ActivityInfo ai = (ActivityInfo) ls.get(position);
            // Only http URLs go to the image loader; for any other value the icon keeps the
            // layout's own drawable and its tag stays unset.
            if (WebViewLauncher.isHttpUrl(ai.getImageUrl())) {
                ImageLoader.getInstance().displayImage(ai.getImageUrl(), holder.icon);
                holder.icon.setTag(ai.getImageUrl());
            }
            holder.nameText.setText(ai.getfTitle());
            // A non-null concern id marks the activity as already subscribed, so the button shows
            // the disabled label; otherwise it shows the enabled label and accepts clicks.
            if (ai.getfActivityConcernPkid() != null) {
                holder.actionButton.setText("已经订阅");
                holder.actionButton.setEnabled(false);
            }
            else {
                holder.actionButton.setText("立即订阅");
                holder.actionButton.setEnabled(true);
            }
            // The activity's pkid is stored on the button as its tag, alongside the position
            // handed to the listener.
            holder.actionButton.setTag(ai.getfPkid());
            holder.actionButton.setOnClickListener(new MonthClickListener(this, position));
        }
        return convertView;
    }

    public void setLs(List ls) {
        this.ls = ls;
    }

}
