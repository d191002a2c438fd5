package com.valvalio.ech.woxin.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseSuperFragment;
import com.valvalio.ech.woxin.ui.adapter.DoBusinessHistoryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DoBusinessFragment extends BaseSuperFragment {
	
	private TextView headerText;
	private LinearLayout progressLayout;
	private View moreView;
	private ListView historyListView;
	private DoBusinessHistoryListAdapter historyAdapter;
	private LinearLayout contentLayout;
	private LinearLayout emptyLayout;
	private List records;
	
	private void initViews(View rootView) {
		contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
		progressLayout=(LinearLayout)rootView.findViewById(R.id.ll_progress);
		progressLayout.setVisibility(View.GONE);
		
		
		moreView = rootView.findViewById(R.id.iv_more);
		moreView.setVisibility(View.GONE);
		historyListView = (ListView) rootView.findViewById(R.id.lv_dobusiness);
		
		historyAdapter = new DoBusinessHistoryListAdapter(getActivity());
		
		historyListView.setAdapter(historyAdapter);

		headerText = (TextView) rootView.findViewById(R.id.txt_header);
		headerText.setText(R.string.do_business_title);
		
	}
	
	public static final DoBusinessFragment newInstance(List records)
	{
		DoBusinessFragment fragment=new DoBusinessFragment();
		fragment.setRecords(records);
		return fragment;
	}
	
	private void updateView() {
		
		System.out.println("recRecList"+records.size());
		
		if (!records.isEmpty()) {
			
			
			contentLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			historyAdapter.setDataSource(records);
		} else {
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	public List getRecords() {
		return records;
	}

	public void setRecords(List records) {
		this.records = records;
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		records=getRecords();
		if (records == null) {
			records = new ArrayList();
		}
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_do_business,
				container, false);
		initViews(rootView);

		updateView();
		return rootView;
	}
}
