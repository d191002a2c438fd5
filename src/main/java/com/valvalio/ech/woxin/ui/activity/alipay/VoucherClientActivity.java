/*
 * Drives a phone top-up screen: it loads recharge grades and discounts for a mobile number from
 * the server, lets the user edit one or more recharge rows (a number plus an amount), shows the
 * discounted total, and submits the order through the payment channel picked in a grid. onCreate
 * builds the views, binds listeners and calls requestVoucherInfo, whose response arrives on
 * submitHandler. The grade lists voucherValues and allVoucherValues and the range table rangeList
 * then feed the price calculations. Row edits from the phone adapter call back into the public
 * methods here, which update phoneEntries, recompute the total and enable or disable the submit
 * button. Numbers that were submitted are kept in shared preferences, newest first, for a history
 * dropdown.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.config.SerializeUtil;
import com.valvalio.ech.woxin.model.CountedItem;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.PayOrderTask;
import com.valvalio.ech.woxin.ui.response.RechargePayModeTask;
import com.valvalio.ech.woxin.ui.activity.RechargeRecordsActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.RechargeItem;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.RechargeRange;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.Voucher;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.VoucherType;
import com.valvalio.ech.woxin.ui.activity.alipay.adapter.HistroyListAdapter;
import com.valvalio.ech.woxin.ui.activity.alipay.adapter.MobileValidationCallback;
import com.valvalio.ech.woxin.ui.activity.alipay.adapter.VoucherGridViewAdapter;
import com.valvalio.ech.woxin.ui.activity.alipay.adapter.VoucherPhoneAdapter;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherListView;
import com.valvalio.ech.woxin.ui.widget.KeyboardLayout;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.BitmapUtils;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.valvalio.ech.woxin.utils.WebViewLauncher;
import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.io.OptionalDataException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Each of the handlers, the broadcast receiver and the back-button listener is a separate class
 * built with a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class VoucherClientActivity extends BaseActivity implements
		View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Recharge rows (RechargeItem), one per number to top up; the adapter, the total and the
	 * submit checks all read this list.
	 */
	List phoneEntries;
	/**
	 * Amount ranges built by buildRangeList; getRechargeAmount and getDiscountRate iterate over it
	 * directly, so it must be set before any price is shown.
	 */
	List rangeList;
	VoucherPhoneAdapter phoneAdapter;
	private VoucherListView phoneListView,historyList;
	private LinearLayout addVoucherLayout;
	private TextView totalPriceText;

	TextView submitButton;
	private GridView voucherGrid;
	private VoucherGridViewAdapter gridAdapter;
	private SharedPreferences voucherPrefs;
	SharedPreferences.Editor prefsEditor;
	private KeyboardLayout keyboardLayout;
	private LinearLayout discountLayout, gridLayout, toggleLayout;
	private UserInfo currentUser;
	private ImageView toggleArrow;
	private TextView voucherTitleText, discountValueText, discountRateText,
			rewardIntText, rewardExtraText, rewardUnitText, rewardUnitExtraText;
	private LinearLayout bottomLayout;
	private ArrayList voucherGridItems;
	public LinearLayout keyboardContainer;
	private RelativeLayout recordsLayout;
	private LinearLayout tipsLayout;
    private RefreshCallback contactCallback;
	private TextView tipsText;
	private ImageView tipsArrow;
	private PopupWindow historyPopup;
	/**
	 * voucherValues holds the grades offered in each row (the last one is the free-amount grade);
	 * allVoucherValues holds the full grade list used for ranges and rewards.
	 */
	ArrayList voucherValues,allVoucherValues;// 缓存
	/**
	 * Up to five previously submitted numbers, most recent first, loaded from and saved to the
	 * "phone" preference key.
	 */
	ArrayList historyPhones = new ArrayList();
	private int lastGrade = 0;
	/**
	 * Id of the chosen payment channel; onClick's submit switch branches on it (2, 3, 4 or 7), and
	 * any other value makes submit do nothing after saving history.
	 */
	private int selectedChannel = 0;

	private boolean isTipsExpanded = false;

	int currentIndex = 0;
	String defaultAmount = "10";

	ScrollView scrollView;
	public int firstGrade = 0;
	public int lastGradeValue = 0;

	/**
	 * 去除小数点后多余的零
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#.#");

	private boolean isTitleExpanded = false;
	/**
	 * Set only by validateMobile: INVALID_MOBILE (0) or VALID_MOBILE (1), describing the last
	 * number checked.
	 */
	public int mobileValidState = 0;
	private String pendingMobile = "";
	public String mobileError = "";
	/**
	 * Becomes VALID_MONEY when the free-amount grade is picked, and is then moved to 2 by
	 * updateSubmitButtonState so that the first empty amount after that choice shows no toast.
	 */
	public int moneyState = 0;
    public int pageIndex=0;

	/**
	 * 验证手机号 0:不合法 1：合法
	 */
	private static final int VALID_MOBILE = 1;
	private static final int INVALID_MOBILE = 0;
	private static final int EDIT_MOBILE = 2;
	private static final int VALID_MONEY = 1;
    String voucherTitle;
	public static String currentVoucherTitle = "";
	static boolean isRechargeOpen;
	public static boolean stateFlag = false;
	Dialog loadingDialog;
	ImageView bannerImage;
	private Bitmap bannerBitmap;

	String mobileNumber = "";
    String bannerUrl = "";
	/**
	 * Receives the voucher-info responses from both requestVoucherInfo and
	 * requestVoucherInfoAsync.
	 */
	private Handler submitHandler = new VoucherClientHandler(this);

	/**
	 * Receives the order response for channel 2; phoneQueryHandler receives it for channel 4.
	 */
	private Handler queryHandler = new VoucherAlipayHandler(this);

	private Handler phoneQueryHandler = new VoucherWxHandler(this);
	/**
	 * Registered in onCreate for the pay-result action and unregistered in onDestroy.
	 */
	private BroadcastReceiver payResultReceiver = new FinishBroadcastReceiver(this);

	View.OnClickListener clickListener = new BackButtonListener(this);

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Only the payment grid is handled; clicks from other adapter views fall through.
		switch (parent.getId()) {
		case R.id.grid_view:
			// Makes the clicked channel the only one with status 1, so the grid adapter highlights
			// a single item.
			selectedChannel = ((VoucherType)voucherGridItems.get(position)).getId();
			((VoucherType) voucherGridItems.get(position)).setStatus(1);

			for (int i = 0; i < voucherGridItems.size(); i++) {
				if (i != position) {
					((VoucherType) voucherGridItems.get(i)).setStatus(0);
				}
			}
			// Rebinds the rows and redraws the grid, then hides the soft keyboard if some view has
			// focus.
			phoneAdapter.setPhoneList(phoneEntries);
			gridAdapter.notifyDataSetChanged();
			InputMethodManager inputManager1 = (InputMethodManager) getSystemService(VoucherClientActivity.this.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null)
				inputManager1.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
			break;
		}
	}



	/**
	 * Row whose history dropdown is open; -1 means none.
	 */
	int editingPhoneIndex = -1;

	/**
	 * 按充值档次把档次列表合并为金额区间
	 */
	private static List buildRangeList(List voucherList) {
		// Merges consecutive grades that share the same add value into one range. For example,
		// grades 10, 20, 30 and 50 with add values 10, 10, 9.8 and 9.8 give [10..29 at 10] and
		// [30..50 at 9.8]: a change of value closes the previous range at the new grade minus one.
		List ranges = new ArrayList();
		RechargeRange range = null;
		String addValues = "";
		for (int i = 0; i < voucherList.size(); i++) {
			Voucher voucher = (Voucher) voucherList.get(i);
			System.out.println(voucher.getAddValue());
			if (range != null && !"".equals(range)) {
				// addValues is a comma-terminated list of the values that opened ranges; its last
				// entry is the value of the range still open.
				String[] values = addValues.substring(0, addValues.length() - 1).split(",");
				// Same value as the open range: extend that range up to this grade.
				if (values[values.length - 1].equals(String.valueOf(voucher.getAddValue()))) {
					range.setMax(voucher.getGradeValue());
				} else {
					// 上一区间截止到当前档次之前
					range.setMax(voucher.getGradeValue() - 1.0);
					range = new RechargeRange();
					range.setAddValue(voucher.getAddValue());
					range.setMin(voucher.getGradeValue());
					range.setMax(voucher.getGradeValue());
					ranges.add(range);
					addValues = addValues + voucher.getAddValue() + ",";
				}
			} else {
				// The first voucher always opens the first range.
				range = new RechargeRange();
				range.setAddValue(voucher.getAddValue());
				range.setMin(voucher.getGradeValue());
				range.setMax(voucher.getGradeValue());
				ranges.add(range);
				addValues = addValues + voucher.getAddValue() + ",";
			}
		}
		return ranges;
	}
 
	/**
	 * Posts the scroll to the calling thread's looper, so it runs after the pending layout in
	 * which the expanded tips become visible.
	 */
	public static void scrollToView(final View scrollView, final View target) {
		
		Handler handler=new Handler();
		handler.post(new ScrollToBottomRunnable(scrollView));
	}

	/**
	 * Validates every row and enables submit only when each row has a non-zero amount and a number
	 * of at least 11 characters.
	 */
	void refreshSubmitState(MobileValidationCallback callback) {
		boolean allFilled = true;
		boolean mobileValid = true;
		for (RechargeItem e : (List<RechargeItem>) phoneEntries) {
			if (TextUtils.isEmpty(e.getCode()) || e.getCode().equals("0.0")
					|| e.getCode().equals("0") || e.getCode().equals("0.00")) {
				allFilled = false;
			}
			// validateMobile is placed before the && so that it runs for every row even after one
			// row has failed.
			mobileValid = validateMobile(e.getName(), callback) && mobileValid;
		}
		if (mobileValidState == EDIT_MOBILE && !mobileValid) {
			if (pendingMobile == null || pendingMobile.equals(""))
				phoneAdapter.notifyDataSetChanged();
		}
		if (!allFilled || !mobileValid) {
			submitButton.setEnabled(false);
			submitButton.setTextColor(Color.parseColor("#BEBEBE"));
		} else {
			submitButton.setEnabled(true);
			submitButton.setTextColor(Color.parseColor("#ffffff"));
		}
	}

