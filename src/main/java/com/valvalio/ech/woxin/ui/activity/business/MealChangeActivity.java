/*
 * Lists the 4G plan items under a chosen business in a grid and can open one item directly from a
 * scheme key. onCreate calls parseIntent, initViews and loadData in that order. parseIntent
 * resolves the parent business and reduces scheme_key to an id, and loadData fills the adapter
 * from the local query and, when logged in, asks the server for the user's current plan through
 * MyComboResolver and this handler. When the user is logged in and a scheme key is present,
 * selectMealByScheme opens the item whose bid matches; onLoginSuccess repeats both steps after a
 * later login.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.db.history.BusinessQuery;
import com.valvalio.ech.woxin.model.DetailInfo;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.FourMealAdapter;
import com.valvalio.ech.woxin.ui.response.MyComboResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.IntentUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MealChangeActivity extends BaseActivity implements
		View.OnClickListener, TitleButtonListener {
	private TitleWidget titleWidget;
	LinearLayout headerLayout;
	private GridView gridView;
	private FourMealAdapter adapter;
	private Button orderButton;
	TextView tipText;
	LinearLayout footerLayout;

	private BusinessInfo selectedBusiness;
	/**
	 * Raw list of BusinessInfo from BusinessQuery; it stays empty if no parent business was
	 * resolved.
	 */
	List mealList = new ArrayList();

	/**
	 * Created on the first showDetailDialog call and reused after that.
	 */
	Dialog dialog;

	private ImageView detailIcon;
	private TextView detailName;
	private ImageView detailCloseView;
	private TextView detailDesc;
	/**
	 * After parseIntent, either null or the part after the leading letter, which is compared with
	 * item bids.
	 */
	private String schemeKey;

	/**
	 * The order button does nothing while this is null.
	 */
	DetailInfo selectedMeal;

	private Handler handler = new MealChangeHandler(this);

	/**
	 * Its child views are looked up again on each call. An empty name keeps the text from the
	 * previous showing, and an empty description is replaced by a default message.
	 */
	private void showDetailDialog(final DetailInfo detailInfo) {
		if (dialog == null) {
			dialog = DialogUtils.createDialog(this, R.layout.combo_detail_dialog);
		}
		detailIcon = (ImageView) dialog
				.findViewById(R.id.dialog_combo_item_img);
		detailName = (TextView) dialog.findViewById(R.id.dialog_combo_item_name);
		detailCloseView = (ImageView) dialog
				.findViewById(R.id.dialog_combo_item_close);
		detailDesc = (TextView) dialog.findViewById(R.id.dialog_combo_item_desc);
		if (detailInfo != null) {
			String name = detailInfo.getName();
			if (!TextUtils.isEmpty(name)) {
				detailName.setText(name);
			}
			String desc = detailInfo.getDesc().trim();
			if (TextUtils.isEmpty(desc)) {
				desc = "详情请咨询10086";
			}
			detailDesc.setText(desc);
			detailCloseView.setOnClickListener(new MealChangeClickListener(
					this));
		}
		// Skips showing while the activity is finishing; any exception from show is logged rather
		// than thrown.
		try {
			if (!isFinishing()) {
				dialog.show();
			}
		} catch (Exception e) {
			LogUtils2.debug("MealChangeActivity", e.toString());
		}
	}

	/**
	 * Opens the first item whose bid, as a string, equals schemeKey, for example bid 12 against
	 * key "12". A null key matches nothing.
	 */
	private void selectMealByScheme() {
		if (mealList == null) {
			return;
		}
		Iterator iterator = mealList.iterator();
		while (iterator.hasNext()) {
			BusinessInfo bean = (BusinessInfo) iterator.next();
			if (String.valueOf(bean.getBid()).equals(schemeKey)) {
				navigateToBusiness(bean);
				break;
			}
		}
	}

	/**
	 * 查询我的套餐息
	 */
	private void queryMyCombo() {
		// Without a network connection, no request is made and no result arrives.
		if (NetworkUtils.isNetworkAvailable()) {
			final String param = "jsonParam=[{\"dynamicURI\":\"/comboFlow\",\"dynamicParameter\":{\"method\":\"getMyCombo\",\"busiNum\":\"WDTC\"},\"dynamicDataNodeName\":\"getMyCombo_node\"}]";
			HttpRequestClient.requestJson(this, param,
					new MyComboResolver(handler, this));
		}
	}

	/**
	 * The serialized "Bis4GTC" extra takes priority; otherwise a numeric "bid" string is looked up
	 * locally, and a non-numeric one leaves selectedBusiness null.
	 */
	protected void parseIntent() {
		if (getIntent() != null) {
			selectedBusiness = (BusinessInfo) getIntent().getSerializableExtra(
					"Bis4GTC");
			if (selectedBusiness == null) {
				String bidStr = getIntent().getStringExtra("bid");
				if (!TextUtils.isEmpty(bidStr)) {
					try {
						int id = Integer.parseInt(bidStr);
						selectedBusiness = BusinessQuery.getInstance()
								.findBisById(Integer.valueOf(id));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			schemeKey = getIntent().getStringExtra("scheme_key");
			if (!TextUtils.isEmpty(schemeKey)) {
				// Examples: "B12/abc" becomes "12", "B12" becomes "12", and a key without B
				// becomes null.
				if (schemeKey.contains("B") && schemeKey.contains("/")) {
					schemeKey = schemeKey.substring(1,
							schemeKey.indexOf("/"));
				} else if (schemeKey.contains("B") && !schemeKey.contains("/")) {
					schemeKey = schemeKey.substring(1);
				} else {
					schemeKey = null;
				}
			}
		}
	}

	public void navigateToBusiness(final BusinessInfo bean) {
		IntentUtils.handleItem(bean, this);
	}

	@Override
	protected void onLoginSuccess(UserInfo userInfo) {
		super.onLoginSuccess(userInfo);
		if (userInfo != null) {
			queryMyCombo();
			selectMealByScheme();
		}
	}

	protected void initViews() {
		footerLayout = (LinearLayout) findViewById(R.id.combo_meal_footer);
		headerLayout = (LinearLayout) findViewById(R.id.combo_meal_header);
		titleWidget = (TitleWidget) findViewById(R.id.combo_meal_title);
		gridView = (GridView) findViewById(R.id.combo_meal_grid);
		orderButton = (Button) findViewById(R.id.order_btn);
		tipText = (TextView) findViewById(R.id.order_tip);
		titleWidget.setTitle("4G套餐");
		titleWidget.setTitleButtonEvents(this);
		orderButton.setOnClickListener(this);
		adapter = new FourMealAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new MealChangeItemClickListener(this));
	}

	protected void loadData() {
		if (selectedBusiness != null) {
			mealList = BusinessQuery.getInstance().loadTopBisByType(
					Integer.valueOf(selectedBusiness.getBid()));
			adapter.setDataSource(mealList);
		}
		// The plan query is skipped when logged out; onLoginSuccess sends it later.
		if (MainApplication.getInstance().isLoggedIn()) {
			queryMyCombo();
		}
	}

	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		default:
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_btn:
			if (selectedMeal != null) {
				showDetailDialog(selectedMeal);
			}
			break;
		default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_meal_activity);
		parseIntent();
		initViews();
		loadData();
		// Opening by scheme key needs a logged-in user; otherwise it waits for onLoginSuccess.
		if (MainApplication.getInstance().isLoggedIn()
				&& !TextUtils.isEmpty(schemeKey)) {
			selectMealByScheme();
		}
	}
}
