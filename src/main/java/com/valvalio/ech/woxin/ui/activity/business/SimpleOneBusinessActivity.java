/*
 * Shows one business with its header, introduction tab and subscription state, plus buttons to
 * subscribe or unsubscribe. The business comes from the intent, either as a serialized object or
 * as a numeric bid looked up in BusinessQuery. When the user is logged in, or once login succeeds,
 * bindData fills the header and queryState posts a state query to handler three seconds later.
 * showResult reads a list of states and picks a one-entry or multi-entry layout; it also decides
 * whether the button panel shows. Confirm, loading and success dialogs all share the single dialog
 * field, so each new dialog replaces the reference to the last one.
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
import com.valvalio.ech.woxin.ui.widget.BisItem;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.MaxGridView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.AlignLeftGallery;
import com.valvalio.ech.woxin.utils.DisplayUtil;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 提供开通/退订, 办理/弹框
 */
public class SimpleOneBusinessActivity extends BaseActivity {

	public static final String TAG = SimpleOneBusinessActivity.class
			.getSimpleName();
	private TextView emptyText;
	private LinearLayout listLayout;
	private AlignLeftGallery gallery;
	/**
	 * Every show method assigns this field, so only the most recently shown dialog can be reached
	 * for dismissal.
	 */
	Dialog dialog; // 处理中弹出框

	private LinearLayout bisContainer;

	// 标题栏
	private TitleWidget titleWidget;
	private ImageButton leftButton;
	private ImageButton rightButton;
	// 业务
	private View headerView;
	private TextView nameText;
	private TextView descText;
	private UiLoadingLayout loadingLayout10;
	private ImageView imageView;

	private RadioGroup tabGroup;
	private FrameLayout contentFrame;
	/**
	 * Both views live inside contentFrame, and introView starts hidden.
	 */
	View openView;
	View introView;

	private LinearLayout openPanel;
	private LinearLayout buttonPanel;
	private View bisPanel;
	private View gridPanel;
	private TextView gridTitleText;
	private TextView rateText;
	private MaxGridView gridView;

	private Button subscribeButton;
	private TextView introText;

	/**
	 * Null until onCreate resolves it from the intent. showHandleConfirm needs it to be non-null.
	 */
	BusinessInfo currentBusiness = null;
	SingleBusinessGalleryAdapter galleryAdapter = null;

	/**
	 * Set by showResult from a list reply. A non-list reply keeps the last value, so openView
	 * keeps its previous visibility.
	 */
	boolean hasData = false;

	// 处理Delay的Handler
	Handler handler = new OneBusinessSimpleHandler(this);

