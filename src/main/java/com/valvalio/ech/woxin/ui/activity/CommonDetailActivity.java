/*
 * Shows a detail screen for one period. It sends a getFeelListDetail query built from the starting
 * intent's extras and renders the parsed reply. The reply reaches CommonDetailHandler through
 * FeelListDetailHandler, and showDetail or showError then switch between the content, empty and
 * error layouts. The loading layout's retry listener and the SMS check screen both lead back to
 * loadDetail. When there is no network, an error runnable is posted after a delay instead of
 * sending a request.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HomeData;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.AdapterCommonDetail;
import com.valvalio.ech.woxin.ui.response.FeelListDetailHandler;
import com.valvalio.ech.woxin.ui.widget.HorizontalListView;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DisplayUtil;

import java.util.List;

/**
 * 时间段详单
 */
@SuppressLint("CutPasteId")
public class CommonDetailActivity extends BaseActivity {
	/**
	 * Built once in initRequest and reused for every reload, so each request reports back to the
	 * same handler.
	 */
	private FeelListDetailHandler requestCallback;

	/**
	 * Looked up with the same id as detailLayout, so both fields refer to the same view.
	 */
	private View headerView;
	private HorizontalListView collectListView;
	private LinearLayout emptyLayout;
	private LinearLayout contentLayout;
	private RelativeLayout errorLayout;
	private TextView errorText;
	private ListView listView;
	private AdapterCommonDetail detailAdapter;
	/**
	 * Feeds the horizontal strip with the reply's notices.
	 */
	private DetailCollectAdapter collectAdapter;
	RelativeLayout detailLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initRequest();
	}

	private void initViews() {
		// The layout must be set before any findViewById call below, and initTitleBar also depends
		// on it.
		setContentView(R.layout.activity_detail);
		initTitleBar();
		headerView = findViewById(R.id.rl_detail);
		loadingLayout = (UiLoadingLayout) findViewById(R.id.loading_layout_detail);
		loadingLayout.setOnClickListener(null, retryClickListener, retryClickListener);
		collectListView = (HorizontalListView) findViewById(R.id.ll_scroll_detail);
		collectAdapter = new DetailCollectAdapter(this);
		collectListView.setAdapter(collectAdapter);
		detailLayout = (RelativeLayout) findViewById(R.id.rl_detail);
		detailLayout.setFocusable(true);
		detailLayout.setClickable(true);
		detailLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
		// The same kind of touch listener is put on both the header container and the list.
		detailLayout.setOnTouchListener(new CommonDetailTouchListener(this));
		listView = (ListView) findViewById(R.id.lv_detail);
		listView.setOnTouchListener(new CommonDetailTouchListener(this));
		// The adapter gets the header container so it can fill the banner area along with the
		// rows.
		detailAdapter = new AdapterCommonDetail(this, R.layout.base_fragment_header, detailLayout);
		listView.setAdapter(detailAdapter);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_detail);
		contentLayout = (LinearLayout) findViewById(R.id.ll_detail);
		errorLayout = (RelativeLayout) findViewById(R.id.rl_detail_error);
		errorText = (TextView) findViewById(R.id.tv_feedback_error_note);
	}

	private void initRequest() {
		// The callback must exist before loadDetail, which passes it to the request.
		requestCallback = new FeelListDetailHandler(handler);
		loadDetail();
	}

	final void loadDetail() {
		// The loading state is shown first, so the offline path also passes through loading before
		// the delayed error appears.
		loadingLayout.setLoadingState(LoadingState.LOADING);
		if (NetworkUtils.isNetworkAvailable()) {
			HttpRequestClient.requestJson(this, buildDetailParams(), requestCallback);
		} else {
			// Offline, no request is sent; the error runnable is posted to run after 1000 ms.
			handler.postDelayed(new CommonDetailErrorRunnable(this), 1000);
		}
	}

	private String buildDetailParams() {
		Intent intent = getIntent();
		// Explicit argument indexes pick extras out of order: %1$s is queryType, %2$s month, %3$s
		// start_date, %4$s end_date and %5$s phone_num. A missing extra is null, and %s prints it
		// as the text "null".
		return String
				.format("jsonParam=[{\"dynamicURI\":\"/bill\",\"dynamicParameter\":"
						+ "{\"method\":\"getFeelListDetail\",\"queryMonth\":\"%2$s\","
						+ "\"queryType\":\"%1$s\",\"startDate\":\"%3$s\",\"endDate\":\"%4$s\",\"queryFilterMobile\":\"%5$s\"},"
						+ "\"dynamicDataNodeName\":\"getFeelListDetail_node\"}]",
						intent.getStringExtra("queryType"), intent.getStringExtra("month"),
						intent.getStringExtra("start_date"), intent.getStringExtra("end_date"),
						intent.getStringExtra("phone_num"));

	}
	
	  final void openSmsCheck(){
		  	Intent intent = new Intent();
			intent.setClass(this, SMSChkCodeActivity.class);
			// Request code 6552 is what onActivityResult checks to recognise this screen's reply.
			startActivityForResult(intent, 6552);
			overridePendingTransition(R.anim.activity_slide_drop_in, R.anim.activity_slide_out_default);
		  }

	private void initTitleBar() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// A missing or empty "title" extra falls back to the default detail title string.
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.title_index_detail);
		}
		TitleWidget titleWidget = (TitleWidget) findViewById(R.id.detail_titlebar);
		titleWidget.setTitle(title);
		titleWidget.setTitleBackground(getResources().getColor(R.color.white));
		titleWidget.setTitleButtonEvents(new CommonDetailTitleListener(this));
	}

	protected void showError(Object obj) {
		contentLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		// The instanceof check also excludes null, so only a string error replaces the message
		// text; otherwise the previous text stays.
		if (obj != null && obj instanceof String) {
			errorText.setText(DisplayUtil.toHalfWidth((String) obj));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail is reloaded only when the SMS check screen returns result code 10113 for
		// request 6552.
		if ((resultCode == 10113) && (requestCode == 6552)) {
			loadDetail();
		}
	}
	
	public void showDetail(Object obj)
	{
		// The content is made visible first; a null obj leaves it that way without changing the
		// inner sections.
		contentLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		
		if(obj != null){
			HomeData  data = (HomeData) obj;
			List banners = data.getBanners();
			List services = data.getServices();
			List notices = data.getNotices();
			// All three lists missing or empty shows the empty layout and hides the rest.
			// Otherwise the banner header and the notice strip are each shown only if their own
			// list has items.
			if ((banners == null|| banners.isEmpty())
					&&(services == null || services.isEmpty())
					&&(notices == null || notices.isEmpty()) ) {
				emptyLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
				headerView.setVisibility(View.GONE);
				collectListView.setVisibility(View.GONE);
			}else {
				emptyLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				if (banners == null || banners.isEmpty()) {
					headerView.setVisibility(View.GONE);
				} else {
					headerView.setVisibility(View.VISIBLE);
					// Services are given to the adapter only together with banners, so they are
					// not passed on when there are no banners.
					detailAdapter.setDataSource(banners, services);
				}
				if (notices == null || notices.isEmpty()) {
					collectListView.setVisibility(View.GONE);
				} else {
					collectListView.setVisibility(View.VISIBLE);
					collectAdapter.setDataSource(notices);
				}
			}
		}
	}
	
	private Handler handler = new CommonDetailHandler(this);

	View.OnClickListener retryClickListener = new CommonDetailReloadListener(this);

}
