/*
 * Shows one optional business: its header, introduction, whether the user currently has it opened,
 * and related businesses, and lets the user unsubscribe or move to a multi-choice screen. onCreate
 * resolves the business from the "simple_list" extra or a numeric "bid" extra, then builds the
 * views, binds the static data and, when logged in, posts a delayed state query. applyOpenState
 * turns a list of response items into either the opened layout (names, rates, effect and close
 * times) or the closed layout (rate text and a grid of businesses). Unsubscribing runs as a
 * confirm dialog, then a loading dialog, then an UnsubscribeRunnable posted on unsubscribeHandler.
 * The dialog field and the selection fields are shared state that each of these steps overwrites.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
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
import com.valvalio.ech.woxin.ui.adapter.BusinessListGridAdapter;
import com.valvalio.ech.woxin.ui.adapter.SingleBusinessGalleryAdapter;
import com.valvalio.ech.woxin.ui.widget.BisItem;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.MaxGridView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.AlignLeftGallery;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.NetworkUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单独可选业务办理页面
 */
public class SimpleListBusinessActivity extends BaseActivity {

	private TitleWidget titleWidget;
	private ImageButton leftButton;
	private ImageButton rightButton;

	private RadioGroup radioGroup;

	private View headerView;
	private TextView headerNameText;
	private TextView descText;
	private ImageView iconImage;

	private TextView introText;

	/**
	 * Set to LOADING whenever a state query is posted; its refresh click listener is attached in
	 * initViews.
	 */
	protected UiLoadingLayout loadingLayout9;
	private FrameLayout contentFrame;
	/**
	 * simpleView and introView are the two bodies stacked inside contentFrame; only simpleView's
	 * visibility follows hasData.
	 */
	View simpleView;
	View introView;

	// 手机可选业务
	private TextView bisTitleText;
	private LinearLayout galleryContainer;
	private AlignLeftGallery galleryView;
	/**
	 * Filled by loadBisList with the businesses linked to the current one.
	 */
	SingleBusinessGalleryAdapter galleryAdapter = null;

	// 地区可选业务列表
	private LinearLayout extraContainer;

	// 列表展开UI
	private View openedLayout;

	// 成员套餐开通按钮
	private MaxGridView businessGrid;
	private BusinessListGridAdapter gridAdapter;
	private LinearLayout multiContainer;

	// 可选业务办理列表
	private View openedInfoLayout;
	private LinearLayout bisItemContainer;

	private TextView effectTimeText;
	private TextView closeTimeText;

	// 可选业务扫盲信息
	private View closedLayout;

	// 可选业务扫盲资费
	private TextView rateText;

	// 当前业务
	BusinessInfo currentBusiness = null;

	// 已选可选业务
	private BusinessInfo selectedBusiness = null;

	// 已选可选多业务
	List selectedList = new ArrayList();

	// 是否有数据
	boolean hasData = false;

	// 加载业务办理状态
	Handler loadHandler = new SimpleListBusinessHandler(
			SimpleListBusinessActivity.this);

	// 退订业务的feedback
	Handler unsubscribeHandler = new SimpleListHandler(
			SimpleListBusinessActivity.this);

	/**
	 * Replaced on every non-empty response by loadActiveBisFromResponse and handed to gridAdapter;
	 * when several items come back and none is opened, its first element supplies the rate text.
	 */
	List listData = new ArrayList<BusinessInfo>();

	/**
	 * Holds only the most recently shown dialog, because every show method here assigns to it.
	 */
	Dialog dialog;

	/**
	 * 刷新业务
	 */
	private void refreshBusiness(BusinessInfo businessInfo) {
		// When logged out nothing is queried; onLoginSuccess calls this again once a user is
		// available.
		if (MainApplication.getInstance().isLoggedIn()) {
			loadingLayout9.setLoadingState(LoadingState.LOADING);

			// 用业务id查询业务办理状态
			if (businessInfo != null
					&& !TextUtils.isEmpty(businessInfo.getSid())) {
				requestBusinessDelayed(businessInfo.getSid());
			}
		}
	}

