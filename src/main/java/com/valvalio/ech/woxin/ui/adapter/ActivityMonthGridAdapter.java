/*
 * Renders one month of CalendarDay cells in a grid. Each cell shows its day, and its background
 * comes from its type (0, 1, 2 or 4) unless isAttion is set, in which case the attention icon
 * shows instead. The cell at curIndex uses light backgrounds with white text; every other cell
 * uses grey text, and a curIndex of -1 styles all cells that way. setCurIndex and setLs only
 * change fields, so the caller must call notifyDataSetChanged before the grid redraws.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.CalendarDay;

import java.util.List;

/**
 * 活动月历网格适配器
 */
public class ActivityMonthGridAdapter extends BaseAdapter
{
    private Context mContext;

    /**
     * Raw list whose items getView casts to CalendarDay; it must not be null, because getCount
     * calls size() on it.
     */
    private List days;
    
    /**
     * Position of the highlighted day, or -1 for none; getView compares it with each position.
     */
    private int curIndex;

    public ActivityMonthGridAdapter(List daysList, Context context, int curIndex)
    {
        mContext = context;
        this.days = daysList;
        this.curIndex = curIndex;
    }


    @Override
    public int getCount()
    {
        return days.size();
    }

    public int getCurIndex() {
		return curIndex;
	}
    