	final Handler delayHandler = new OneBusinessHandler(this);;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_empty_single);

		// The serialized extra under simple_one takes priority; the bid extra is read only when
		// that extra is absent.
		currentBusiness = (BusinessInfo) getIntent().getSerializableExtra(
				"simple_one");

		// 若未直接接受到参数
		if (this.currentBusiness == null) {
			String bidString = getIntent().getStringExtra("bid");
			if (!TextUtils.isEmpty(bidString)) {
				try {
					// A bid that is not a number is logged and leaves currentBusiness null. The
					// title and header are then skipped, and queryState sends no request.
					int bid = Integer.parseInt(bidString);
					this.currentBusiness = BusinessQuery.getInstance()
							.findBisById(Integer.valueOf(bid));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		// The views must exist before bindData, which writes into them.
		initViews();

		// 若已登录, 加载状态信息
		if (MainApplication.getInstance().isLoggedIn()) {
			// Without a login no data is bound; onLoginSuccess calls bindData later.
			bindData();
		}

	}

	// 设置两个panel的状态
	protected void resetViews() {
		// Hides the content frame and both list views; showContent makes them visible again.
		contentFrame.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		listLayout.setVisibility(View.GONE);
	}

	// 初始化标题栏按钮事件, 布局文件/资源
	private void initViews() {

		this.titleWidget = (TitleWidget) findViewById(R.id.business_title_bar);
		if (this.currentBusiness != null) {
			titleWidget.setTitle(this.currentBusiness.getBName());
		}
		titleWidget.setTitleButtonEvents(new OneBusinessTitleListener(this));

		// 获取左右按钮
		leftButton = (ImageButton) findViewById(R.id.left_button);
		rightButton = (ImageButton) findViewById(R.id.right_button);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);

		this.loadingLayout10 = (UiLoadingLayout) findViewById(R.id.loading_layout_10);
		// Only the second of the three click slots gets a listener, which reloads through
		// OneBusinessReloadListener.
		this.loadingLayout10.setOnClickListener(null, new OneBusinessReloadListener(this), null);

		this.headerView = findViewById(R.id.header);

		nameText = (TextView) headerView.findViewById(R.id.name_text);
		descText = (TextView) headerView.findViewById(R.id.desc_text);
		imageView = (ImageView) headerView.findViewById(R.id.image_view);

		tabGroup = (RadioGroup) findViewById(R.id.tab_group);
		tabGroup.setOnCheckedChangeListener(new OneBusinessTabCheckListener(this));

		// 初始化Tab
		initPanels();

		// 初始化Bis列表
		emptyText = (TextView) findViewById(R.id.simple_empty_text);
		listLayout = (LinearLayout) findViewById(R.id.simple_business_list_layout);
		gallery = (AlignLeftGallery) findViewById(R.id.simple_business_gallery);
		galleryAdapter = new SingleBusinessGalleryAdapter(SimpleOneBusinessActivity.this);
		gallery.setAdapter(galleryAdapter);

		gallery.setOnItemClickListener(new OneBusinessItemCallback(this));

		// resetViews runs last because it needs emptyText and listLayout, which are found just
		// above.
		resetViews();
	}

	@SuppressLint("InflateParams")
	private void initPanels() {
		this.contentFrame = (FrameLayout) findViewById(R.id.content_frame);

		// Both views are inflated with a null parent and then added to contentFrame, which is why
		// the inflate lint warning is suppressed.
		this.openView = getLayoutInflater().inflate(
				R.layout.inc_one_business_content, null);
		this.introView = getLayoutInflater().inflate(
				R.layout.inc_one_business_intro, null);

		// Action View
		this.contentFrame.removeAllViews();
		this.contentFrame.addView(this.openView);
		// openView stays visible and introView is hidden, so the open content shows first.
		this.contentFrame.addView(this.introView);

		introView.setVisibility(View.GONE);

		// 开通/可开通/受限制
		this.openPanel = (LinearLayout) findViewById(R.id.open_panel);
		this.buttonPanel = (LinearLayout) findViewById(R.id.button_panel);
		this.bisPanel = this.findViewById(R.id.open_content);
		bisContainer = (LinearLayout) bisPanel.findViewById(R.id.bis_container);
		this.gridPanel = this.findViewById(R.id.open_rate);
		this.gridTitleText = (TextView) gridPanel.findViewById(R.id.rate_title);
		gridTitleText.setText(R.string.business_open_two_rate_text);
		this.rateText = (TextView) gridPanel.findViewById(R.id.rate_text);
		this.gridView = (MaxGridView) gridPanel.findViewById(R.id.rate_grid_view);
		gridView.setVisibility(View.GONE);
		this.subscribeButton = (Button) openView.findViewById(R.id.subscribe_button);
		subscribeButton.setOnClickListener(new OneBusinessButtonListener(this));

		// Introduce View
		this.introText = (TextView) introView.findViewById(R.id.introduce_scroll_view);
	}

	// 界面上展示数据
	private void bindData() {
		// Header fields are filled only for a known business, but queryState still runs and does
		// its own null check.
		if (this.currentBusiness != null) {

			if (!TextUtils.isEmpty(currentBusiness.getBIntroduce())) {
				introText.setText(DisplayUtil
						.toHalfWidth(currentBusiness.getBIntroduce()));
			}
			String bImage = currentBusiness.getBImage();
			if (!TextUtils.isEmpty(bImage)) {
				ImageLoader.getInstance().displayImage(bImage, imageView);
			}

			nameText.setText(this.currentBusiness.getBName());

			// A null or empty description hides the line instead of leaving a blank gap.
			if (this.currentBusiness.getBDes() != null
					&& !"".equals(this.currentBusiness.getBDes())) {
				descText.setText(this.currentBusiness.getBDes());
			} else {
				descText.setVisibility(View.GONE);
			}

		}
		queryState();
	}

	// 开始查询状态
	final void queryState() {
		// Without a sid no query is posted and the loading layout keeps its current state.
		if (currentBusiness != null
				&& !TextUtils.isEmpty(currentBusiness.getSid())) {
			loadingLayout10.setLoadingState(LoadingState.LOADING);

			LogUtils2.debug(TAG, "the sid is :" + currentBusiness.getSid());

			queryStateDelayed(currentBusiness.getSid());
		}
	}

	private void loadBisList() {
		if (this.currentBusiness != null) {
			// Loads the records linked to this bid; when there are none, the records linked to id
			// 99999 are used instead.
			List list = BusinessQuery.getInstance().loadLinkedBis(
					Integer.valueOf(this.currentBusiness.getBid()));

			LogUtils2.debug(TAG, "-----The size is :" + String.valueOf(list.size()));

			if (list == null || list.size() == 0) {
				list = BusinessQuery.getInstance().loadLinkedBis(
						Integer.valueOf(99999));
			}

			// The gallery gets the business records for the linked entries. When both lookups are
			// empty, the empty text and list are hidden again, undoing showContent.
			if (list != null && list.size() != 0) {
				List<BusinessInfo> bisList = BusinessQuery.getInstance()
						.loadBisFromLinked(list);
				if (bisList != null) {
					galleryAdapter.setList_bis(bisList);
				}

			} else {
				emptyText.setVisibility(View.GONE);
				listLayout.setVisibility(View.GONE);
			}
		}
	}

	// 显示界面内容
	protected void showContent() {
		
		// The frame is always shown, while the two list views are set visible only when they are
		// not already shown. The linked list is loaded after that.
		this.contentFrame.setVisibility(View.VISIBLE);
		
		if (!this.emptyText.isShown()) {
			this.emptyText.setVisibility(View.VISIBLE);
		}
		if (!this.listLayout.isShown()) {
			this.listLayout.setVisibility(View.VISIBLE);
		}
		loadBisList();
	}

	@Override
	protected void onLoginSuccess(UserInfo user) {
		super.onLoginSuccess(user);
		// A null user leaves the screen unchanged; a real user binds data and starts the state
		// query.
		if (user != null) {
			bindData();
		}
	}

	// 延迟刷新函数
	private void queryStateDelayed(final String sid) {
		// Each call posts a new OneBusinessStateQueryTask on handler after 3000 ms, and posts made
		// earlier are not cancelled.
		Runnable r = new OneBusinessStateQueryTask(SimpleOneBusinessActivity.this, sid);
		handler.postDelayed(r, 3000L);
	}

	// 展示办理的确认框
	final void showHandleConfirm() {
		// currentBusiness must be non-null. Confirm goes to OneBusinessDismissRefreshListener and
		// cancel to OneBusinessCancelListener.
		String message = "您当前办理的业务为：\n" + this.currentBusiness.getBName()
				+ "\n确认需要办理吗？";
		final ConfirmDialog dialogData = new ConfirmDialog(message, "取消", "确定",
				"办理");
		dialogData.setConfirmListener(new OneBusinessDismissRefreshListener(this));
		dialogData.setCancelListener(new OneBusinessCancelListener(this));
		dialog = DialogUtils.showDialog(this,
				dialogData);
	}

	// 退订确认
	private void showUnsubscribeConfirm(BusinessInfo bis) {

		String eDeclare = bis.getBName();
		final ConfirmDialog dialogData = new ConfirmDialog("您当前退订的业务为：\n"
				+ eDeclare + "\n确认需要退订吗？", "取消", "确定", "退订");
		// bis is captured in the confirm listener, so the business that is unsubscribed is the one
		// named in the message.
		dialogData.setConfirmListener(new OneBusinessConfirmListener(this, bis));
		dialogData.setCancelListener(new OneBusinessDismissListener(this));
		dialog = DialogUtils.showDialog(this,
				dialogData);
	}

	// 供同包的监听器调用退订确认
	static void showUnsubscribeDialog(SimpleOneBusinessActivity activity, BusinessInfo bis) {
		activity.showUnsubscribeConfirm(bis);
	}

	// 显示等待页面
	private void showLoadingThenQuery(BusinessInfo bis) {
		// The loading dialog is shown even when bis has no sid. In that case no task is posted, so
		// nothing here closes the dialog.
		dialog = DialogUtils.showLoadingDialog(this, R.string.business_open_page_loading_text);
		// 延迟3秒执行
		if (bis != null && !TextUtils.isEmpty(bis.getSid())) {
			Runnable r = new OneBusinessUnsubscribeBizTask(this, bis);
			handler.postDelayed(r, 3000L);
		}		
	}

	// 供同包的监听器调用等待页面
	static void showUnsubscribeProgress(SimpleOneBusinessActivity activity, BusinessInfo bis) {
		activity.showLoadingThenQuery(bis);
	}

	/**
	 * Shows the loading dialog and, when the current business has a sid, posts
	 * OneBusinessUnsubscribeTask 3000 ms later. Without a sid only the dialog appears.
	 */
	final void queryStateWithLoading() {
		dialog = DialogUtils.showLoadingDialog(this, R.string.business_open_page_loading_text);
		if (currentBusiness != null && !TextUtils.isEmpty(currentBusiness.getSid())) {
			Runnable r = new OneBusinessUnsubscribeTask(this);
			handler.postDelayed(r, 3000L);
		}
		
	}

	/**
	 * Success dialogs have one button: after an unsubscribe it goes to
	 * OneBusinessDismissReloadListener, and after a subscription to
	 * OneBusinessDismissRetryListener.
	 */
	final void showUnsubscribeSuccess() {
		String str = "退订成功！";
		ConfirmDialog dialogData = new ConfirmDialog(str, "成功！");
		dialogData.setConfirmListener(new OneBusinessDismissReloadListener(this));
		dialog = DialogUtils.showDialog(SimpleOneBusinessActivity.this, dialogData);
	}

	final void showHandleSuccess() {
		String str = "办理成功！";
		ConfirmDialog dialogData = new ConfirmDialog(str, "成功！");
		dialogData.setConfirmListener(new OneBusinessDismissRetryListener(this));
		dialog = DialogUtils.showDialog(SimpleOneBusinessActivity.this, dialogData);
	}

	private void setButtonPanelVisible(boolean flag) {
		// showResult passes the negated open flag, so the buttons show only for a business that is
		// not open.
		int state = flag ? View.VISIBLE : View.GONE;
		this.buttonPanel.setVisibility(state);
	}

	// 展示当前开通状况
	protected void showResult(Object obj) {
		// Only a List is read as a reply. Its entries are model BusinessInfo records with a string
		// bid, and an isOpen value of "2" marks an open business.
		if (obj != null && obj instanceof List<?>) {
			@SuppressWarnings({ "unchecked" })
			List<com.valvalio.ech.woxin.model.BusinessInfo> list = (List<com.valvalio.ech.woxin.model.BusinessInfo>) obj;

			// An empty reply hides openView and shows a toast.
			this.hasData = list.size() > 0;
			this.openView.setVisibility(this.hasData ? View.VISIBLE : View.GONE);

			if (list.size() == 0) {
				MainApplication.getInstance().showLongToast("无法获取此业务的开通情况！");
			} else if (list.size() == 1) {
				// The single entry's bid is trimmed and parsed to find the local record. A bid
				// that is not a number throws NumberFormatException here.
				BusinessInfo fs = BusinessQuery.getInstance().findBisById(
						Integer.valueOf(list.get(0).getBid().trim()));
				boolean isOpen = "2".equals(list.get(0).getIsOpen());

				LogUtils2.debug(TAG, "====the isOpen is :" + isOpen);

				// 已开通业务
				if (isOpen) {
					this.openPanel.setVisibility(View.VISIBLE);
					bisPanel.setVisibility(View.VISIBLE);

					if (fs != null) {

						// The container is cleared so that repeated replies do not stack items.
						bisContainer.removeAllViews();

						// 创建BisItem
						BisItem item = new BisItem(SimpleOneBusinessActivity.this);
						// 赋值
						if (!TextUtils.isEmpty(fs.getBName())) {
							item.setBisNameItem(fs.getBName());
						}

						String rate = fs.getBRate();
						// The cost is the text before the first '#', e.g. "5#abc" gives "5"; no
						// '#', no rate or an empty cost hides it.
						if (rate != null && rate.contains("#")) {
							String cost = rate.substring(0, rate.indexOf("#"));
							if (!TextUtils.isEmpty(cost)) {
								item.setBisCostItem(cost);
							} else {
								item.hideBisCostItem();
							}
						} else {
							item.hideBisCostItem();
						}

						bisContainer.addView(item);

						item.setOnClickListener(new OneBusinessDetailClickListener(this, fs));

					}
					// The open_rate panel is hidden while the business is open and shown in the
					// other branch.
					findViewById(R.id.open_rate).setVisibility(View.GONE);

				} else { // 业务可开通/受限制
					findViewById(R.id.open_rate).setVisibility(View.VISIBLE);

					openPanel.setVisibility(View.GONE);

					if (fs != null) {
						String rate = fs.getBRate();
						// Shows the text after the last '#', e.g. "5#abc" gives "abc". With no
						// '#', lastIndexOf returns -1, so the whole rate is shown.
						String result = rate.substring((rate.lastIndexOf("#") + 1), rate.length());
						rateText.setText(DisplayUtil.toHalfWidth(result));
					}
				}
				
				setButtonPanelVisible(!isOpen);

			} else if (list.size() > 1) { // 业务无/可开通/有/受限制
				// childIndex, taken from the reply list, is used to index bisList, so the two
				// lists must line up entry by entry.
				List<BusinessInfo> bisList = BusinessQuery.getInstance().loadBisFromResponse(list, 0);
				
				boolean childOpen = false;
				int childIndex = -1;
				// The first entry whose state is "2" is the one shown.
				for (int i = 0; i < list.size(); i++) {
					// getIsOpen must be non-null here, unlike the single-entry case, which
					// compares with "2".equals.
					if (list.get(i).getIsOpen().equals("2")) {
						childOpen = true;
						childIndex = i;
						break;
					}
				}

				
				if (childOpen) {
					// 已开通任一可开通的子业务, 展示该项
					BusinessInfo fs = bisList.get(childIndex);
					if (fs != null) {
						// 加载Item
						bisContainer.removeAllViews();

						// 创建BisItem
						BisItem item = new BisItem(SimpleOneBusinessActivity.this);
						// 赋值
						if (!TextUtils.isEmpty(fs.getBName())) {
							item.setBisNameItem(fs.getBName());
						}
						String rate = fs.getBRate();
						// Unlike the single-entry case, rate must be non-null here and the cost is
						// set even when it is empty.
						if (rate.contains("#")) {
							String cost = rate.substring(0, rate.indexOf("#"));
							item.setBisCostItem(cost);
						} else {
							item.hideBisCostItem();
						}
						bisContainer.addView(item);

						item.setOnClickListener(new OneBusinessItemActionClickListener(this, fs));	
					}
					
				} else {
					// With no child open, the rate panel shows the first child's cost, the text
					// before its first '#', e.g. "5#abc" shows "5". With no '#' the rate text is
					// left unchanged.
					this.findViewById(R.id.open_rate).setVisibility(View.VISIBLE);
					this.openPanel.setVisibility(View.GONE);
					// 显示第一个子业务
					String feeDeclareStr = bisList.get(0).getBRate();
					if (!TextUtils.isEmpty(feeDeclareStr) && feeDeclareStr.contains("#")) {
						String fee = feeDeclareStr.substring(0, feeDeclareStr.indexOf("#"));
						rateText.setText(DisplayUtil.toHalfWidth(fee));
					}
				}
				
				LogUtils2.debug(TAG, "====the child isOpen is :" + childOpen);
				setButtonPanelVisible(!childOpen);

			}

		} else {
			// A reply that is not a list, null included, keeps openView as the last list reply
			// left it.
			this.openView.setVisibility(this.hasData ? View.VISIBLE : View.GONE);
		}

	}

}