	/**
	 * These static wrappers let the separate listener and runnable classes reach the private
	 * methods of a given activity instance.
	 */
	static void showUnsubscribeDialog(SimpleListBusinessActivity activity, BusinessInfo business) {
		activity.showUnsubscribeDialog(business);
	}

	static void openMultiBusiness(SimpleListBusinessActivity activity, List listItem, int index) {
		activity.openMultiBusiness(listItem, index);
	}

	/**
	 * 延迟发送请求
	 */
	private void requestBusinessDelayed(String sid) {
		// The query runs 3000 ms later on loadHandler; each call queues its own runnable and none
		// are removed here.
		loadHandler.postDelayed(new QueryBusListStateRunnable(this, sid), 3000);
	}

	/**
	 * 打开可选多业务
	 */
	private void openMultiBusiness(List listItem, int tab) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isChoosed", true);
		bundle.putInt("choosed_index", tab);
		// The cast throws ClassCastException if the list's runtime class is not Serializable.
		bundle.putSerializable("choosed_simple_one", (Serializable) listItem);

		// activity 之间的数据传递
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(SimpleListBusinessActivity.this,
				ChoosedMultiBusinessActivity.class);
		// Request code 409 is the one onActivityResult checks; a result code of 204 there triggers
		// a refresh.
		startActivityForResult(intent, 409);
	}

	/**
	 * 显示退订业务提示对话框
	 */
	private void showUnsubscribeDialog(BusinessInfo business) {
		// A null name is concatenated as the text "null" in the message.
		String BusiName = business.getBName();
		ConfirmDialog dialogData = new ConfirmDialog("您当前退订的业务为：\n" + BusiName
				+ "\n确认需要退订吗？", "取消", "确定", "退订");
		// Confirming hands the business to UnsubscribeConfirmListener; cancelling goes to
		// DismissDialogListener.
		dialogData.setConfirmListener(new UnsubscribeConfirmListener(this, business));
		dialogData.setCancelListener(new DismissDialogListener(this));
		dialog = DialogUtils.showDialog(this, dialogData);
	}

	static void showUnsubscribeProgress(SimpleListBusinessActivity activity, BusinessInfo business) {
		activity.showUnsubscribeProgress(business);
	}

	/**
	 * 退订成功
	 */
	final void showUnsubscribeSuccess() {

		ConfirmDialog dialogData = new ConfirmDialog("退订成功！", "成功！");
		dialogData.setConfirmListener(new RefreshDialogListener(this));
		dialog = DialogUtils.showDialog(this, dialogData);
	}

	/**
	 * 显示加载提交信息进度框
	 */
	private void showUnsubscribeProgress(BusinessInfo business) {
		// The loading dialog replaces the confirm dialog in the dialog field.
		dialog = DialogUtils.showLoadingDialog(this, R.string.loading_view_msg);
		if (business == null || TextUtils.isEmpty(business.getSid())) {
			return;
		}

		// The unsubscribe itself is deferred 3000 ms onto unsubscribeHandler; it is posted only
		// when the business has a non-empty sid.
		unsubscribeHandler.postDelayed(new UnsubscribeRunnable(this, business),
				3000);

	}

	/**
	 * 开通成功提示框
	 */
	final void showHandleSuccess() {
		ConfirmDialog dialogData = new ConfirmDialog("办理成功！", "成功！");
		dialogData.setConfirmListener(new DismissAndRefreshListener(this));
		dialog = DialogUtils.showDialog(this, dialogData);
	}

	/**
	 * 重新刷新当前页面
	 */
	final void refreshCurrent() {
		// Unlike refreshBusiness, this does not check the login state; it only needs a current
		// business with a sid.
		if (currentBusiness != null
				&& !TextUtils.isEmpty(currentBusiness.getSid())) {
			loadingLayout9.setLoadingState(LoadingState.LOADING);
			requestBusinessDelayed(currentBusiness.getSid());
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Order matters: initHeaderViews sets contentFrame, which hideContentViews at the end
		// needs, so it must run first.
		titleWidget = (TitleWidget) this.findViewById(R.id.title_general);
		if (currentBusiness != null) {
			titleWidget.setTitle(currentBusiness.getBName());
		}
		titleWidget
				.setTitleButtonEvents(new TitleBarEventListener(SimpleListBusinessActivity.this));
		leftButton = (ImageButton) this.findViewById(R.id.title_btn_left);
		rightButton = (ImageButton) this.findViewById(R.id.title_btn_right);
		// Both title buttons are looked up and hidden; the title bar events still go to
		// TitleBarEventListener.
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);

		headerView = this.findViewById(R.id.main_not_main_layout);
		headerNameText = (TextView) headerView
				.findViewById(R.id.not_main_bus_expand_name);
		descText = (TextView) headerView.findViewById(R.id.short_descripe);
		iconImage = (ImageView) headerView.findViewById(R.id.not_main_bus_icon);

		loadingLayout9 = (UiLoadingLayout) findViewById(R.id.loading_layout);
		// Only the middle listener slot is set, so a click on the loading layout runs
		// RefreshClickListener.
		loadingLayout9.setOnClickListener(null, new RefreshClickListener(this),
				null);

		radioGroup = (RadioGroup) findViewById(R.id.layout_close_radio);
		radioGroup.setOnCheckedChangeListener(new ListTabCheckListener(this));

		initHeaderViews();

		bisTitleText = (TextView) findViewById(R.id.business_list_bis_hint);
		galleryContainer = (LinearLayout) findViewById(R.id.related_business_container);
		galleryView = (AlignLeftGallery) findViewById(R.id.related_business_list);
		galleryAdapter = new SingleBusinessGalleryAdapter(this);
		galleryView.setAdapter(galleryAdapter);
		galleryView.setOnItemClickListener(new ItemSelectListener(this));

		// Content and related-business views start hidden; showContentViews makes them visible
		// again.
		hideContentViews();
	}

	@SuppressLint("InflateParams")
	private void initHeaderViews() {
		contentFrame = (FrameLayout) findViewById(R.id.business_content_pane);
		// Inflated with a null parent and attached manually below; the lint suppression on this
		// method covers that.
		simpleView = this.getLayoutInflater().inflate(
				R.layout.layout_simple_body_close, null);
		introView = this.getLayoutInflater().inflate(
				R.layout.layout_simple_body_intro, null);

		// findViewById on the activity searches the whole window, so views inside the two inflated
		// bodies can be reached only after they are added here.
		contentFrame.removeAllViews();
		contentFrame.addView(simpleView);
		contentFrame.addView(introView);

		// The intro body starts hidden, leaving the simple body in front.
		introView.setVisibility(View.GONE);
		// 是否开放
		openedLayout = (LinearLayout) this
				.findViewById(R.id.single_open_layout);
		multiContainer = (LinearLayout) this.findViewById(R.id.multi_container);
		extraContainer = (LinearLayout) this
				.findViewById(R.id.extra_multi_container);
		extraContainer.setVisibility(View.GONE);
		// 可选单业务成员开通界面，包括资费以及生效时间
		openedInfoLayout = this.findViewById(R.id.simple_already_openLayout);
		bisItemContainer = (LinearLayout) openedInfoLayout
				.findViewById(R.id.will_be_open_single_containor);
		effectTimeText = (TextView) openedInfoLayout
				.findViewById(R.id.take_effect_time);
		closeTimeText = (TextView) openedInfoLayout
				.findViewById(R.id.invalid_time);
		// 没有开放可选业务
		closedLayout = simpleView.findViewById(R.id.layout_close_single);
		// 资费信息
		rateText = (TextView) closedLayout.findViewById(R.id.float_charge);
		// rateText starts hidden; applyOpenState only sets its text.
		rateText.setVisibility(View.GONE);

		// 可开通多业务列表
		businessGrid = (MaxGridView) closedLayout.findViewById(R.id.all_select);
		businessGrid
				.setOnItemClickListener(new ListItemClickListener2(this));
		gridAdapter = new BusinessListGridAdapter(this);
		businessGrid.setAdapter(gridAdapter);

		introText = (TextView) introView.findViewById(R.id.simple_intro_text);
		// Inserting a newline before each "【" starts every bracketed heading on its own line.
		// A business with no introduction leaves the text alone.
		if (currentBusiness != null && currentBusiness.getBIntroduce() != null) {
			introText.setText(NetworkUtils.toHalfWidth(currentBusiness.getBIntroduce()
					.replace("【", "\n【")));
		}

	}

	/**
	 * Runs in onCreate and again after login, so every step here must tolerate running twice.
	 */
	private void bindData() {
		if (currentBusiness != null) {
			// Unlike initHeaderViews, this also skips an empty introduction, not just a null one.
			if (!TextUtils.isEmpty(currentBusiness.getBIntroduce())) {
				introText.setText(NetworkUtils.toHalfWidth(currentBusiness
						.getBIntroduce().replace("【", "\n【")));
			}

			String imageUrl = currentBusiness.getBImage();

			if (!TextUtils.isEmpty(imageUrl)) {
				// An empty URL skips loading, so the icon keeps whatever image the layout gives
				// it.
				ImageLoader.getInstance().displayImage(imageUrl, iconImage);
			}

			headerNameText.setText(currentBusiness.getBName());
			// A null or empty description hides the description line instead of showing blank
			// text.
			if (currentBusiness.getBDes() != null
					&& !"".equals(currentBusiness.getBDes()))
				descText.setText(currentBusiness.getBDes());
			else {
				descText.setVisibility(View.GONE);
			}
		}
	}

	private void loadBisList() {
		// 当前展示业务的相关业务
		if (currentBusiness != null) {
			// Linked ids are looked up by the current business id; if none are found, the list
			// stored under id 99999 is used instead.
			List bisidList = BusinessQuery.getInstance().loadLinkedBis(
					Integer.valueOf(currentBusiness.getBid()));
			if (bisidList == null || bisidList.size() == 0) {
				bisidList = BusinessQuery.getInstance().loadLinkedBis(
						Integer.valueOf(99999));
			}

			// With no linked ids even after the fallback, the hint and the gallery are hidden.
			if (bisidList == null || bisidList.size() == 0) {
				bisTitleText.setVisibility(View.GONE);
				galleryContainer.setVisibility(View.GONE);
			} else {
				List list_bis = BusinessQuery.getInstance()
						.loadBisFromLinked(bisidList);
				// A null result leaves the adapter's previous list in place.
				if (list_bis != null) {
					// 有设置过来
					galleryAdapter.setList_bis(list_bis);
				}
			}
		}
	}

	/**
	 * Hides the whole content pane together with the related-business hint and gallery.
	 */
	protected void hideContentViews() {
		contentFrame.setVisibility(View.GONE);
		bisTitleText.setVisibility(View.GONE);
		galleryContainer.setVisibility(View.GONE);
	}

	@Override
	protected void onLoginSuccess(UserInfo userInfo) {
		super.onLoginSuccess(userInfo);

		// A null user skips both the rebind and the refresh.
		if (userInfo != null) {
			this.bindData();

			this.refreshBusiness(this.currentBusiness);
		}
	}

	/**
	 * 根据业务开通状态刷新界面
	 */
	protected void applyOpenState(Object response) {
		// Items in the list are the response model type, not the database type used elsewhere;
		// each one is looked up in the database by its trimmed bid.
		if (response != null && response instanceof List) {
			List openResponse = (List) response;

			// hasData is kept between calls so a later non-list response can reuse it.
			hasData = openResponse.size() > 0;
			contentFrame.setVisibility(View.VISIBLE);
			simpleView.setVisibility(hasData == true ? View.VISIBLE
					: View.GONE);
			// An empty list shows a toast and, because hasData is false, also hides simpleView.
			if (openResponse.size() == 0) {
				MainApplication.getInstance().showLongToast("无法获取此业务的开通情况！");
			} else if (openResponse.size() == 1) {
				listData = BusinessQuery.getInstance()
						.loadActiveBisFromResponse(openResponse, 1);
				gridAdapter.setList_data(listData);

				BusinessInfo business = BusinessQuery.getInstance()
						.findBisById(Integer.valueOf(
								((com.valvalio.ech.woxin.model.BusinessInfo) openResponse
										.get(0)).getBid().trim()));

				// In the single-item case, an isOpen value of exactly "2" (untrimmed) selects the
				// opened layout.
				if ("2".equals(((com.valvalio.ech.woxin.model.BusinessInfo) openResponse
						.get(0)).getIsOpen())) {
					openedLayout.setVisibility(View.VISIBLE);
					openedInfoLayout.setVisibility(View.VISIBLE);

					if (business != null) {
						bisItemContainer.removeAllViews();
						// Only the part before the first '#' is shown: a rate of "5元/月#10元/月"
						// displays "5元/月".
						String rate = business.getBRate();
						if (rate != null && rate.contains("#")) {
							// 第二部分资费的开头
							rate = rate.substring(0, rate.indexOf("#"));
						}
						BisItem itemContainer = new BisItem(
								SimpleListBusinessActivity.this);
						if (!TextUtils.isEmpty(business.getBName())) {
							itemContainer.setBisNameItem(business.getBName());
						}
						if (!TextUtils.isEmpty(rate)) {
							itemContainer.setBisCostItem(rate);
						}

						bisItemContainer.addView(itemContainer);
						itemContainer
								.setOnClickListener(new BusinessItemActionClickListener(
										this, business));
					}
					// 生效时间
					effectTimeText
							.setText(((com.valvalio.ech.woxin.model.BusinessInfo) openResponse
									.get(0)).getEffectTime());
					// 失效时间
					closeTimeText
							.setText(((com.valvalio.ech.woxin.model.BusinessInfo) openResponse
									.get(0)).getCloseTime());
					closedLayout.setVisibility(View.GONE);
					// Records the single opened business as the current selection.
					selectedBusiness = BusinessQuery
							.getInstance().findBisById(
									Integer.valueOf(((com.valvalio.ech.woxin.model.BusinessInfo) openResponse
											.get(0)).getBid().trim()));

				} else {
					// Not opened: the closed layout shows the part after the last '#', so
					// "5元/月#10元/月" gives "10元/月"; rates of two characters or fewer, or without
					// '#', leave rateText as it was.
					closedLayout.setVisibility(View.VISIBLE);
					openedLayout.setVisibility(View.GONE);

					if (business != null) {
						String rate = business.getBRate();
						if (!TextUtils.isEmpty(rate) && rate.length() > 2) {
							// 第二部分资费的开头
							if (rate.contains("#")) {
								String rateString = rate.substring(
										rate.lastIndexOf("#") + 1, rate.length());
								rateText.setText(NetworkUtils.toHalfWidth(rateString));
							}
						}
					}
				}
			} else if (openResponse.size() > 1) {

				// With several items, the grid shows the active ones and a second query decides
				// whether anything is selectable.
				listData = BusinessQuery.getInstance()
						.loadActiveBisFromResponse(openResponse, 1);
				gridAdapter.setList_data(listData);

				List notSelect = BusinessQuery.getInstance()
						.loadBisFromResponse(openResponse, 1);
				// If nothing is selectable, the opened layout and the grid container are hidden
				// and the closed layout is left unchanged.
				if (notSelect.size() == 0) {
					openedLayout.setVisibility(View.GONE);
					multiContainer.setVisibility(View.GONE);
				} else {
					if (listData.size() == 0) {
						multiContainer.setVisibility(View.GONE);
					} else {
						multiContainer.setVisibility(View.VISIBLE);
					}

					// The selection is rebuilt from scratch for each response.
					selectedList.clear();
					boolean openedFlag = false;
					// Here isOpen is trimmed before being compared with "2"; ids that are not
					// found in the database are skipped, but they still set openedFlag.
					for (int i = 0; i < openResponse.size(); i++) {
						if (((com.valvalio.ech.woxin.model.BusinessInfo) openResponse
								.get(i)).getIsOpen().trim().equals("2")) {
							String bid = ((com.valvalio.ech.woxin.model.BusinessInfo) openResponse
									.get(i)).getBid();
							String effectime = ((com.valvalio.ech.woxin.model.BusinessInfo) openResponse
									.get(i)).getEffectTime();
							String closetime = ((com.valvalio.ech.woxin.model.BusinessInfo) openResponse
									.get(i)).getCloseTime();
							// After the loop, selectedBusiness holds the lookup for the last
							// opened item, which may be null.
							selectedBusiness = BusinessQuery
									.getInstance().findBisById(
											Integer.valueOf(bid.trim()));
							if (selectedBusiness != null) {
								selectedList.add(selectedBusiness);
							}
							openedFlag = true;
						}
					}

					if (openedFlag) {
						// 选中
						this.openedLayout.setVisibility(View.VISIBLE);
						openedInfoLayout.setVisibility(View.VISIBLE);

						// 显示已开通业务详情
						bisItemContainer.removeAllViews();

						// One row per opened business, in the order the response listed them.
						if (selectedList != null && !selectedList.isEmpty()) {
							for (int i = 0; i < selectedList.size(); i++) {
								BisItem itemContainer = new BisItem(
										SimpleListBusinessActivity.this);

								if (!TextUtils.isEmpty(((BusinessInfo) selectedList
										.get(i)).getBName())) {
									itemContainer
											.setBisNameItem(((BusinessInfo) selectedList
													.get(i)).getBName());
								}
								if (!TextUtils.isEmpty(((BusinessInfo) selectedList
										.get(i)).getBRate())) {
									// Unlike the single-item case, rows here show the full rate,
									// without splitting at '#'.
									itemContainer
											.setBisCostItem(((BusinessInfo) selectedList
													.get(i)).getBRate());
								}

								bisItemContainer.addView(itemContainer);
								// Each row's listener gets its index in selectedList, not the
								// business itself.
								itemContainer
										.setOnClickListener(new ListItemClickListener(
												this, i));
							}
						}

					} else {
						// 无,展示请人办理提示
						closedLayout.setVisibility(View.VISIBLE);
						openedLayout.setVisibility(View.GONE);

						// The rate is read from the first active business and split at its last
						// '#', as in the single-item case.
						String rate = ((BusinessInfo) listData.get(0))
								.getBRate();
						if (!TextUtils.isEmpty(rate) && rate.length() > 2) {
							// 第二部分资费的开头
							if (rate.contains("#")) {
								String rateString = rate.substring(
										rate.lastIndexOf("#") + 1, rate.length());
								rateText.setText(NetworkUtils.toHalfWidth(rateString));
							}
						}
					}
				}
			}
		} else {
			// A null or non-list response only reapplies the previous hasData to simpleView;
			// contentFrame is left as it was.
			simpleView.setVisibility(hasData == true ? View.VISIBLE
					: View.GONE);
		}
	}

	/**
	 * Reverses hideContentViews and then reloads the related-business gallery.
	 */
	protected void showContentViews() {
		contentFrame.setVisibility(View.VISIBLE);

		// isShown also checks the parent views, so setVisibility can run even when the view's own
		// flag is already VISIBLE.
		if (!bisTitleText.isShown())
			bisTitleText.setVisibility(View.VISIBLE);

		if (!galleryContainer.isShown())
			galleryContainer.setVisibility(View.VISIBLE);

		// loadBisList may hide the hint and gallery again if no linked businesses exist.
		loadBisList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the multi-business screen with result 204 reloads the state.
		if (requestCode == 409
				&& resultCode == 204) {
			this.refreshBusiness(this.currentBusiness);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setEnabled(true) is called before super.onCreate.
		this.setEnabled(true);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_main_business);

		// The serialized business in "simple_list" takes priority; the "bid" string is used only
		// when that extra is missing.
		currentBusiness = (BusinessInfo) getIntent().getSerializableExtra(
				"simple_list");
		if (currentBusiness == null) {
			String bid = getIntent().getStringExtra("bid");
			if (!TextUtils.isEmpty(bid)) {
				try {
					// A bid that is not numeric is caught below, leaving currentBusiness null.
					int id = Integer.parseInt(bid);
					currentBusiness = BusinessQuery.getInstance().findBisById(
							Integer.valueOf(id));
				} catch (NumberFormatException e) {
					// The stack trace is printed and startup continues with no business.
					e.printStackTrace();
				}
			}
		}

		// With neither extra resolving to a business, initViews and bindData leave the title and
		// intro alone.
		this.initViews();
		this.bindData();

		// Starts the first delayed state query if the user is already logged in.
		this.refreshBusiness(currentBusiness);
	}

}