    /**
     * Returns null and an id of 0 for every position; the day data is read straight from the list,
     * and outside callers reach it through getLs.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    public List getLs() {
		return days;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ActivityMonthGridHolder holder;
        if(convertView == null)
        {
            // The holder is built with this adapter and cached as the view's tag, so recycled
            // cells skip the findViewById lookups.
            holder = new ActivityMonthGridHolder(this);
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_month_grid, parent, false);
            holder.dayText = (TextView) convertView.findViewById(R.id.tv_calendar_day);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_month_item);
            holder.dayLayout  = (RelativeLayout) convertView.findViewById(R.id.rl_calendar_day);
            holder.attentionIcon = (ImageView) convertView.findViewById(R.id.iv_month_attention);
            
            convertView.setTag(holder);
        }else
        {
            holder = (ActivityMonthGridHolder) convertView.getTag();
        }
        
	    // The day text is rewritten on every bind, so a recycled cell shows the day of its new
	    // position.
	    holder.dayText.setText(((CalendarDay)days.get(position)).getDay());//获取day
	    
	    // With no current day, every cell gets the same grey styling as the non-current branch
	    // further down.
	    if(curIndex == -1)
        {
        	int type = ((CalendarDay)days.get(position)).getType();
        	// An attention day ignores its type and gets the plain month background, grey text and
        	// the visible icon.
        	if(((CalendarDay)days.get(position)).isAttion())
            {
            	holder.itemLayout.setBackgroundResource(R.drawable.calendar_month_bg);
            	holder.dayText.setTextColor(Color.parseColor("#888888"));
            	holder.attentionIcon.setVisibility(View.VISIBLE);	
            }else
        	{
            	// Type 0 gives the default background, 1 lbg, 2 tbg and 4 bbg, and each of them
            	// hides the icon. Any other type, such as 3, falls to default and leaves the
            	// background, colour and icon as the recycled cell had them.
            	switch (type)
    	        {
    	        case 0:
    	        	holder.itemLayout.setBackgroundResource(R.drawable.activity_month_def_bg);
    	        	holder.dayText.setTextColor(Color.parseColor("#888888"));
    	        	holder.attentionIcon.setVisibility(View.GONE);
    	        	break;

    	        case 1:
    	        	holder.itemLayout.setBackgroundResource(R.drawable.calendar_month_lbg);
    	        	holder.dayText.setTextColor(Color.parseColor("#888888"));
    	        	holder.attentionIcon.setVisibility(View.GONE);
    	        	break;
    	        case 2:
    	        	holder.itemLayout.setBackgroundResource(R.drawable.calendar_month_tbg);
    	        	holder.dayText.setTextColor(Color.parseColor("#888888"));
    	        	holder.attentionIcon.setVisibility(View.GONE);
    	        	break;
    	        case 4:
    	        	holder.itemLayout.setBackgroundResource(R.drawable.calendar_month_bbg);
    	        	holder.dayText.setTextColor(Color.parseColor("#888888"));
    	        	holder.attentionIcon.setVisibility(View.GONE);
    	        	break;
    	        default:
    	        	break;
    	        } 
        	}
            
        }else if(position == curIndex)
        {
        	// Example: with curIndex 5, day 5 of type 1 without attention gets
        	// calendar_month_light_bg, white text and no icon.
        	int type = ((CalendarDay)days.get(position)).getType();
        	if(((CalendarDay)days.get(position)).isAttion())
            {
            	// A highlighted attention day uses the selected background and white text, and
            	// still shows the icon.
            	holder.itemLayout.setBackgroundResource(R.drawable.calendar_month_sbg);
            	holder.dayText.setTextColor(Color.parseColor("#ffffff"));
            	holder.attentionIcon.setVisibility(View.VISIBLE);
            	
            }else
            {
            	// Uses the same type mapping with the light backgrounds: type 2 gives light_top
            	// and type 4 gives light_bottom.
            	switch (type)
    	        {
    	        case 0:
    	        	holder.itemLayout.setBackgroundResource(R.drawable.activity_month_def_light_bg);
    	        	holder.dayText.setTextColor(Color.parseColor("#ffffff"));
    	        	holder.attentionIcon.setVisibility(View.GONE);
    	        	break;

    	        case 1:
    	        	holder.itemLayout.setBackgroundResource(R.drawable.calendar_month_light_bg);
    	        	holder.dayText.setTextColor(Color.parseColor("#ffffff"));
    	        	holder.attentionIcon.setVisibility(View.GONE);
    	        	break;
    	        case 2:
    	        	holder.itemLayout.setBackgroundResource(R.drawable.calendar_month_light_top_bg);
    	        	holder.dayText.setTextColor(Color.parseColor("#ffffff"));
    	        	holder.attentionIcon.setVisibility(View.GONE);
    	        	break;
    	        case 4:
    	        	holder.itemLayout.setBackgroundResource(R.drawable.calendar_month_light_bottom_bg);
    	        	holder.dayText.setTextColor(Color.parseColor("#ffffff"));
    	        	holder.attentionIcon.setVisibility(View.GONE);
    	        	break;
    	        default:
    	        	break;
    	        } 
            }
        	
        }else
        {
        	// Covers every cell other than curIndex once a day is selected; for example, day 3 of
        	// type 2 gets calendar_month_tbg and grey text.
        	int type = ((CalendarDay)days.get(position)).getType();
        	if(((CalendarDay)days.get(position)).isAttion())
            {
            	holder.itemLayout.setBackgroundResource(R.drawable.calendar_month_bg);
            	holder.dayText.setTextColor(Color.parseColor("#888888"));
            	holder.attentionIcon.setVisibility(View.VISIBLE);
            	
            	
            }else
            {
            	switch (type)
    	        {
    	        case 0:
    	        	holder.itemLayout.setBackgroundResource(R.drawable.activity_month_def_bg);
    	        	holder.dayText.setTextColor(Color.parseColor("#888888"));
    	        	holder.attentionIcon.setVisibility(View.GONE);
    	        	break;

    	        case 1:
    	        	holder.itemLayout.setBackgroundResource(R.drawable.calendar_month_lbg);
    	        	holder.dayText.setTextColor(Color.parseColor("#888888"));
    	        	holder.attentionIcon.setVisibility(View.GONE);
    	        	break;
    	        case 2:
    	        	holder.itemLayout.setBackgroundResource(R.drawable.calendar_month_tbg);
    	        	holder.dayText.setTextColor(Color.parseColor("#888888"));
    	        	holder.attentionIcon.setVisibility(View.GONE);
    	        	break;
    	        case 4:
    	        	holder.itemLayout.setBackgroundResource(R.drawable.calendar_month_bbg);
    	        	holder.dayText.setTextColor(Color.parseColor("#888888"));
    	        	holder.attentionIcon.setVisibility(View.GONE);
    	        	break;
    	        default:
    	        	break;
    	        } 
            }
        	
        }
        
        
        return convertView;
    }
    
    public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}
    
    public void setLs(List ls) {
		this.days = ls;
	}
}
