/*
 * Shows PayDetail entries as blocks of four label-value rows, putting name, status, value and date
 * into the second text of each TwoHorizontalText row. The list stays null until setDataSource
 * supplies one, and getCount and getItem treat that as empty. getView reuses rows through a cached
 * holder.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.PayDetail;
import com.valvalio.ech.woxin.ui.widget.TwoHorizontalText;

import java.util.List;

public class ScoreMAdapter extends BaseAdapter {
	private Context mContext;
	private List scoreMList; 
	public ScoreMAdapter(Context context){
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return scoreMList == null ? 0 : scoreMList.size();
	}

	@Override
	public Object getItem(int position) {
		// Null when no list is set or it is empty; otherwise the entry at position.
		return scoreMList != null && !scoreMList.isEmpty() ?
				(PayDetail)scoreMList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View CurrentView, ViewGroup ParentView) {
		FourRowHolder holder;
		// The four row widgets are looked up once per inflated view and kept in its tag.
		if (CurrentView == null) {
			holder = new FourRowHolder();
			CurrentView = LayoutInflater.from(mContext).inflate(
					R.layout.item_score_month, ParentView, false);
			holder.firstRow = (TwoHorizontalText)CurrentView.findViewById(R.id.score_row_one);
			holder.secondRow = (TwoHorizontalText)CurrentView.findViewById(R.id.score_row_two);
			holder.thirdRow = (TwoHorizontalText)CurrentView.findViewById(R.id.score_row_three);
			holder.fourthRow = (TwoHorizontalText)CurrentView.findViewById(R.id.score_row_four);
			CurrentView.setTag(holder);
		} else {
			holder = (FourRowHolder)CurrentView.getTag();
		}
		if(scoreMList != null && !scoreMList.isEmpty()){
			PayDetail mScoreM= (PayDetail)scoreMList.get(position);
			if(mScoreM != null){
				String detailNum = mScoreM.getName();
				String scoreN = mScoreM.getStatus();
				String scoreType = mScoreM.getValue();
				String scoreDate = mScoreM.getDate();
				// Each field is written only when non-empty; an empty field leaves that row's
				// second text unchanged.
				if(!TextUtils.isEmpty(detailNum)){
					holder.firstRow.setSecondText(detailNum);
				}
				if(!TextUtils.isEmpty(scoreN)){
					holder.secondRow.setSecondText(scoreN);
				}
				if(!TextUtils.isEmpty(scoreType)){
					holder.thirdRow.setSecondText(scoreType);
				}
				if(!TextUtils.isEmpty(scoreDate)){
					holder.fourthRow.setSecondText(scoreDate);
				}
			}
		}
		return CurrentView;
	}
	
	/**
	 * A null argument is ignored without a refresh; otherwise the given list replaces the current
	 * one and the view is redrawn.
	 */
	public void setDataSource(List scoreMData){
		if(scoreMData != null){
			this.scoreMList = scoreMData;
			this.notifyDataSetChanged();
		}
	}
}
