/*
 * Binds a list of UserProfile records to activity cards. For each card, getView reads balance as
 * the icon URL, remark as the hot flag, level as the button style, mobile as the title and phoneNo
 * as the detail line. The adapter is also its own ImageLoadingListener: each icon is tagged with
 * the URL it is loading, and the callbacks apply a bitmap or the placeholder only while that tag
 * still matches. setDataSoure swaps the list and refreshes the view.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserProfile;
import com.valvalio.ech.woxin.utils.DisplayUtil;
import com.valvalio.ech.woxin.utils.WebViewLauncher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 公告、活动列表适配器
 */
public class ActiInfoAdapter extends BaseAdapter implements ImageLoadingListener
{
    private Context mContext;

    /**
     * Raw list whose items getItem and getView cast to UserProfile; a null list counts as empty.
     */
    private List   prefInfoList;
    
    /**
     * Evaluates to 408; ACTI_JOIN_CODE evaluates to 816.
     */
    public static final int ACTI_NOTITY_CODE = 8 * 51;	//活动公告及大赛id列表code
    
    public static final int ACTI_JOIN_CODE	= 8 * 102;//活动报名id列表code

    public ActiInfoAdapter(Context context)
    {
        mContext = context;
    }

    public ActiInfoAdapter(Context context, final List commonDataList)
    {
        mContext = context;
        this.prefInfoList = commonDataList;
    }

    @Override
    public int getCount()
    {
        return prefInfoList == null ? 0 : prefInfoList.size();
    }

    @Override
    public UserProfile getItem(int position)
    {
        // Items that are not UserProfile make this cast throw ClassCastException.
        return prefInfoList == null ? null : (UserProfile) prefInfoList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Rows reuse convertView and its holder. Theme text, detail text, colour and button are
     * written for every row, so a recycled row does not keep what it had before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CardHolder holder = null;
        if (convertView == null)
        {
            holder = new CardHolder();
            // Inflating with the parent and false takes layout params from the parent without
            // attaching the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_acti_coll, parent, false);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_acti_face);	//活动小图画像
            holder.hotView = convertView.findViewById(R.id.viw_acti_hot);	//活动热门标志
            holder.themeText = (TextView) convertView.findViewById(R.id.tv_acti_theme);	//活动名字
            holder.detailText = (TextView) convertView.findViewById(R.id.tv_theme_detail);	//活动主题
            holder.themeButton = (Button) convertView.findViewById(R.id.btn_acti_theme);	//活动状态设置
            holder.divider = convertView.findViewById(R.id.divider);	//间隔线
            convertView.setTag(holder);
        } else
        {
            holder = (CardHolder) convertView.getTag();
        }

        if (prefInfoList != null && !prefInfoList.isEmpty())
        {
            UserProfile actInfo = (UserProfile)prefInfoList.get(position);
            if (actInfo != null)
            {
                String balance = actInfo.getBalance();
                // The placeholder is set before the load, so a recycled row does not show its
                // previous icon while the new one loads; the tag records which URL this view now
                // expects.
                if(WebViewLauncher.isHttpUrl(balance))
                {
                	holder.iconView.setImageResource(R.drawable.impresa_homepage_icon_nopic);
    				holder.iconView.setTag(balance);
    				ImageLoader.getInstance().displayImage(balance, holder.iconView, this);
                }
				else
				{
					holder.iconView.setImageResource(R.drawable.impresa_homepage_icon_nopic);
				}
                
                String remark = actInfo.getRemark();
                // The badge is hidden first and shown only for the exact string "true", so a
                // recycled row drops an earlier badge.
                holder.hotView.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(remark) && remark.equals("true"))
                {
                	holder.hotView.setVisibility(View.VISIBLE);
                }
                
                String level = actInfo.getLevel();
                if (!TextUtils.isEmpty(level))
                {
                	// Level "0" gets blue text and the join button. Any other level gets
                	// orange text and the reminder button.
                	if ("0".equals(level))//未报名
					{
						holder.themeText.setTextColor(Color.parseColor("#4979df"));
						holder.themeButton.setBackgroundResource(R.drawable.pay_btn_ok_normal_selector);
						holder.themeButton.setText("立即参加");
					}
					else
					{
						holder.themeText.setTextColor(Color.parseColor("#e86026"));
						holder.themeButton.setBackgroundResource(R.drawable.reading_btn_share_selector);
						holder.themeButton.setText("设置提醒");
					}
                }
                else
                {
                	// A missing level gets the same orange text and reminder button as a non-zero
                	// level.
                	holder.themeText.setTextColor(Color.parseColor("#e86026"));
                	holder.themeButton.setBackgroundResource(R.drawable.reading_btn_share_selector);
                	holder.themeButton.setText("设置提醒");
                }
                String mobile = actInfo.getMobile();
                if(!TextUtils.isEmpty(mobile))
                {
                	holder.themeText.setText(mobile);
                }
                else
                {
                	holder.themeText.setText("");
                }
                
                String resCash = actInfo.getPhoneNo();
					
                if(!TextUtils.isEmpty(resCash))
                {
                	holder.detailText.setText(resCash);
                }
                else
                {
                	holder.detailText.setText("");
                }
            }
            
	        // The last row gets a taller divider: at density 2.0 it is Math.round(2.0*75) = 150
	        // px, against 30 px for the other rows.
	        if(position == prefInfoList.size()-1)
			{
				// The divider must sit in a LinearLayout, because its layout params are cast to
				// LinearLayout.LayoutParams.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
				params.height = Math.round(DisplayUtil.getDensity()*75);
				holder.divider.setLayoutParams(params);
			}else
			{
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
				params.height = Math.round(DisplayUtil.getDensity()*15);
				holder.divider.setLayoutParams(params);
			}
        }
        return convertView;
    }

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		
	}

	/**
	 * Applies the bitmap only if the view's tag still equals the loaded URI; a view recycled onto
	 * another URL has a different tag and keeps its newer image.
	 */
	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		// arg1 is the icon view passed to displayImage, which is why it can be cast to ImageView.
		if (arg1 != null) 
		{
			Object tag = arg1.getTag();
			if (tag instanceof String) 
			{
				String s = (String) tag;
				
				if (s != null && s.equals(arg0)) 
				{
					((ImageView)arg1).setImageBitmap(arg2);
				}
			}
		}
	}

	/**
	 * Uses the same tag check as onLoadingComplete, but puts the placeholder back when a load
	 * fails.
	 */
	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		if (arg1 != null) 
		{
			Object tag = arg1.getTag();
			if (tag instanceof String) 
			{
				String s = (String) tag;
				
				if (s != null && s.equals(arg0)) 
				{
					((ImageView)arg1).setImageResource(R.drawable.impresa_homepage_icon_nopic);
				}
			}
		}
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		
	}
	
	/**
     * 设置绑定数据源
     */
    public void setDataSoure(List actInfos)
    {
    	// A null argument keeps the current list, but notifyDataSetChanged still runs.
    	if (actInfos != null)
    	{
    		this.prefInfoList = actInfos;
    	}
    	
    	notifyDataSetChanged();
    }
}
