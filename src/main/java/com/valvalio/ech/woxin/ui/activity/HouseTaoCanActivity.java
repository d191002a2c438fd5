/*
 * Shows the user's package usage fetched by a queryUserGprs request. Data loads in onCreate when
 * already logged in, or in onLoginSuccess after a login. The response reaches handleQueryResult
 * through uiHandler. renderPackageData reads up to eight Section entries by numeric key and builds
 * a TcGroup for each. Each group gets one TcItem row per usable entry. When every section's item
 * list is null or empty, the page shows the empty view instead of the scroll content.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.ExtendedInfo;
import com.valvalio.ech.woxin.model.ItemMap;
import com.valvalio.ech.woxin.model.Section;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.GprsUsageHandler;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.TcGroup;
import com.valvalio.ech.woxin.ui.widget.TcItem;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DisplayUtil;

import java.util.List;

public class HouseTaoCanActivity extends BaseActivity {
	private ScrollView scrollView;
	private LinearLayout packageContainer;
	private LinearLayout tipLayout;
	private com.valvalio.ech.woxin.ui.response.GprsUsageHandler queryCallback;
	private LinearLayout noDataLayout;

	@Override
	protected void onLoginSuccess(UserInfo info) {
		super.onLoginSuccess(info);
		// A null user info does not trigger a load.
		if (info != null) {
			loadData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setEnabled(true);
		super.onCreate(savedInstanceState);
		initViews();
		if (MainApplication.getInstance().isLoggedIn()) {
			loadData();
		}
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		setContentView(R.layout.house_taocan);
		loadingLayout= (UiLoadingLayout) findViewById(R.id.ad_loading);
		// The same retry listener is registered for two of the loading layout's callbacks.
		loadingLayout.setOnClickListener(null, retryListener, retryListener);
		
		TitleWidget titleWidget = (TitleWidget) findViewById(R.id.mobile_platfrom_adjustment_title);
		initTitle(titleWidget);
		packageContainer = (LinearLayout) findViewById(R.id.mobile_platfrom_adjustment_content);
		tipLayout = (LinearLayout) findViewById(R.id.mobile_platfrom_adjustment_tip);
		// The tip stays hidden until renderPackageData finds at least one section with items.
		tipLayout.setVisibility(View.GONE);
		scrollView=(ScrollView) findViewById(R.id.mobile_platfrom_adjustment_scrollView);
		noDataLayout=(LinearLayout) findViewById(R.id.ui_empty);
	}

	private Handler uiHandler = new TaoCanHandler(this);

	/**
	 * 重新加载时
	 */
	private View.OnClickListener retryListener = new TaoCanClickListener(this);

	/**
	 * 初始化界面数据
	 */
	private void renderPackageData(ItemMap items) {
		if (packageContainer != null) {
			// Old groups are removed first, so a retry or login reload does not stack duplicate
			// groups.
			packageContainer.removeAllViews();

			// Each key read here is passed again as the index to addTcGroup, and only index 5
			// turns on the explain text.
			Section speechSection = (Section) items.getItem(3);
			Section flowSection = (Section) items.getItem(2);
			Section smsSection = (Section) items.getItem(9);
			Section speechRingSection = (Section) items.getItem(5);	
			Section flowRingSection = (Section) items.getItem(4);	
			Section gprsRingSection = (Section) items.getItem(8);	
			Section smsRingSection = (Section) items.getItem(7);
			Section storeSection = (Section) items.getItem(6);
			
			List speechList = addTcGroup(speechSection, 3);
			List flowList = addTcGroup(flowSection, 2);
			List smsLayout = addTcGroup(smsSection, 9);
			
			List speechRingLayout = addTcGroup(speechRingSection, 5);
			List flowRingLayout = addTcGroup(flowRingSection, 4);
			List gprsRingLayout = addTcGroup(gprsRingSection, 8);
			List smsRingLayout = addTcGroup(smsRingSection, 7);
			List storeLayout = addTcGroup(storeSection, 6);

			// 全部为空时显示无数据页
			if (isListEmpty(flowList)&&isListEmpty(flowRingLayout)
					                 &&isListEmpty(speechList)
					                 &&isListEmpty(speechRingLayout)
					                 &&isListEmpty(storeLayout)
					                 &&isListEmpty(smsRingLayout)
					                 &&isListEmpty(smsLayout)
					                 &&isListEmpty(gprsRingLayout)	
					) {
				noDataLayout.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
			}else{
				noDataLayout.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				tipLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle(TitleWidget titleWidget) {
		titleWidget.setTitle(getString(R.string.title_tc_info));
		titleWidget.setTitleButtonEvents(new TaoCanTitleListener(this));
	}

	void handleQueryResult(Object o) {
		// Null and non-ItemMap results are ignored, which leaves the current views unchanged.
		if (o != null && o instanceof ItemMap)
		renderPackageData((ItemMap) o);
	}

	/**
	 * 加载业务数据
	 */
	final void loadData() {
		loadingLayout.setLoadingState(LoadingState.LOADING);
		if (NetworkUtils.isNetworkAvailable()) {
			// A new callback wraps uiHandler on each load, so results arrive on the main thread.
			queryCallback = new GprsUsageHandler(uiHandler);
			requestData();
		} else {
			uiHandler.postDelayed(new TaoCanErrorRunnable(this), 1000);
		}
	}

	private void requestData() {
		String params = "jsonParam=[{\"dynamicURI\": \"/queryGprs\",\"dynamicParameter\": {\"method\": \"queryUserGprs\"},\"dynamicDataNodeName\": \"queryUserGprs_node\"}]";
		// This uses the uncached request with the application context, so every load hits the
		// network.
		HttpRequestClient.requestJson(MainApplication.getInstance(), params, queryCallback);
	}


	/**
	 * 初始化流量用量项目
	 */
	private List  addTcGroup(Section section, int index) {
		// The raw item list is returned even when every row is skipped. A section whose totals are
		// all zero therefore still counts as non-empty.
		List items=null;
		if (section != null){
			 items = section.getItems();
			if (items != null && !items.isEmpty()) {
				TcGroup group = new TcGroup(this);
				// 组标题
				group.setTitle(section.getTitle())
						// 是否需要查看更多按钮
						.showMore(section.hasManyItems())
						// 套餐类型
						.setTcFlowType(section.getColumns());
				TcItem item = null;
				// The group is added before its rows are built, so it appears with its title even
				// if no row passes the total check.
				packageContainer.addView(group);

				for (int i = 0; i < items.size(); i++) {
					ExtendedInfo info = (ExtendedInfo) items.get(i);
					// 使用流量
					float leftValue = 0;
					double usedValue = 0;
					// If the used value fails to parse, leftValue and usedValue both stay 0 and
					// the row shows 0 used.
					try {
						leftValue = Float.valueOf(info.getUsed());
						usedValue = Double.valueOf(info.getUsed());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// 套餐总流量
					float rightValue = 0;
					try {
						rightValue = Float.valueOf(info.getTotal());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					float progress = 0;
					// 有效性验证
					if (rightValue <= 0)
						continue;
					// Progress is the percentage used. For example, used "1.5" with total "4"
					// gives 1.5 * 100 / 4 = 37.5, and the remaining amount shown is 4 - 1.5 = 2.5.
					progress = leftValue * 100 / rightValue;
					// 进行四舍五入
					progress = DisplayUtil
							.round2Float(progress);

						item = new TcItem(this)
								.setTcName(info.getRemark())
								.setTcFlowType(section.getColumns())
								// 设置进度条
								.setTcProgress(progress)
								.setTcLimit(info.getNickname())
								.setTcUsed(
										String.valueOf(DisplayUtil
												.round2(usedValue)))
								// 套餐总流量
								.setTcall(
										String.valueOf(DisplayUtil.round2(Double.valueOf(info.getTotal()))))
										// 剩余量
								.setTcSy(String.valueOf(DisplayUtil.round2(Double.valueOf(info.getTotal()) - usedValue)));
								// The check uses the list index, so if entry 0 was skipped, no row
								// in the group hides its divider.
								if(i==0){
									item.showDiver(false);// 分割线
								}
						if(index==5){
							item.showTcExplain(true);
						}
						group.addItem(item);
				}
			}
		}
		return items;
	}

	private boolean isListEmpty(List list) {
		// Treats null the same as an empty list, because addTcGroup returns null for a missing
		// section.
		return list == null || list.isEmpty();

	}


}
