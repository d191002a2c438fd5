/*
 * Shows one business item chosen from a list passed in the launching intent, lets the user step
 * back and forth through that list, and sends a subscribe or change request for the item on
 * screen. onCreate reads the list, the index and two flags from the intent extras, then initViews
 * sets up the title, the arrows and the action button label, and updateView fills the detail area
 * from businessList at selectedIndex. showPrevious and showNext move selectedIndex within the list
 * bounds and keep currentBusiness in step with it. onActionClick turns the action button's label
 * into an operation type for transactBusiness, whose response goes to a TransactBusinessHandler
 * bound to this activity's handler.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.db.history.BusinessQuery;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.TransactBusinessHandler;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChoosedMultiBusinessActivity extends BaseActivity {
	public static final String TAG = ChoosedMultiBusinessActivity.class
			.getSimpleName();
	private TitleWidget titleWidget;
	private ImageButton prevButton;
	private ImageButton nextButton;
	private View infoView;
	private ImageView iconView;
	private TextView nameText;
	private TextView descText;
	private TextView introText;
	private Button actionButton;

	/**
	 * Stays -1 when the "choosed_index" extra is absent; in that case currentBusiness is left
	 * null.
	 */
	private int selectedIndex = -1;
	/**
	 * Raw list of BusinessInfo; onCreate replaces it with the serialized list from the intent.
	 */
	private List businessList = new ArrayList();
	/**
	 * Item the action applies to, kept equal to businessList at selectedIndex by onCreate,
	 * showPrevious and showNext; transactBusiness sends nothing while it is null.
	 */
	private BusinessInfo currentBusiness;
	/**
	 * Optional parent from the "fatherBis" extra; when present, updateView titles the screen with
	 * its name instead of the item's.
	 */
	private BusinessInfo fatherBusiness;
	Dialog dialog;
	/**
	 * False hides both arrows in initViews; is4GBis only changes which label the action button
	 * gets.
	 */
	private boolean isChoosed = false;
	private boolean is4GBis = false;

	/**
	 * Passed to TransactBusinessHandler in transactBusiness, so request results come back through
	 * this handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new ChoosedMultiHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_choosed_complex_activity);
		if (getIntent() != null) {
			isChoosed = getIntent().getExtras().getBoolean("isChoosed");
			selectedIndex = getIntent().getExtras().getInt("choosed_index", -1);
			is4GBis = getIntent().getExtras().getBoolean("is4GBis", false);
			businessList = (List) getIntent().getExtras().getSerializable(
					"choosed_simple_one");
			// Example: with a list of four items and "choosed_index" 2, currentBusiness becomes
			// the third item.
			if (businessList != null && !businessList.isEmpty()
					&& selectedIndex != -1) {
				currentBusiness = (BusinessInfo) businessList.get(selectedIndex);
			}
			fatherBusiness = (BusinessInfo) getIntent().getSerializableExtra(
					"fatherBis");
		}
		// initViews must run first, because updateView writes into the views it looks up.
		initViews();
		initData();

	}

	private void transactBusiness(String operType) {
		// With no item or an empty sid, no request is made and the user sees nothing.
		if (currentBusiness == null || TextUtils.isEmpty(currentBusiness.getSid())){
			return;
		}
		final String jsonParam = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"unsubscribeAddbiz\",\"operType\":\"@1\",\"bizTypeCode\":\"@2\",\"bizCode\":\"@3\",\"oprSource\":\"@4\",\"spCode\":\"@5\",\"serviceId\":\"@6\"},\"dynamicDataNodeName\":\"transactBusiness_node\"}]";
		final String param = NetworkUtils.formatPlaceholders(jsonParam, currentBusiness.getSid(),
				operType, "");
		final TransactBusinessHandler transactBusinessHandler = new TransactBusinessHandler(handler, this);
		transactBusinessHandler.setDialogTheme(R.style.Dialog);
		HttpRequestClient.requestJson(this, param, transactBusinessHandler);
	}

	/**
	 * 办理成功
	 */
	final void showSuccessDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog("办理成功！", "确定");
		confirmDialog.setConfirmListener(new DismissFinishListener(this));
		dialog = DialogUtils.showDialog(this, confirmDialog);
	}

	private void initViews() {
		titleWidget = (TitleWidget) findViewById(R.id.combo_item_title);
		// In each branch index ends as 0, since a name starting with a bracket has it at position
		// 0, so the title here is the full name; updateView then sets the title again.
		if (((BusinessInfo) businessList.get(selectedIndex)).getBName() != null
				&& !"".equals(((BusinessInfo) businessList.get(selectedIndex)).getBName())) {
			int index = 0;
			if (((BusinessInfo) businessList.get(selectedIndex)).getBName().startsWith("(")) {
				index = ((BusinessInfo) businessList
						.get(selectedIndex)).getBName().indexOf("(");
			} else if (((BusinessInfo) businessList.get(selectedIndex)).getBName()
					.startsWith("（")) {
				index = ((BusinessInfo) businessList
						.get(selectedIndex)).getBName().indexOf("（");
			}
			titleWidget.setTitle(((BusinessInfo) businessList.get(selectedIndex)).getBName()
					.substring(index));
		}
		titleWidget.setTitleButtonEvents(new TitleBarListener(this));
		prevButton = (ImageButton) findViewById(R.id.left_arrow);
		nextButton = (ImageButton) findViewById(R.id.right_arrow);
		prevButton.setOnClickListener(new ButtonActionListener(this));
		nextButton.setOnClickListener(new ButtonActionListener(this));
		// Arrows only appear when the caller marks the list as browsable and it has more than one
		// item.
		if (!isChoosed || businessList.size() == 1) {
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		}

		infoView = findViewById(R.id.combo_info_container);
		nameText = (TextView) infoView.findViewById(R.id.combo_name);
		descText = (TextView) infoView.findViewById(R.id.combo_desc);
		iconView = (ImageView) infoView.findViewById(R.id.combo_icon);
		introText = (TextView) findViewById(R.id.desc_info);
		actionButton = (Button) findViewById(R.id.action_btn);
		// The label set here also decides the request: for 4G items, bid 4 or 5 gives 办理 and any
		// other bid gives 变更; non-4G items always get 办理.
		if (is4GBis) {
			actionButton.setText("变更");
			if (currentBusiness != null) {
				int bid = currentBusiness.getBid();
				if (bid == 4 || bid == 5) {
					actionButton.setText("办理");
				} else {
					actionButton.setText("变更");
				}
			}
		} else {
			actionButton.setText("办理");
		}
		actionButton.setOnClickListener(new ButtonActionListener(this));
		
	}

	private void initData() {
		updateView();
	}

	/**
	 * Refills the title, icon, name, description and introduction from the item at selectedIndex;
	 * called once at start and after every arrow step.
	 */
	private void updateView() {
		if (fatherBusiness == null) {
			titleWidget.setTitle(((BusinessInfo) businessList.get(selectedIndex)).getBName());
		} else {
			titleWidget.setTitle(fatherBusiness.getBName());
		}
		BusinessInfo fatherBis = (BusinessInfo) businessList.get(selectedIndex);
		// The icon comes from the item's own image URL, or failing that from the record
		// BusinessQuery.findBisByFbfid returns for it.
		if (fatherBis != null) {
			String productIcon = fatherBis.getBImage();
			if (!TextUtils.isEmpty(productIcon)) {
				ImageLoader.getInstance().displayImage(productIcon, iconView);
			} else {
				// 图标只在本地判断上一级的图标
				BusinessInfo realBean = BusinessQuery.getInstance()
						.findBisByFbfid(fatherBis);
				// If neither source has an image, iconView is left as it was, so after an arrow
				// step it can still show the previous item's icon.
				if (realBean != null) {
					productIcon = realBean.getBImage();
					if (!TextUtils.isEmpty(productIcon)) {
						ImageLoader.getInstance().displayImage(productIcon,
								iconView);
					}
				}
			}
		}
		nameText.setText(((BusinessInfo) businessList.get(selectedIndex)).getBName());
		// An empty or null description hides the line instead of showing a blank one.
		if (((BusinessInfo) businessList.get(selectedIndex)).getBDes() != null
				&& !"".equals(((BusinessInfo) businessList.get(selectedIndex)).getBDes())) {
			descText.setText(((BusinessInfo) businessList.get(selectedIndex)).getBDes());
			descText.setVisibility(View.VISIBLE);
		} else {
			descText.setVisibility(View.GONE);
		}

		introText.setText(DisplayUtil
				.toHalfWidth(((BusinessInfo) businessList.get(selectedIndex)).getBIntroduce()));
	}

	/**
	 * 办理确认提示框
	 */
	final void showConfirmDialog() {
		// Requires currentBusiness to be set; cancel goes to DismissListener and confirm to
		// DismissRefreshListener.
		String bisName = currentBusiness.getBName();
		ConfirmDialog confirmDialog = new ConfirmDialog("您当前办理的业务为：\n"
				+ bisName + "\n确认需要办理吗？", "取消", "确定", "办理");
		confirmDialog.setCancelListener(new DismissListener(this));
		confirmDialog.setConfirmListener(new DismissRefreshListener(this));
		dialog = DialogUtils.showTwoButtonDialog(this, confirmDialog);
	}

	/**
	 * Clamps at the first item: from index 0 it goes to -1 and back to 0, so the same item is
	 * redisplayed.
	 */
	public void showPrevious() {
		selectedIndex -= 1;
		if (selectedIndex < 0){
			selectedIndex = 0;
		}
		if (businessList != null && !businessList.isEmpty()) {
			currentBusiness = (BusinessInfo) businessList.get(selectedIndex);
		}
		updateView();
	}

	/**
	 * Clamps at the last item: with three items and index 2, it becomes 3 and is set back to 2.
	 */
	public void showNext() {
		selectedIndex += 1;
		if (selectedIndex == businessList.size()) {
			selectedIndex = businessList.size() - 1;
		}
		if (businessList != null && !businessList.isEmpty()) {
			currentBusiness = (BusinessInfo) businessList.get(selectedIndex);
		}
		updateView();
	}

	/**
	 * The label maps to an operation type: 变更 sends "3", 办理 sends "1", 退定 sends "2"; any other
	 * label sends nothing.
	 */
	public void onActionClick() {
		final String btnStr = actionButton.getText().toString().trim();
		if (btnStr.equals("变更")) {
			transactBusiness("3");
		} else if (btnStr.equals("办理")) {
			transactBusiness("1");
		} else if (btnStr.equals("退定")) {
			transactBusiness("2");
		}
	}

}
