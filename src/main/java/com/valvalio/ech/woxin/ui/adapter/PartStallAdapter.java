/*
 * Shows part-stall records as nine-column rows. The data list stays unset until setDataSource
 * supplies one, and every accessor treats a missing list as empty. getView reuses or inflates a
 * row, caches the nine column views in a holder, and writes each PartStallInfo field through
 * displayText, so most columns with no value are cleared on recycled rows.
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
import com.valvalio.ech.woxin.model.PartStallInfo;

import java.util.List;

public class PartStallAdapter extends BaseAdapter {
	private Context mContext;
	private List partStallInfoList;
	public PartStallAdapter(Context mContext){
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return partStallInfoList == null ? 0 : partStallInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list is set or it is empty; otherwise the element at position, cast
		// to PartStallInfo.
		return partStallInfoList != null && !partStallInfoList.isEmpty() ? (PartStallInfo) partStallInfoList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return partStallInfoList == null ? 0 : position;
	}

	@Override
	public View getView(int position, View CurrentView, ViewGroup ParentView) {
		DetailRowHolder holder;
		// View-holder reuse: the nine column views are looked up once per inflated row and kept in
		// its tag.
		if (CurrentView == null){
			holder = new DetailRowHolder();
			CurrentView = LayoutInflater.from(mContext).inflate(R.layout.flow_listitem_partstall, ParentView,false);
			holder.column1 = (TextView)CurrentView.findViewById(R.id.row_parstall_column1);
			holder.column2 = (TextView)CurrentView.findViewById(R.id.row_parstall_column2);
			holder.column3 = (TextView)CurrentView.findViewById(R.id.row_parstall_column3);
			holder.column4 = (TextView)CurrentView.findViewById(R.id.row_parstall_column4);
			holder.column5 = (TextView)CurrentView.findViewById(R.id.row_parstall_column5);
			holder.column6 = (TextView)CurrentView.findViewById(R.id.row_parstall_column6);
			holder.column7 = (TextView)CurrentView.findViewById(R.id.row_parstall_column7);
			holder.column8 = (TextView)CurrentView.findViewById(R.id.row_parstall_column8);
			holder.column9 = (TextView)CurrentView.findViewById(R.id.row_parstall_column9);
			CurrentView.setTag(holder);
		}else {
			holder = (DetailRowHolder)CurrentView.getTag();
		}
		if(partStallInfoList != null && !partStallInfoList.isEmpty() ){
			PartStallInfo info = (PartStallInfo)partStallInfoList.get(position);
			if(info!=null){
				displayText(holder.column1, info.getFirstColumn());
				displayText(holder.column2, info.getSecondColumn());
				displayText(holder.column3, info.getThirdColumn());
				displayText(holder.column4, info.getFourthColumn());
				try {
					// Columns five and seven get the currency suffix appended, e.g. "12.5" becomes
					// "12.5元", so displayText always receives non-empty text for them.
					displayText(holder.column5, info.getFifthColumn() + "元");
					displayText(holder.column7, info.getSeventhColumn() + "元");
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				displayText(holder.column6, info.getSixthColumn());
				displayText(holder.column8, info.getEighthColumn());
				displayText(holder.column9, info.getNinthColumn());
			}
		}
		return CurrentView;
	}
    /**
     * Null or empty text clears the view, so a recycled row never keeps another row's value.
     */
    private void displayText(TextView view,String text){
    	if(!TextUtils.isEmpty(text))
    		view.setText(text);
    	else
    		view.setText("");
    }
    
	/**
	 * A null argument is ignored and the current list and rows stay as they were; otherwise the
	 * given list object is used directly and the view refreshed.
	 */
	public void setDataSource(List partStall){
		if(partStall!=null){
			this.partStallInfoList = partStall;
			this.notifyDataSetChanged();
		}
	}
}
