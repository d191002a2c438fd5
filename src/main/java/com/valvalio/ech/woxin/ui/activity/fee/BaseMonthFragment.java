/*
 * Shows one month's consumption bill inside a pager page. The month string comes from the
 * arguments set by newInstance; onCreateView binds the views, and setupList either reuses data
 * already held for that month or calls requestBill, which hands a BalanceDetailResolver to
 * HttpRequestClient. Replies come back through MonthFragmentHandler, which calls handleBillData or
 * showError. A missing network posts MonthLoadErrorRunnable instead. The loading layout's retry
 * click re-enters requestBill through MonthRetryClickListener.
 */
package com.valvalio.ech.woxin.ui.activity.fee;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.SectionData;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseSuperFragment;
import com.valvalio.ech.woxin.ui.adapter.ExpandableInfoAdapter;
import com.valvalio.ech.woxin.ui.response.BalanceDetailResolver;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.MaxExpandableListView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMonthFragment extends BaseSuperFragment implements
		ExpandableListView.OnGroupClickListener {

	/**
	 * Last SectionData accepted by handleBillData; setupList reuses it instead of sending a new
	 * request.
	 */
	private SectionData billData;
	private String month;

	private MaxExpandableListView expandableListView;

	/**
	 * Package-private so MonthFragmentHandler and MonthLoadErrorRunnable can switch its loading
	 * state.
	 */
	UiLoadingLayout loadingLayout;
	private LinearLayout summaryLayout;
	private RelativeLayout firstInfoLayout;
	private RelativeLayout secondInfoLayout;
	private View firstDivider;
	private TextView firstInfoText;
	private TextView secondInfoText;
	private TextView thirdInfoText;

	private RelativeLayout errorLayout;
	private TextView errorText;

	private ScrollView contentScrollView;

	private ExpandableInfoAdapter expandAdapter;

	/** 分组数据 **/
	private List groups = new ArrayList<>();
	/** 各分组下的详细数据 **/
	private List children = new ArrayList<>();

	/** 缓存已取得的数据，key为月份，如201304 **/
	private Map dataCache = new HashMap<String, SectionData>();

	/**
	 * Delivers BalanceDetailResolver results to MonthFragmentHandler.handleMessage and runs the
	 * delayed MonthLoadErrorRunnable posted by requestBill.
	 */
	Handler handler = new MonthFragmentHandler(this);

	private BalanceDetailResolver resolver;

	private View.OnClickListener retryListener = new MonthRetryClickListener(this);

	/**
	 * 每次创建都必须带月份参数
	 * 
	 * @param month
	 *            月份，具体到月如：201306
	 */
	public static final BaseMonthFragment newInstance(String month) {
		BaseMonthFragment fragment = new BaseMonthFragment();
		Bundle bundle = new Bundle();
		bundle.putString("month", month);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here, which holds when the fragment is built through
		// newInstance; a null or empty month later makes requestBill return early.
		month = getArguments().getString("month");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fee_month, container,
				false);
		// bindViews must run before setupList, which uses loadingLayout, the list view and,
		// through handleBillData, the footer views.
		bindViews(view);
		setupList();
		return view;
	}

	/**
	 * 绑定各View到成员变量
	 */
	private void bindViews(View parent) {
		expandableListView = (MaxExpandableListView) parent
				.findViewById(R.id.fee_month_list);
		loadingLayout = (UiLoadingLayout) parent
				.findViewById(R.id.month_loading_layout);
		summaryLayout = (LinearLayout) parent
				.findViewById(R.id.list_footer_layout);
		firstInfoLayout = (RelativeLayout) parent
				.findViewById(R.id.list_footer_first_layout);
		secondInfoLayout = (RelativeLayout) parent
				.findViewById(R.id.list_footer_second_layout);
		firstDivider = (View) parent
				.findViewById(R.id.list_footer_first_divider);
		firstInfoText = (TextView) parent
				.findViewById(R.id.list_footer_first_info_txt);
		secondInfoText = (TextView) parent
				.findViewById(R.id.list_footer_second_info_txt);
		thirdInfoText = (TextView) parent
				.findViewById(R.id.list_footer_third_info_txt);
		errorLayout = (RelativeLayout) parent
				.findViewById(R.id.error_msg_layout);
		errorText = (TextView) parent.findViewById(R.id.error_msg_txt);
		contentScrollView = (ScrollView) parent
				.findViewById(R.id.fee_month_content_scroll);
	}

	/**
	 * listview初始化
	 */
	private void setupList() {
		// Only the middle listener is given; its click reruns requestBill.
		loadingLayout.setOnClickListener(null, retryListener, null);

		expandAdapter = new ExpandableInfoAdapter(groups, children);
		expandableListView.setAdapter(expandAdapter);
		expandableListView.setOnGroupClickListener(this);

		// Example: when month 201306 is already in dataCache, the stored SectionData is redrawn
		// and no request is sent; otherwise requestBill starts a load.
		if (!TextUtils.isEmpty(this.month)) {
			billData = (SectionData) dataCache.get(this.month);
		}
		if (billData == null) {
			requestBill();
		} else {
			handleBillData(billData);
		}
	}

	/**
	 * 请求指定月份的账单数据
	 * 
	 * @see BalanceDetailResolver
	 */
	final void requestBill() {
		// Without a month no request is built and the loading state is left unchanged.
		if (TextUtils.isEmpty(month)) {
			return;
		}
		loadingLayout.setLoadingState(LoadingState.LOADING);
		if (NetworkUtils.isNetworkAvailable()) {
			// The resolver is created once and reused for retries, always reporting to the same
			// handler.
			if (resolver == null) {
				resolver = new BalanceDetailResolver(handler);
			}
			// The month is passed together with a request template containing the @1 marker, and
			// the result goes to requestJsonCached along with the resolver that parses the reply.
			String paramJson = NetworkUtils.formatPlaceholders(
					"jsonParam=[{\"dynamicURI\":\"/XFMXQuery\",\"dynamicParameter\":{\"method\":\"getConsumeBill\",\"queryMonth\":\"@1\"},\"dynamicDataNodeName\":\"XFMXQuery_node\"}]",
					this.month);
			HttpRequestClient.requestJsonCached(getActivity(), paramJson, 900000L,
					false, resolver);
		} else {
			// With no network the error state appears after a one-second delay through
			// MonthLoadErrorRunnable, and the retry click can then call requestBill again.
			handler.postDelayed(new MonthLoadErrorRunnable(this), 1000);
		}
	}

	/**
	 * 消费分组点击事件，使分组不可折叠
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes the click, so the groups expanded in handleBillData can't be
		// collapsed.
		return true;
	}

	/**
	 * 显示当前月账单数据
	 */
	final void handleBillData(Object obj) {
		// Anything that is not a SectionData, including null, is ignored and the current display
		// stays as it is.
		if (obj == null || !(obj instanceof SectionData)) {
			return;
		}
		this.billData = (SectionData) obj;

		contentScrollView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);

		// The data is cached before the list check, so a month whose items or tags are empty is
		// still cached, and later reuse skips the network.
		dataCache.put(this.month, this.billData);

		List template1 = billData.getItems();
		List template2 = billData.getTags();
		// If either list is null or empty, the previous groups and footer stay on screen.
		if (template1 == null || template2 == null || template1.isEmpty()
				|| template2.isEmpty()) {
			return;
		}
		// The group and child lists given to the adapter in setupList are cleared and refilled,
		// not replaced, before notifyDataSetChanged.
		groups.clear();
		children.clear();
		groups.addAll(template1);
		children.addAll(template2);
		expandAdapter.notifyDataSetChanged();
		// Every group is expanded after the refresh; onGroupClick keeps them that way.
		for (int i = 0; i < groups.size(); i++) {
			expandableListView.expandGroup(i);
		}

		String h5 = billData.getFooter();
		String h6 = billData.getSubtitle();
		String h1 = billData.getTitle();
		// The summary block is hidden only when footer, subtitle and title are all empty.
		if (TextUtils.isEmpty(h5) && TextUtils.isEmpty(h6)
				&& TextUtils.isEmpty(h1)) {
			summaryLayout.setVisibility(View.GONE);
		} else {
			summaryLayout.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(h5)) {
			firstInfoLayout.setVisibility(View.GONE);
			firstDivider.setVisibility(View.GONE);
		} else {
			firstInfoLayout.setVisibility(View.VISIBLE);
			firstDivider.setVisibility(View.VISIBLE);

			String total = String.format(MainApplication.getInstance()
					.getResources().getString(R.string.fee_month_total_format),
					h5);
			SpannableStringBuilder style = new SpannableStringBuilder(total);
			// The span runs from index 0 to length - 1, colouring every character but the last;
			// for a formatted string of 10 characters, indices 0 to 8 are coloured.
			style.setSpan(
					new ForegroundColorSpan(MainApplication.getInstance()
							.getResources().getColor(R.color.total_color)),
					0, total.length() - 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			firstInfoText.setText(style);
		}

		// The title fills thirdInfoText and the subtitle fills secondInfoText; when only one is
		// present, the other text view keeps whatever it showed before.
		if (TextUtils.isEmpty(h6) && TextUtils.isEmpty(h1)) {
			secondInfoLayout.setVisibility(View.GONE);
		} else {
			secondInfoLayout.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(h1)) {
				String beginTime = String.format(MainApplication.getInstance()
						.getResources().getString(R.string.fee_begin_time),
						h1);
				SpannableStringBuilder beginStyle = new SpannableStringBuilder(
						beginTime);
				// Here the span starts at index 5, so the first five characters keep their default
				// colour and the last one is excluded too; the formatted string needs at least six
				// characters for setSpan to accept the range.
				beginStyle
						.setSpan(
								new ForegroundColorSpan(MainApplication
										.getInstance().getResources()
										.getColor(R.color.total_color)),
								5, beginTime.length() - 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				thirdInfoText.setText(beginStyle);
			}
			if (!TextUtils.isEmpty(h6)) {
				String endTime = String.format(MainApplication.getInstance()
						.getResources().getString(R.string.fee_end_time), h6);
				SpannableStringBuilder endStyle = new SpannableStringBuilder(
						endTime);
				endStyle.setSpan(
						new ForegroundColorSpan(MainApplication.getInstance()
								.getResources().getColor(R.color.total_color)),
						5, endTime.length() - 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				secondInfoText.setText(endStyle);
			}
		}
	}

	/**
	 * 显示异常消息
	 */
	protected void showError(Object obj) {
		// Replaces the content with the error panel; the text changes only when obj is a String,
		// which is passed through DisplayUtil.toHalfWidth first.
		contentScrollView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		if (obj != null && obj instanceof String) {
			errorText.setText(DisplayUtil.toHalfWidth((String) obj));
		}
	}

}
