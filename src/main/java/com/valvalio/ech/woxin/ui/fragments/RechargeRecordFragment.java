/*
 * Fragment that lists the recharge records handed to newInstance, or shows an empty-state layout
 * when there are none. The list sits in a field set before attachment, and onCreateView builds the
 * views, attaches the adapter and picks which layout to show. Records are not kept in arguments,
 * so a fragment recreated by the system starts with the empty default list.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseSuperFragment;
import com.valvalio.ech.woxin.ui.adapter.RechargeRecordListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordFragment extends BaseSuperFragment{

	private List records = new ArrayList();
	private ListView recordListView;
	private RechargeRecordListAdapter rechargeAdapter;
	private LinearLayout listLayout;
	private LinearLayout emptyLayout;
	
	private void initViews(View view)
	{
		emptyLayout = (LinearLayout) view.findViewById(R.id.rec_empty_layout);
		listLayout = (LinearLayout) view.findViewById(R.id.rec_list_layout);
		recordListView = (ListView) view.findViewById(R.id.listview);
		rechargeAdapter = new RechargeRecordListAdapter(getActivity());
		recordListView.setAdapter(rechargeAdapter);
	}
	
	public static final RechargeRecordFragment newInstance(List list)
	{
		RechargeRecordFragment recFragment = new RechargeRecordFragment();
		recFragment.setRecords(list);
		return recFragment;
	}
	
	/**
	 * The adapter gets records only when the list is non-empty. setRecords must not be given null,
	 * since size() is called on the list here.
	 */
	private void updateView()
	{
		System.out.println("recRecList" + records.size());
		if(!records.isEmpty())
		{
			emptyLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
			rechargeAdapter.setDataSource(records);
		}
		else{
			emptyLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
		}
	}
	
	public List getRecords() {
		return records;
	}

	public void setRecords(List records) {
		this.records = records;
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		records = getRecords();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.rec_item_fragment, container,
				false);
		initViews(view);
		updateView();
		return view;
	}
}