private String titleText="充值";
	private boolean firstLoad = true;


	/**
	 * Shows titleText when it is not empty and installs the share menu button and the title event
	 * listener.
	 */
	private void setupTitleBar(TitleWidget titleWd) {
		if (!TextUtils.isEmpty(titleText))
			titleWd.setTitle(titleText);
		titleWd.setMenuBtnDrawable(R.drawable.bg_title_share_button);
		titleWd.setTitleButtonEvents(new VoucherTitleListener(this));
	}




	private void submitAliPayRecharge(String mobile, String money,
			String payCardNum, String firstFlag, String payType) {
		
		// The @1 to @5 placeholders are filled in order by formatPlaceholders with mobile, money,
		// payCardNum, firstFlag and payType.
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/aliPay\",\"dynamicParameter\":{\"method\":\"queryAliPayNo\",\"mobile\":\"@1\",\"money\":\"@2\",\"payCardNum\":"
				+ "\"@3\",\"firstFlag\":\"@4\",\"payType\":\"@5\"},\"dynamicDataNodeName\":\"aliPay_node\"}]";
		HttpRequestClient.requestJson(this, NetworkUtils.formatPlaceholders(
				jsonParam, mobile, money, payCardNum, firstFlag, payType),
				new PayOrderTask(queryHandler));
	} 

	/**
	 * Turns the server's channel list into grid items. CountedItem.getCount is the channel id,
	 * which also picks the button drawable; a description of "1" marks the default, and when
	 * several items carry "1" the last one sets selectedChannel.
	 */
	void initGridItems(ArrayList payTypes) {
		voucherGridItems=new ArrayList();
		for (CountedItem temp : (ArrayList<CountedItem>)payTypes) {
			VoucherType vt = new VoucherType();
			switch (temp.getCount()) {
			case 2:
				vt.setImageResId(R.drawable.bg_balance_alipay_button);

				break;
			case 3:
				vt.setImageResId(R.drawable.bg_balance_express_button);
				break;
			case 4:
				vt.setImageResId(R.drawable.bg_balance_wx_button);
				break;
			case 7:
				vt.setImageResId(R.drawable.bg_balance_bank_button);
				break;
			default:
				break;
			}

			vt.setTitle(temp.getName());
			vt.setId(temp.getCount());
			if (temp.getDescription().equals("1")) {
				vt.setStatus(1);
				selectedChannel = temp.getCount();
			}
			voucherGridItems.add(vt);
		}
		gridAdapter = new VoucherGridViewAdapter(this, voucherGridItems);
		voucherGrid.setAdapter(gridAdapter);

	}


	/**
	 * @param mobile
	 *            手机号码
	 * @param money
	 *            充值金额
	 * @param payType
	 *            4：微信
	 */
	private void submitAlternatePayment(String mobile, String money,
			String payCardNum, String firstFlag, String payType) {

		// Same request body as submitAliPayRecharge; only the handler that gets the response
		// differs.
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/aliPay\",\"dynamicParameter\":{\"method\":\"queryAliPayNo\",\"mobile\":\"@1\",\"money\":\"@2\",\"payCardNum\":"
				+ "\"@3\",\"firstFlag\":\"@4\",\"payType\":\"@5\"},\"dynamicDataNodeName\":\"aliPay_node\"}]";
		HttpRequestClient.requestJson(this, NetworkUtils.formatPlaceholders(
				jsonParam, mobile, money, payCardNum, firstFlag, payType),
				new PayOrderTask(phoneQueryHandler));
	} 

	
	/**
	 * Truncates rather than rounds, working on the decimal string: 12.3456 becomes "12" and
	 * "3456", then "12.34", then 12.34, and 12.3 stays 12.3.
	 */
	private double roundToTwoDecimals(double amountNum) {
		String valueStr = amountNum + "";
		if (valueStr.contains(".")) {
			String str1 = valueStr.split("\\.")[0];
			String str2 = valueStr.split("\\.")[1];
			if (str2.length() > 2) {
				str2 = str2.substring(0, 2);
			}
			valueStr = str1 + "." + str2;
		}
		return Double.parseDouble(valueStr);
	}
	
	/**
	 * Must run before bindListeners: it finds every view that gets a listener, and
	 * initHistoryPopup creates historyList.
	 */
	private void initViews() {
		loadingLayout = (UiLoadingLayout) findViewById(R.id.ui_loading_layout);
		loadingLayout.setOnClickListener(null, clickListener, clickListener);
		submitButton = (TextView) findViewById(R.id.submit_btn);

		voucherGrid = (GridView) findViewById(R.id.grid_view);
		initHistoryPopup();
		recordsLayout = (RelativeLayout) findViewById(R.id.voucher_records);
		tipsLayout = (LinearLayout) findViewById(R.id.voucher_tips_layout);
		tipsText = (TextView) findViewById(R.id.text_voucher_tips);
		tipsArrow = (ImageView) findViewById(R.id.image_arrow);

		// The tips start collapsed, matching isTipsExpanded being false.
		this.tipsText.setVisibility(View.GONE);
		tipsArrow.setBackgroundResource(R.drawable.btn_arrow_unfold);
		setTipsHtml();
		scrollView=(ScrollView) findViewById(R.id.main_layout);

		phoneListView = (VoucherListView) findViewById(R.id.voucher_ListView);
		addVoucherLayout = (LinearLayout) findViewById(R.id.add_voucher_layout);
		addVoucherLayout.setVisibility(View.GONE);

		totalPriceText = (TextView) findViewById(R.id.voucher_total_price);
		keyboardContainer = (LinearLayout) findViewById(R.id.keyboard_view);
		keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboard_container);
        discountLayout = (LinearLayout) findViewById(R.id.discount_layout);// 优惠面板
        gridLayout = (LinearLayout) findViewById(R.id.views_layout);
        voucherTitleText = (TextView) findViewById(R.id.voucher_id);
        toggleArrow = (ImageView) findViewById(R.id.toggle_arrow);
        toggleLayout = (LinearLayout) findViewById(R.id.vouchers_title);

        discountValueText = (TextView) findViewById(R.id.discount_value);
        discountRateText = (TextView) findViewById(R.id.discount_rate);
        rewardIntText = (TextView) findViewById(R.id.reward_int);
        rewardExtraText = (TextView) findViewById(R.id.reward_extra);
        rewardUnitText = (TextView) findViewById(R.id.reward_unit);
        rewardUnitExtraText = (TextView) findViewById(R.id.reward_unit_extra);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        bannerImage = (ImageView) findViewById(R.id.image_view);
        // A default banner bitmap is shown until a banner is loaded; onDestroy recycles it.
        bannerBitmap = BitmapUtils.readBitmap(VoucherClientActivity.this, R.drawable.bg_balance_banner_loading_default);
        bannerImage.setImageBitmap(bannerBitmap);
	}
    /**
     * Sets state 1 on every grade equal to gradeValue and leaves the other grades unchanged.
     */
    final void markGradeSelected(int gradeValue) {
        for (Voucher temp : (ArrayList<Voucher>) voucherValues) {
            if (temp.getGradeValue() == gradeValue) {
                temp.setState(1);
            }
        }
    }




	private void bindListeners() {
		addVoucherLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		voucherGrid.setOnItemClickListener(this);
		historyList.setOnItemClickListener(new ContactItemClickListener(this));
		recordsLayout.setOnClickListener(this);
		tipsLayout.setOnClickListener(this);
		tipsText.setOnClickListener(this);
		bannerImage.setOnClickListener(this);
        toggleLayout.setOnClickListener(this);
	}




	/**
	 * Uses the logged-in user's number when there is one, otherwise an empty number, and then
	 * requests the voucher info for it.
	 */
	private void loadPreferences() {
		voucherPrefs = getSharedPreferences("voucher_info",
				Context.MODE_PRIVATE);
		prefsEditor = voucherPrefs.edit();
		currentUser = MainApplication.getInstance().getUserInfo();
		if (currentUser != null && currentUser.getMobile() != null
				&& !"".equals(currentUser.getMobile())) {
			mobileNumber = currentUser.getMobile();
		} else {
			mobileNumber = "";
		}

		loadVoucherInfo();
	}

	private void loadVoucherInfo() {
		requestVoucherInfo();
	}
	/**
	 * Called after every total update. With all amounts set, submit depends on mobileValidState;
	 * with an amount missing, submit is disabled and a toast is shown unless the free-amount grade
	 * was just picked.
	 */
	private void updateSubmitButtonState() {
		boolean hasAmount = true;
		for (RechargeItem e : (List<RechargeItem>) phoneEntries) {
			if (TextUtils.isEmpty(e.getCode()) || e.getCode().equals("0.0")
					|| e.getCode().equals("0")
					|| e.getCode().equals("0.00")) {
				hasAmount = false;
				break;
			}
		}
		if (hasAmount) {
			if (mobileValidState ==  VALID_MOBILE) {
				submitButton.setEnabled(true);
				submitButton.setTextColor(Color.parseColor("#ffffff"));
			} else {
				submitButton.setEnabled(false);
				submitButton.setTextColor(Color.parseColor("#BEBEBE"));
			}
		} else {
			if (moneyState == VALID_MONEY) {
				moneyState = EDIT_MOBILE;
				submitButton.setEnabled(false);
				submitButton.setTextColor(Color.parseColor("#BEBEBE"));
			} else {
				showToast("您输入的金额为空");
				submitButton.setEnabled(false);
				submitButton.setTextColor(Color.parseColor("#BEBEBE"));
			}

		}
	}
	/**
	 * 初始化充值号码列表
	 */
	final void buildPhoneEntry() {
		// Resets to a single row holding the user's number; it needs voucherValues to have at
		// least two grades and allVoucherValues to be non-empty.
		phoneEntries = new ArrayList();
		RechargeItem entry1 = new RechargeItem();
		if (mobileNumber != null && !"".equals(mobileNumber)) {
			entry1.setName(mobileNumber);
		} else {
			entry1.setName("");
		}
		entry1.setCount(1);
		entry1.setSelected(false);
		// Pre-fills the amount with the grade equal to 100 when that grade exists; otherwise the
		// code stays unset.
		for(Voucher voucher:((ArrayList<Voucher>)allVoucherValues)){
			if(voucher.getGradeValue()==100){
				entry1.setCode(""+voucher.getGradeValue());
			}
		}
		entry1.setEnabled(false);

		// firstGrade is the smallest offered grade and lastGradeValue is the last entry of the
		// full list.
		firstGrade = (int) ((Voucher) voucherValues.get(0)).getGradeValue();
		lastGradeValue = (int) ((Voucher) allVoucherValues
				.get(allVoucherValues.size() - 1)).getGradeValue();

		// A random remark gives the row a distinct identity.
		entry1.setRemark(UUID.randomUUID().toString());
		phoneEntries.add(entry1);
		if (phoneAdapter != null) {
			phoneAdapter.setPhoneList(phoneEntries);
			phoneAdapter.setVoucherList(voucherValues);
			phoneAdapter.notifyDataSetChanged();
		} else {
			phoneAdapter = new VoucherPhoneAdapter(phoneEntries, voucherValues,
					VoucherClientActivity.this);
		}
		phoneListView.setAdapter(phoneAdapter);
		updateTotalPrice();
		// The panel starts on the second offered grade, which matches the row's count of 1.
		updateVoucherDisplay(((Voucher) voucherValues.get(1)).getGradeValue());
	}

	
	
	
	private void loadHistoryPhones() {
		// "-1" means no history has been stored yet; if deserialization fails, historyPhones keeps
		// its current contents.
		String historyPhoneJson = voucherPrefs.getString("phone", "-1");
		if (!"-1".equals(historyPhoneJson)) {
			try {
				historyPhones = (ArrayList) SerializeUtil.deserialize(
						historyPhoneJson).readObject();
			} catch (OptionalDataException e1) {
				e1.printStackTrace();
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Looks for the package named below among launcher activities; submit for channel 4 requires
	 * it.
	 */
	private boolean isWeixinInstalled() {
		List<ResolveInfo> resolveinfoList = queryLauncherActivities();
		for (ResolveInfo ri : resolveinfoList) {
			if (ri.activityInfo.packageName.equals("com.tencent.mm")) {
				return true;
			}
		}
		return false;
	}

	private void setTipsHtml() {
		this.tipsText
				.setText(Html
						.fromHtml("<br><b>1、充值话费到账时间：</b>扣款成功后，所充值金额将于10分钟左右到账，遇系统繁忙等情况可能会延时到账，您可至掌厅客户端“充值交费记录”中查询。<\br><br><b>2、充值未到账：</b>您的充值如未成功，相关银行卡的退款将在受理后的7个工作日内到账。<\br><br><b>3、充值赠送券的使用：</b>仅限登录状态下为本机充值使用，选择充值赠送券并完成相对应档次充值即可。<\br><br><b>4、</b>如客户当日使用充值赠送券未充值成功，则充值赠送券当日锁定（充值页面不展示），次日19:00解锁后，客户可再次使用。<\br><br><b>5、充值限额：</b>具体网上支付的额度是否支持，由客户的发卡银行决定。<\br><br><b>6、发票补打：</b>通过掌厅客户端充值的客户（营销活动赠送“话费”不打印发票），可凭手机号码、服务密码及本人身份证原件至指定营业厅补打近3个月（含当月）的预存发票或近6个月的月结发票。<\br><br><b>7、充值号码：</b>仅限示例通信号码充值，无线公话、无线商话、全额代付家庭副号暂不支持。<\br>"));
		this.tipsText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Sums every row: a count of -1 prices the raw amount through the ranges, and any other count
	 * is a grade index for calculateAmountForPhone. Rows with no amount add nothing.
	 */
	private void updateTotalPrice() {
		double total = 0;
		if (phoneEntries != null && !phoneEntries.isEmpty()) {
			for (RechargeItem temp : (List<RechargeItem>) phoneEntries) {
				if (temp.getCode() != null && !"".equals(temp.getCode())) {
					if (temp.getCount() == -1) {
						total += getRechargeAmount(Double.parseDouble(temp
								.getCode()));
					} else {
						total += calculateAmountForPhone(temp.getCount(),
								temp.getCode());
					}
				}
			}
		}
		totalPriceText.setText("￥" + roundToTwoDecimals(total));
		updateSubmitButtonState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			String mobile = "";
			String money = "";
			// Reloads the history first, so that the list saved below merges with what is already
			// stored.
			loadHistoryPhones();
			// Rows are checked in order; the first empty or short number stops the submit before
			// anything is saved or sent.
			for (RechargeItem e : (List<RechargeItem>) phoneEntries) {
				if ("".equals(e.getName())) {
					showToast("手机号不能为空!");
					return;
				}
				if (e.getName().length() < 11) {
					showToast("手机号不足11位!");
					return;
				}

				// A new number goes to the front, and when five are already stored the oldest is
				// dropped; numbers already present are not moved.
				if(!historyPhones.contains(e.getName())){
					if (historyPhones.size() >= 5)
						historyPhones.remove(historyPhones.size() - 1);
                    historyPhones.add(0, e.getName());
                }

                // Numbers and amounts are joined with commas in row order, e.g. two rows give
                // "A,B" and "50,100"; the trailing comma is removed afterwards.
                mobile += e.getName() + ",";
                String billSum = e.getCode();
                e.getCount();
                money += billSum + ",";
            }
            mobile = mobile.substring(0, mobile.length() - 1);
            money = money.substring(0, money.length() - 1);

            prefsEditor.putString("phone", SerializeUtil.serialize(historyPhones));
            prefsEditor.commit();
            // Channels 2 and 4 post an order and wait for a handler response, while 3 and 7 open a
            // web page with the joined number and amount as query parameters.
            switch (selectedChannel) {
                case 2:
                    submitButton.setEnabled(false);
                    submitButton
                            .setTextColor(Color.parseColor("#BEBEBE"));
                    submitButton.setText("提交中..");
                    showLoadingDialog();
                    submitAliPayRecharge(mobile, money, "", "", 2 + "");
                    LogUtils2.debug("baidu", "eventId : CZZFB    lable : 充值-支付宝支付");
                    StatService.onEvent(this, "CZZFB", "支付宝支付", 1);

                    break;
                case 3:
                    WebViewLauncher.openWebViewInNewTask(this, "手机快充",
                            "http://wap.operator.example/WSCZYL.thtml?mobile=" + mobile + "&total_fee=" + money + "&channel=app&pay_type=3");
                    LogUtils2.debug("baidu", "eventId : CZSJZF    lable : 充值-手机支付");
                    StatService.onEvent(this, "CZSJZF", "手机支付", 1);
                    break;
                case 4:
                    showLoadingDialog();
                    // Channel 4 needs the package checked by isWeixinInstalled; without it the
                    // dialog is closed and only a toast is shown.
                    boolean wechatInstalled = isWeixinInstalled();
                    if (wechatInstalled) {
                        submitButton.setEnabled(false);
                        submitButton
                                .setTextColor(Color.parseColor("#BEBEBE"));
                        submitButton.setText("提交中..");
                        submitAlternatePayment(mobile, money, "", "", 4 + "");
                    } else {
                        hideLoadingDialog();
                        showToast("微信支付需要安装微信客户端，请安装最新的微信客户端！");
                    }
                    LogUtils2.debug("baidu", "eventId : CZWX    lable : 充值-微信支付");
                    StatService.onEvent(this, "CZWX", "微信支付", 1);

                    break;
                case 7:
                    WebViewLauncher.openWebViewInNewTask(this, "银行支付",
                            "http://wap.operator.example/WSCZYL.thtml?mobile=" + mobile + "&total_fee=" + money + "&channel=app&pay_type=3");
                    LogUtils2.debug("baidu", "eventId : CZYHK    lable : 充值-银行卡支付");
                    StatService.onEvent(this, "CZYHK", "银行卡支付", 1);

                    break;
                default:
                    break;
            }

			break;
		case R.id.voucher_records:
			openRechargeRecords();
			break;
		case R.id.voucher_tips_layout:
			if (isTipsExpanded) {
				isTipsExpanded = false;
				this.tipsText.setVisibility(View.GONE);
				tipsArrow.setBackgroundResource(R.drawable.btn_arrow_unfold);
			} else {
				isTipsExpanded = true;
				this.tipsText.setVisibility(View.VISIBLE);
				tipsArrow.setBackgroundResource(R.drawable.btn_arrow_fold);
				tipsText.requestFocus();
				tipsText.setFocusable(true);
				scrollToView(scrollView,tipsText);
			}
			// The keyboard is hidden whichever way the tips were toggled.
			InputMethodManager inputManager2 = (InputMethodManager) getSystemService(VoucherClientActivity.this.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null)
				inputManager2.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
			break;
		case R.id.image_view:
			if (bannerUrl != null && !"".equals(bannerUrl)) {
				WebViewLauncher.openWebViewInNewTask(VoucherClientActivity.this,
						"充值banner", bannerUrl);
			}
			break;
        case R.id.vouchers_title:
            // Toggles the title between a single line and up to ten lines, keeping the same text.
            if (isTitleExpanded) {
                isTitleExpanded = false;
                toggleArrow.setImageResource(R.drawable.arrow_down);
                voucherTitleText.setMaxLines(1);
                voucherTitleText.setText("充值优惠：" + voucherTitle);
            } else {
                isTitleExpanded = true;
                voucherTitleText.setMaxLines(10);
                voucherTitleText.setText("充值优惠：" + voucherTitle);
                toggleArrow.setImageResource(R.drawable.arrow_up);
            }
            break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.voucher_client_layout);
		setupTitleBar((TitleWidget)findViewById(R.id.title_bar));

		// The receiver is registered before any request is sent so that a pay-result broadcast is
		// not missed while this screen is alive.
		IntentFilter itf = new IntentFilter("com.ynmcc.alipay.Client");

		registerReceiver(payResultReceiver,itf);
		initViews();
		bindListeners();
		// Runs last because it starts the network request, which needs loadingLayout and the other
		// views already set up.
		loadPreferences();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapUtils.recycle(bannerBitmap);
		unregisterReceiver(payResultReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the number only when it is null; an empty string set by loadPreferences is
		// left as it is.
		if (mobileNumber == null) {
			currentUser = MainApplication.getInstance().getUserInfo();
			if (currentUser != null) {
				mobileNumber = currentUser.getMobile();
			}
		}
	}

	final void closeActivity() {
		this.finish();
	}

	final void shareRecharge() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("shareType", "6");
		openActivity(this, ShareActivity.class, bundle);
	}

	/**
	 * Creates the dialog on first use and never shows it once the activity is finishing, because
	 * showing a window on a finishing activity fails.
	 */
	private void showLoadingDialog() {
		if (loadingDialog != null) {
			if (!loadingDialog.isShowing() && !isFinishing())
				loadingDialog.show();
		} else {
			loadingDialog = DialogUtils.createLoadingDialog(this);
			if (!isFinishing())
				loadingDialog.show();

		}

	}

	final void hideLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void openRechargeRecords() {
		startActivityWithLogin(this, RechargeRecordsActivity.class);
	}

	/**
	 * Finds the range containing price and returns addValue × price / 10, truncated. For example,
	 * price 50 in a range with add value 9.8 gives 49.0; a price outside every range gives 0.
	 */
	public double getRechargeAmount(double price) {
		for (RechargeRange range : (List<RechargeRange>) rangeList) {
			if (price >= range.getMin() && price <= range.getMax()) {
				return roundToTwoDecimals((range.getAddValue() * price) / 10);
			}
		}
		return 0;
	}

	public void requestVoucherInfo() {
		// Puts the screen into its loading state before the request; the result comes back on
		// submitHandler.
		loadingLayout.setLoadingState(LoadingState.LOADING);
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/aliPay\",\"dynamicParameter\":{\"method\":\"queryVoucherInfo\",\"mobile\":\"@1\"},\"dynamicDataNodeName\":\"aliPay_node\"}]";
		HttpRequestClient.requestJson(this, NetworkUtils.formatPlaceholders(
				jsonParam, mobileNumber), new RechargePayModeTask(
				submitHandler));
	}

	public void showToast(int sId) {
		Toast.makeText(this, sId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * position indexes voucherValues. Picking the last grade makes the row's amount editable and
	 * arms moneyState; the count is then the grade index that updateTotalPrice uses.
	 */
	public void selectPhoneGrade(final int i, int position) {

		RechargeItem temp = (RechargeItem) phoneEntries.get(i);
		temp.setEnabled(false);
		if(position==voucherValues.size()-1){
			moneyState = VALID_MONEY;
			temp.setEnabled(true);
		}
		temp.setCode(""
				+ ((Voucher) voucherValues.get(position)).getGradeValue());
		updateVoucherDisplay(((Voucher) voucherValues.get(position))
				.getGradeValue());
		temp.setCount(position);

		phoneAdapter.setPhoneList(phoneEntries);

		updateTotalPrice();
		phoneAdapter.notifyDataSetChanged();
	}


	/**
	 * 显示手机号码下拉列表
	 * 
	 * @param pos
	 *            确定显示哪一行下拉历史手机号码列表
	 * @param anchor
	 */
	public void showHistoryForPhone(int pos, final View anchor) {

		((RechargeItem) phoneEntries.get(pos)).setLimit(1);
		phoneAdapter.setPhoneList(phoneEntries);
		editingPhoneIndex = pos;
		loadHistoryPhones();
		if(historyPhones.size()>0){
			HistroyListAdapter adapter = new HistroyListAdapter(this,
					historyPhones);
			historyList.setAdapter(adapter);
			// A second tap on the same control closes the open popup instead of reopening it.
			if (historyPopup.isShowing()) {
				dismissHistoryPopupIfShown();
			} else {
				this.showPopupWindow(anchor);
			}
		}else{
			showToast(R.string.history_empty_prompt);
		}
	}

	public void setPhoneChecked(int pos, boolean checked) {
		((RechargeItem) phoneEntries.get(pos)).setSelected(checked);
		phoneAdapter.setPhoneList(phoneEntries);
		phoneAdapter.notifyDataSetChanged();
	}

	/**
	 * 应用选中的历史号码
	 * 
	 * @param mobile
	 */
	public void applyHistoryNumber(String mobile) {
		// Does nothing unless the popup is showing, so a stray call cannot overwrite a row.
		if (historyPopup != null && historyPopup.isShowing()) {
			try {
				historyPopup.dismiss();
				if (editingPhoneIndex != -1) {
					((RechargeItem) phoneEntries.get(editingPhoneIndex))
							.setLimit(0);
					((RechargeItem) phoneEntries.get(editingPhoneIndex))
							.setName(mobile);
					phoneAdapter.setPhoneList(phoneEntries);
					phoneAdapter.notifyDataSetChanged();
				}
				editingPhoneIndex = -1;
			} catch (Exception e) {
				e.printStackTrace();

			}

		}
	}

	/**
	 * 设置某一行的充值金额
	 * 
	 * @param pos
	 * @param value
	 */
	public void setPhoneAmount(final int pos, String value) {
		// A typed amount makes the row editable and refreshes the reward panel and the total;
		// value must parse as a double.
		RechargeItem temp = (RechargeItem) phoneEntries.get(pos);
		temp.setCode(value);
		temp.setEnabled(true);
		updateVoucherDisplay(Double.parseDouble(value));// 更新了充值赠送内容
		updateTotalPrice();
	}

	/**
	 * 设置手机号码并验证是否合法
	 * 
	 * @param num
	 * @param callback
	 */
	public void setPhoneMobile(String num, final int pos,
			final MobileValidationCallback callback) {
		((RechargeItem) phoneEntries.get(pos)).setName(num);
		phoneAdapter.setPhoneList(phoneEntries);
		refreshSubmitState(callback);
	}

	/**
	 * 验证手机号合法性
	 * 
	 * @param mobile
	 * @param callback
	 *            回调函数,未输入用户或用户正确输入其非法情况下的状态回调
	 * @return
	 */
	public boolean validateMobile(String mobile,
			final MobileValidationCallback callback) {
		// Empty and short numbers get the same message; callback is null when only the submit
		// state is being recomputed, and then no message is shown.
		if (TextUtils.isEmpty(mobile)) {
			mobileValidState = INVALID_MOBILE;
			if (callback != null) {
				mobileError = "您输入的手机号码不足11位";
				phoneAdapter.initMobileType(0, callback);
			}
		} else if (mobile.length() < 11) {
			mobileValidState = INVALID_MOBILE;
			if (callback != null) {
				mobileError = "您输入的手机号码不足11位";
				phoneAdapter.initMobileType(0, callback);
			}

		} else {
			// A valid number becomes mobileNumber and triggers a new voucher-info request, so the
			// offers follow the number just entered.
			mobileValidState = VALID_MOBILE;
			mobileNumber = mobile;
			requestVoucherInfoAsync();
			return true;
		}
		return false;
	}

	/**
	 * 计算并返回对应充值金额（包含本金和赠送金额）的优惠比率
	 * 
	 * @param price
	 * @return
	 */
	public double getDiscountRate(double price) {
		// Returns the add value of the range containing price, truncated to two decimals, or 0
		// when no range matches.
		for (RechargeRange range : (List<RechargeRange>) rangeList) {
			if (price >= range.getMin() && price <= range.getMax()) {
				return roundToTwoDecimals(range.getAddValue());
			}
		}
		return 0;
	}

	/**
	 * grade indexes voucherValues. An editable grade prices the typed amount through the ranges; a
	 * fixed grade returns grade × addValue / 10, e.g. 50 at 9.8 gives 49.0.
	 */
	public double calculateAmountForPhone(int grade, String amount) {
		Voucher vt = ((Voucher) voucherValues.get(grade));
		if(vt.isEdit()){
				if(amount!=null&&!"".equals(amount)){
					return getRechargeAmount(Double.parseDouble(amount));
				}else{
					return 0;
				}
			
		}else{
			double discountRate = vt.getAddValue() / 10;
			return roundToTwoDecimals(vt.getGradeValue() * discountRate);
		}
	}
	
	

	public List queryLauncherActivities() {
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		return this.getPackageManager().queryIntentActivities(intent, 0);
	}

	protected void startActivityWithLogin(Context context, Class clazz) {
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		// The target activity receives isNeedLogin set to true.
		intent.putExtra("isNeedLogin", true);
		context.startActivity(intent);
	}

	public void setVoucherTitle(String title) {
        voucherTitleText.setText("充值优惠：" + title);
		// Rebuilding the ranges here is what makes the range-based prices available.
		rangeList = buildRangeList(allVoucherValues);
	}

	public double getExtraReward(double price) {
		// Exact match against the full grade list; amounts that are not a grade get no reward.
		for (Voucher temp : (ArrayList<Voucher>) allVoucherValues) {
			if (price == temp.getGradeValue())
				return temp.getRewardValue();
		}
		return 0;
	}

	public void initHistoryPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout contactLayout = (LinearLayout) inflater.inflate(
				R.layout.contact_popupwindow_layout, null);
		// Setting a background drawable together with outside-touchable lets a touch outside the
		// popup close it.
		historyPopup = new PopupWindow(contactLayout,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		historyPopup.setFocusable(true);
		historyPopup.setBackgroundDrawable(new BitmapDrawable());
		historyPopup.setOutsideTouchable(true);
		historyList = (VoucherListView) contactLayout
				.findViewById(R.id.mobile_list);
	}

	@Override
	public void showToast(String promptMsg) {
		Toast.makeText(this, "" + promptMsg, Toast.LENGTH_LONG).show();
	}
// 给面板显示赋值
    public void updateVoucherDisplay(double price) {
        // The paid price comes from the ranges; the rate label is hidden when the rate is 10, i.e.
        // (int)(10 × 10) == 100, and otherwise reads, for example, 充值98折 for 9.8.
        discountValueText.setText(getRechargeAmount(price) + "");
        if ((int) (getDiscountRate(price) * 10) == 100) {
            discountRateText.setVisibility(View.GONE);
        } else {
            discountRateText.setVisibility(View.VISIBLE);
        }

        discountRateText.setText("充值"
                + (int) (getDiscountRate(price) * 10) + "折");
        // Without a reward only the price and 元 are shown; with a reward the panel reads price 元 +
        // reward 元.
        if ((int) getExtraReward(price) == 0) {
			rewardIntText.setText((int) price + "");
            rewardExtraText.setText("");
            rewardUnitText.setText("元");
            rewardUnitExtraText.setText("");
        } else {
			rewardIntText.setText((int) price + "");
            rewardExtraText.setText((int) getExtraReward(price) + "");
            rewardUnitText.setText("元  + ");
            rewardUnitExtraText.setText("元");
        }
    }

	public void openContactPicker(int pos) {

        // The callback is set on VoucherContactActivity before it starts, and it carries the row
        // index that the picked contact will fill.
        contactCallback = new PhoneListRefresher(this, pos);
        VoucherContactActivity.setListener(contactCallback);
        Intent intent = new Intent(VoucherClientActivity.this, VoucherContactActivity.class);
        startActivity(intent);
	}

	public void dismissHistoryPopupIfShown() {
		if (historyPopup != null && historyPopup.isShowing()) {
			try {
				historyPopup.dismiss();
				if (editingPhoneIndex != -1) {
					((RechargeItem) phoneEntries.get(editingPhoneIndex))
							.setLimit(0);
					phoneAdapter.setPhoneList(phoneEntries);
					phoneAdapter.notifyDataSetChanged();
				}
				editingPhoneIndex = -1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 移除充值行
	 * 
	 * @param pos
	 */
	public void removePhoneEntry(int pos) {
		// At least one row is always kept; removing the last one only shows a toast.
		if (phoneEntries!=null&&!phoneEntries.isEmpty()) {
			if(phoneEntries.size()>1){
				phoneEntries.remove(pos);
				phoneAdapter.setPhoneList(phoneEntries);
				updateTotalPrice();
				phoneAdapter.notifyDataSetChanged();
				showToast("删除充值单成功！");	
			}else{
				showToast("最后一个充值单啦，不能再删啦！");
			}
		} else {
			showToast("已无充值单可删了！");
		}

	}
	/**
	 * Same request as requestVoucherInfo but without the loading state, and the activity is also
	 * passed to the task.
	 */
	public void requestVoucherInfoAsync() {
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/aliPay\",\"dynamicParameter\":{\"method\":\"queryVoucherInfo\",\"mobile\":\"@1\"},\"dynamicDataNodeName\":\"aliPay_node\"}]";
		HttpRequestClient.requestJson(this, NetworkUtils.formatPlaceholders(
				jsonParam, mobileNumber), new RechargePayModeTask(
						submitHandler, this));
	}

	/**
	 * 移除手机号码
	 * 
	 * @param pos
	 */
	public void clearPhoneNumber(int pos) {
		RechargeItem temp = (RechargeItem) phoneEntries.get(pos);
		temp.setName("");
		phoneAdapter.setPhoneList(phoneEntries);
		phoneAdapter.notifyDataSetChanged();
	}

	public void showPopupWindow(View view) {
		// Shows the popup only when it is not already visible; errors from showing it are printed
		// and ignored.
		if (historyPopup != null && !historyPopup.isShowing()) {
			try {
				historyPopup.showAsDropDown(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
