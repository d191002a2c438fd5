/*
 * Shows one add-on data package business, fills its header, queries its order status and lets the
 * user order or cancel it. onCreate gets the business from the intent, either as a serialized
 * object or by looking up a numeric id, and builds the views only when one is found. refreshInfo
 * runs when the user is logged in, and its startLoading posts a status query task on delayHandler
 * after three seconds. showOpenStatus then lays out the returned records. The cancel and order
 * paths each have a confirm dialog, a progress dialog that posts a delayed task and a success
 * dialog, all kept in the shared dialog field.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.db.history.BusinessQuery;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.SingleBusinessGalleryAdapter;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.MaxGridView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.AlignLeftGallery;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.NetworkUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 加油包页面
 */
public class AddFlowBusActivity extends BaseActivity {

	/**
	 * Posts each delayed task of this page: the status query, the cancel task and the order task,
	 * each built with this activity.
	 */
	Handler delayHandler = new AddFlowBusHandler(this) ;
	/**
	 * Most recently shown dialog; each show method below replaces the reference.
	 */
	Dialog dialog ;
	
	// 顶部标题
	private TitleWidget titleWidget ;
	private ImageButton leftButton ;
	private ImageButton rightButton ;
	
	// 顶部通用显示区域
	private View headerView ;
	private TextView nameText ;
	private TextView descText ;
	private ImageView bizImage ;
	
	// 底部定购信息区
	private RadioGroup tabGroup ;
	private FrameLayout contentFrame ;
	View introPanel, openPanel;
	private LinearLayout contentLayout;	// 底部的layout
	
	
	// 退订，办理view
	private View statusPanel ;
	private TextView bisNameText ;
	private TextView openCountText ;
	// 费用文字
	private TextView rateText ;
	// 档次
	private TextView rateValueText ;
	private Button actionButton ;
	// 生效，失效时间
	private TextView effectTimeText ;
	private TextView closeTimeText ;
	// 额外信息区
	private View extraPanel ;
	
	// 定购
	private Button openButton ;
	private LinearLayout openInfoLayout;
	// 费用区
	private View feePanel ;
	private TextView feeTitleText ;

	
	
	// 业务介绍
	private TextView introText ;
	
	// 加载状态控件
	protected UiLoadingLayout loadingLayout8 ;
	
	// 底部关联区域
	private TextView galleryHeader ;
	private LinearLayout galleryContainer ;
	private AlignLeftGallery gallery ;
	SingleBusinessGalleryAdapter galleryAdapter = null ;
	private MaxGridView voucherGrid;	
	
	// 当前业务
	BusinessInfo business = null ;
	/**
	 * True when the last list response had any records; when showOpenStatus gets something other
	 * than a list, it reuses this value for the open panel.
	 */
	boolean hasOpenRecords = false ;

	/**
	 * Needs initViews to have run, since it writes to the header views. A missing image URL leaves
	 * the icon as laid out, and a null or empty description hides the description text.
	 * startLoading is called even for a null business, where it does nothing.
	 */
	private void refreshInfo() {
		if (business != null){
			String bImageUrl = business.getBImage() ;
			if (TextUtils.isEmpty(bImageUrl)) {
			} else {
				ImageLoader.getInstance().displayImage(bImageUrl, bizImage);
			}
			nameText.setText(business.getBName());
			if (business.getBDes() == null||"".equals(business.getBDes())) {
				descText.setVisibility(View.GONE);
			} else {
				descText.setText(business.getBDes());
			}
		}
		// 设置加载状态，显示提示信息
		startLoading();
	}
	
	
	// 加载定购状态
	final void startLoading() {
		// Without a business or with an empty sid, the loading state is left unchanged and no
		// query is posted.
		if (business != null && !TextUtils.isEmpty(business.getSid())) {
			loadingLayout8.setLoadingState(LoadingState.LOADING) ;
			scheduleLoad(business.getSid()) ;
		}
	}
	
