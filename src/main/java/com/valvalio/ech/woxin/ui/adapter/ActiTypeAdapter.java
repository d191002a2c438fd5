/*
 * Shows a list of SimpleInfo names as type labels and gives the one at selIndex the selected
 * background. setSelIndex moves the highlight and redraws, and setDataSource replaces the list.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.SimpleInfo;

import java.util.List;

/**
 * 活动类型显示适配器
 */
public class ActiTypeAdapter extends BaseAdapter
{
	private Context context;
	
	private List preActTypeList;
	
	/**
	 * Position of the highlighted label; the one-argument constructor leaves it at 0, so the first
	 * label starts out selected.
	 */
	private int selIndex;

	public ActiTypeAdapter(Context context)
	{
		this.context = context;
	}

	public ActiTypeAdapter(Context context, final List commonDataList, int selIndex)
	{
		this.context = context;
		this.preActTypeList = commonDataList;
		this.selIndex = selIndex;
	}

	@Override
	public int getCount()
	{
		return preActTypeList == null ? 0 : preActTypeList.size();
	}

	@Override
	public SimpleInfo getItem(int position)
	{
		return preActTypeList == null ? null : (SimpleInfo) preActTypeList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	public int getSelIndex() {
		return selIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LabelHolder holder = null;
		if (convertView == null)
		{
			holder = new LabelHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_acti_type, parent, false);
			holder.typeText = (TextView) convertView.findViewById(R.id.btn_acti_type);
			convertView.setTag(holder);
		} else
		{
			holder = (LabelHolder) convertView.getTag();
		}

		if (preActTypeList != null && !preActTypeList.isEmpty())
		{
			// The unselected background is written first, so a recycled view that was selected
			// loses its highlight before position is compared with selIndex.
			holder.typeText.setBackgroundResource(R.drawable.acti_type_un_sel_big_bg);
			if(position == selIndex)
			{
				holder.typeText.setBackgroundResource(R.drawable.acti_type_sel_big_bg);
			}
			SimpleInfo actType = (SimpleInfo) preActTypeList.get(position);
			if (actType != null)
			{
				String name = actType.getName();
				// An empty or null name leaves the label text as it was.
				if (!TextUtils.isEmpty(name))
				{
					holder.typeText.setText(name);
				}
			}
		}
		return convertView;
	}

	/**
	 * 设置绑定数据源
	 */
	public void setDataSource(List actInfos)
	{
		if (actInfos != null)
		{
			this.preActTypeList = actInfos;
		}

		notifyDataSetChanged();
	}
	
	public void setSelIndex(int selIndex) {
		// -1 is ignored, so this method cannot clear the selection. Any other value, even one past
		// the end of the list, is stored and triggers a redraw.
		if(-1 != selIndex)
		{
			this.selIndex = selIndex;
			notifyDataSetChanged();
		}
	}

}