	private void scheduleLoad(String sid) {
		// The query runs 3000 ms later and carries the sid it was given at posting time.
		delayHandler.postDelayed(new AddFlowStateQueryTask(this, sid), 3000L);
	}
	
	
	private void setBottomVisible(boolean show) {
		contentLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Reads business without a null check, so it needs a loaded business. An empty business name
	 * shows no dialog at all.
	 */
	final void showCancelConfirm() {
		String bisName = business.getBName();
		if (TextUtils.isEmpty(bisName)) {
		} else {
			ConfirmDialog alertDialog = new ConfirmDialog("您当前退订的业务为："
					+ "\n" + bisName + "\n确认需要退订吗？",
					"取消",
					"确定",
					"退订");
			alertDialog.setConfirmListener(new AddFlowDismissRefreshListener(this));
			alertDialog.setCancelListener(new AddFlowDismissListener(this));
			// 弹出确认信息
			dialog = DialogUtils.showTwoButtonDialog(this, alertDialog) ;
		}
	}
	
	/**
	 * The loading dialog shows in every case, but the cancel task is posted only for a business
	 * with a non-empty sid.
	 */
	final void showCancelProgress() {
		// 显示进度提示
		dialog = DialogUtils.showLoadingDialog(this,
				R.string.alert_dialog_subcancel);
		if (business != null && !TextUtils.isEmpty(business.getSid())) {
			delayHandler.postDelayed(new AddFlowUnsubscribeBizTask(this), 3000L);
		}
	}
	
	final void showCancelSuccess() {
		ConfirmDialog alertDialog = new ConfirmDialog(
				"退订成功！",
				"成功！");
		alertDialog.setConfirmListener(new AddFlowDismissReloadListener(this));
		dialog = DialogUtils.showDialog(this, alertDialog);
	}

	
	/**
	 * Same shape as showCancelConfirm, with the order wording and its own pair of listeners.
	 */
	final void showHandleConfirm() {
		String bisName = business.getBName();
		if (TextUtils.isEmpty(bisName)) {
		} else {
			ConfirmDialog alertDialog = new ConfirmDialog("您当前办理的业务为："
					+ "\n" + bisName + "\n确认需要办理吗？",
					"取消",
					"确定",
					"办理");
			alertDialog.setConfirmListener(new AddFlowDismissSubmitListener(this));
			alertDialog.setCancelListener(new AddFlowCancelListener(this));
			// 弹出确认信息
			dialog = DialogUtils.showTwoButtonDialog(this, alertDialog) ;
		}
	}
	
	/**
	 * Shows the same loading string as the cancel path. The task posted after 3000 ms is
	 * AddFlowUnsubscribeTask, again only when the sid is non-empty.
	 */
	final void showHandleProgress() {
		// 显示进度提示
		dialog = DialogUtils.showLoadingDialog(this,
				R.string.alert_dialog_subcancel);
		if (business != null && !TextUtils.isEmpty(business.getSid())) {
			delayHandler.postDelayed(new AddFlowUnsubscribeTask(this), 3000L);
		}
	}
	
	final void showHandleSuccess() {
		ConfirmDialog alertDialog = new ConfirmDialog(
				"办理成功！",
				"成功！");
		alertDialog
				.setConfirmListener(new AddFlowDismissRetryListener(this));
		dialog = DialogUtils.showDialog(this, alertDialog);
	}	
	
	
	
	// 初始化页面
	private void initViews() {
		// 初始化顶部标题
		titleWidget = (TitleWidget) findViewById(R.id.titleWidget);
		if (business != null) {
			titleWidget.setTitle(business.getBName()) ;
		}
		titleWidget.setTitleButtonEvents(new AddFlowTitleListener(this)) ;
		loadingLayout8 = (UiLoadingLayout) findViewById(R.id.choosed_flow_bus_load);
		loadingLayout8.setOnClickListener(null, new AddFlowReloadListener(this), null);
		leftButton = (ImageButton) findViewById(R.id.title_select_pkg_btn);
		rightButton = (ImageButton) findViewById(R.id.title_status_warn_btn);
		// Both extra title buttons stay hidden on this page.
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		
		// 初始化header
		headerView = findViewById(R.id.bisHeader);
		nameText = (TextView) headerView.findViewById(R.id.bisName);
		descText = (TextView) headerView.findViewById(R.id.bisDesc);
		bizImage = (ImageView) headerView.findViewById(R.id.bisIcon);
		
		tabGroup = (RadioGroup) findViewById(R.id.indicatorGroup);
		tabGroup.setOnCheckedChangeListener(new AddFlowTabCheckListener(this));
		// initSubViews must run before hideOptionalViews below, which reads the contentFrame that
		// initSubViews sets.
		initSubViews();
		
		galleryHeader = (TextView) findViewById(R.id.choosed_add_flow_bus_gallery_head) ;
		galleryContainer = (LinearLayout) findViewById(R.id.choosed_add_flow_bus_gallery_layout) ;
		gallery = (AlignLeftGallery) findViewById(R.id.choosed_add_flow_bus_gallery) ;
		
		galleryAdapter = new SingleBusinessGalleryAdapter(this) ;
		gallery.setAdapter(galleryAdapter) ;
		gallery.setOnItemClickListener(new AddFlowItemCallback(this));
		
		// Starts with the content frame and the related-business gallery hidden; showOptionalViews
		// shows them again.
		hideOptionalViews() ;
	}
	
	/**
	 * Inflates the open and intro panels into one FrameLayout and looks up the views inside them.
	 * The frame is cleared first, so a repeated call replaces both panels instead of stacking
	 * copies.
	 */
	@SuppressLint("InflateParams")
	private void initSubViews() {
		contentFrame = (FrameLayout)findViewById(R.id.contentFrame) ;
		openPanel = getLayoutInflater().inflate(R.layout.choosed_multi_flow_open, null) ;
		introPanel = getLayoutInflater().inflate(R.layout.multi_flow_bus_intro, null) ;
		contentFrame.removeAllViews() ;
		contentFrame.addView(openPanel) ;
		contentFrame.addView(introPanel) ;
		
		// Both panels share the frame, so hiding the intro leaves the open panel visible. The
		// activity-wide lookups that follow run after both panels are attached, so they can also
		// find ids inside the inflated panels.
		introPanel.setVisibility(View.GONE) ;
		// 以下是子View的赋值
		openInfoLayout = (LinearLayout) findViewById(R.id.openInfoLayout);
		contentLayout = (LinearLayout)findViewById(R.id.bottomLayout);
		statusPanel = findViewById(R.id.statusView) ;
		extraPanel = statusPanel.findViewById(R.id.extraInfoView) ;
		// The extra info and the action button start hidden, and the voucher grid is hidden
		// further down; showOpenStatus later decides whether the action button appears.
		extraPanel.setVisibility(View.GONE) ;
		bisNameText = (TextView) statusPanel.findViewById(R.id.buzStatusBisName);
		rateValueText = (TextView) statusPanel.findViewById(R.id.buzStatusRate);
		openCountText = (TextView) statusPanel.findViewById(R.id.openCount);
		actionButton = (Button) statusPanel.findViewById(R.id.actionButton);
		actionButton.setVisibility(View.GONE);
		// The action button and the open button below use the same listener class, each with its
		// own instance.
		actionButton.setOnClickListener(new AddFlowButtonListener(this));
		effectTimeText = (TextView) statusPanel.findViewById(R.id.effectTime);
		closeTimeText = (TextView) statusPanel.findViewById(R.id.badTime);
		
		feePanel = findViewById(R.id.freeView) ;
		feeTitleText = (TextView) feePanel.findViewById(R.id.titleText) ;
		feeTitleText.setText(R.string.bit_flow_fee) ;
		rateText = (TextView) feePanel.findViewById(R.id.rateNum);
		voucherGrid = (MaxGridView) feePanel.findViewById(R.id.voucherGrid) ;
		voucherGrid.setVisibility(View.GONE) ;
		
		openButton = (Button) openPanel.findViewById(R.id.openButton);
		openButton.setOnClickListener(new AddFlowButtonListener(this));
		
		introText = (TextView) introPanel.findViewById(R.id.multi_flow_intro) ;
		// Needs a non-null business; no introduction leaves the text alone. Each "【" starts a new
		// line, so "A【B" becomes "A\n【B", before the text goes through NetworkUtils.toHalfWidth.
		if (business.getBIntroduce() != null) {
			introText.setText(NetworkUtils.toHalfWidth(business.getBIntroduce().replace("【", "\n【"))) ;
		}
	}

	// 隐藏可选的view
	protected void hideOptionalViews() {
		contentFrame.setVisibility(View.GONE) ;
		galleryHeader.setVisibility(View.GONE) ;
		galleryContainer.setVisibility(View.GONE) ;
	}
	
	@Override
	protected void onLoginSuccess(UserInfo userInfo) {
		super.onLoginSuccess(userInfo);
		// A null userInfo leaves the page as it is.
		if (userInfo != null) {
			refreshInfo();
		}
	}
	
	//显示定购状态
	@SuppressWarnings("unchecked")
	protected void showOpenStatus(Object obj) {
		// obj is the query result. A List picks a layout by size: no records, one record or
		// several. Anything else, including null, only reapplies the last known visibility of the
		// open panel.
		if(obj!=null&&obj instanceof List){
			List<com.valvalio.ech.woxin.model.BusinessInfo> list = (List) obj;
			hasOpenRecords = list.size() > 0 ;
			openPanel.setVisibility(hasOpenRecords ? View.VISIBLE : View.GONE);
			// No records hides the open panel and shows a toast; the bottom layout is not touched.
			if (list.size() == 0) {
				MainApplication mainApp = MainApplication.getInstance();
				mainApp.showLongToast("无法获取此业务的开通情况！");
			}
			if (list.size() == 1) {
				// bisList is read at the same indexes as list, so each converted entry must line
				// up with its record.
				List<BusinessInfo> bisList = BusinessQuery.getInstance().loadBisFromResponse(list, 0) ;
				// 是否有开通次数
				boolean hasOpenNum = !"0".equals(list.get(0).getOpenNum());
				// Any openNum other than the string "0", null included, counts as having open
				// times. No open times shows the fee view with the rate and hides the count and
				// the order info.
				if (!hasOpenNum) {
					openCountText.setVisibility(View.GONE);
					findViewById(R.id.freeView).setVisibility(View.VISIBLE);					
					openInfoLayout.setVisibility(View.GONE);
					// 显示费用
					String bisRate = bisList.get(0).getBRate();
					// Takes the text after the last '#': "5#10" gives "10". A rate with no '#' is
					// shown whole, since lastIndexOf returns -1 and the substring starts at 0.
					rateText.setText(NetworkUtils.toHalfWidth(bisRate.substring(bisRate.lastIndexOf("#") + 1, bisRate.length())));
				} else {
					openCountText.setVisibility(View.VISIBLE);
					// An openNum of "3" is shown as "3次".
					openCountText.setText(list.get(0).getOpenNum()+"次");
					openInfoLayout.setVisibility(View.VISIBLE);
					statusPanel.setVisibility(View.VISIBLE);
					actionButton.setVisibility(View.VISIBLE);
					bisNameText.setText(bisList.get(0).getBName());
					
					effectTimeText.setText(list.get(0).getEffectTime());
					closeTimeText.setText(list.get(0).getCloseTime());
					String bisRate = bisList.get(0).getBRate();
					// Keeps the text before the first '#', so "5#x" gives "5". A rate with no '#'
					// is not shown.
					if (!TextUtils.isEmpty(bisRate) && bisRate.contains("#")) {
						String subBisRate = bisRate.substring(0, bisRate.indexOf("#"));
						rateValueText.setText(subBisRate);
					}
					findViewById(R.id.freeView)
							.setVisibility(View.GONE);
				}
				// One record or several both reveal the bottom layout.
				setBottomVisible(true);
			} else if (list.size() > 1) {
				List<BusinessInfo> bisList = BusinessQuery.getInstance().loadBisFromResponse(list, 0) ;
				// 多条记录时，查找开通中的一项
				int j = -1;
				boolean openNow = false ;
				// The first record with isOpen "2" wins, and j indexes both list and bisList, so
				// they must stay aligned.
				for(int i=0;i<list.size();i++){
					if(list.get(i).getIsOpen().equals("2")){
						openNow=true;
						j=i;
						break;
					}
				}
				// With an open record, the name, the full rate and both times are shown; unlike
				// the single-record case, the rate is not cut at '#'.
				if(openNow){
					bisNameText.setText(bisList.get(j).getBName());
					rateValueText.setText(bisList.get(j).getBRate());
					effectTimeText.setText(list.get(j).getEffectTime());
					closeTimeText.setText(list.get(j).getCloseTime());
				}else{
					// No open record hides the order info, but the bottom layout is still shown.
					openInfoLayout.setVisibility(View.GONE);					
				}
				setBottomVisible(true);
			}
		} else {
			openPanel.setVisibility(hasOpenRecords ? View.VISIBLE : View.GONE);
		}
	}

	// 显示可选的view
	protected void showOptionalViews() {
		// Shows the content frame and the gallery, then reloads the gallery, which hides it again
		// when no related businesses are found.
		contentFrame.setVisibility(View.VISIBLE) ;
		// isShown also checks the parents' visibility, so it can be false for a view that is
		// itself already VISIBLE.
		if (!galleryHeader.isShown()) {
			galleryHeader.setVisibility(View.VISIBLE) ;
		}
		if (!galleryContainer.isShown()) {
			galleryContainer.setVisibility(View.VISIBLE) ;
		}
		loadGalleryData() ;
	}
	
	// 加载关联业务数据
	private void loadGalleryData() {
		if (business == null) {
		} else {
			// Looks up related businesses by the current business id. An empty result falls back
			// to the list stored under id 99999, and if that is empty too the gallery is hidden.
			List bisList = BusinessQuery.getInstance().loadLinkedBis(Integer.valueOf(business.getBid())) ;
			if (bisList == null || bisList.size() == 0) {
				// 没有时使用默认业务的关联数据
				bisList = BusinessQuery.getInstance().loadLinkedBis(Integer.valueOf(99999)) ;
			}
			if (bisList == null || bisList.size() == 0) {
				// 如果没有，全部隐藏
				galleryHeader.setVisibility(View.GONE) ;
		        galleryContainer.setVisibility(View.GONE) ;
			} else {
				// 查询关联的业务
				List<BusinessInfo> linkedBis = BusinessQuery.getInstance().loadBisFromLinked(bisList) ;
				// A null conversion leaves the adapter with whatever list it had before.
				if (linkedBis == null) {
				} else {
					galleryAdapter.setList_bis(linkedBis) ;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnabled(true) ;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosed_add_flow_business) ;
		
		// 接收传递的参数
		business = (BusinessInfo)getIntent().getSerializableExtra("simple_one") ;
		// The serialized "simple_one" extra is tried first; only when it is absent is a numeric
		// "bid" string looked up. A bid such as "12a" fails to parse, is logged and leaves
		// business null.
		if (business == null) {
			String subscribeId = getIntent().getStringExtra("bid") ;
			if (!TextUtils.isEmpty(subscribeId)) {
				try {
					int bid = Integer.parseInt(subscribeId) ;
					business = BusinessQuery.getInstance().findBisById(Integer.valueOf(bid)) ;
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace() ;
				}
			}
		}
		// With no business, initViews never runs, so the page keeps only its layout and no view
		// field is set.
		if (business == null) {
		} else {
			initViews() ;
			// 如果已经登录过，刷新数据
			if (MainApplication.getInstance().isLoggedIn()) {
				// Runs only when already logged in; otherwise refreshInfo only runs from
				// onLoginSuccess.
				refreshInfo() ;
			}
		}
	}
	
	final Handler refreshHandler = new AddFlowHandler(this);

}
