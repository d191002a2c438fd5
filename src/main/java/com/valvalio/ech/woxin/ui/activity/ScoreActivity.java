/*
 * Shows the user's points balance with a pull-to-refresh scroll view, plus buttons that open
 * points-related web pages through UrlRouter. onCreate runs initViews, then initPresenters, then
 * bindClickListeners. That order matters, because initPresenters needs the views and immediately
 * runs refreshIntegral. When the user is logged in, refreshIntegral fires two cached requests: one
 * for the balance and one for the banner resource. Their results go to separate handlers, and
 * handleIntegralResult and handleBannerResult read the Bundles they produce. Every page button
 * goes through openIntegralPage, which asks for login with a per-button request code when the user
 * is logged out.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.manager.UrlRouter;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.IntegralImageQuery;
import com.valvalio.ech.woxin.ui.response.IntegralQuery;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.OnRefreshListener;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullRefreshHelper;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshScrollView;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ShareDataUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的积分
 */
public class ScoreActivity extends BaseActivity implements OnClickListener , OnRefreshListener  {
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// A pull gesture runs the same refresh as the first load.
		this.refreshIntegral();
	}
	/*
	 * 业务助手
	 */
	private UrlRouter requester;
	// =================数据展示组件=================
	private PullToRefreshScrollView refreshScrollView;
	PullRefreshHelper refreshHelper;
	
	TextView integralLabel,
			 integralValue;
	private ImageView bannerImage;
	private RelativeLayout loginLayout;
	private LinearLayout transferLayout, 
						transferRecordLayout;
	private ImageView exchangeCallButton,
					  exchangeDataButton,
					  exchangeFeeButton,
					  exchangeVoucherButton;
	private TextView rulesButton;
	private TitleWidget titleWidget;    // 标题部件
	
	
	/** 初始化组件 */
	private void initViews() {
		titleWidget = (TitleWidget) findViewById(R.id.score_header);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.score_refresh_scroll);
		loginLayout = (RelativeLayout) findViewById(R.id.score_login_panel);
		integralLabel = (TextView) findViewById(R.id.score_label);                //积分标签
		integralValue = (TextView) findViewById(R.id.score_value);                // 积分值
		
		transferLayout = (LinearLayout) findViewById(R.id.score_transfer_panel);  // 积分转增
		transferRecordLayout = (LinearLayout) findViewById(R.id.score_record_panel);  // 转增记录
		exchangeCallButton = (ImageView) findViewById(R.id.score_exchange_call);  // 兑换通话
		exchangeDataButton = (ImageView) findViewById(R.id.score_exchange_data);  // 兑换流量
		exchangeFeeButton = (ImageView) findViewById(R.id.score_exchange_fee);    // 兑换话费
		exchangeVoucherButton = (ImageView) findViewById(R.id.score_exchange_voucher); // 兑换代金劵
		rulesButton = (TextView) findViewById(R.id.score_rules);				  // 积分规则
		// =====设置标题返回图标的可见性
		titleWidget.setBackIconVisable(View.VISIBLE);
		//Banner
		bannerImage = (ImageView) findViewById(R.id.score_banner);
	}
	
	/**
	 * 打开积分功能相关的页面
	 * @param requestCode 登录请求码
	 * @param url 页面地址
	 * @param title 页面标题
	 */
	private void openIntegralPage(int requestCode, String url, String title) {
		if (!MainApplication.getInstance().isLoggedIn()) {
			// Each target passes its own request code, for example 756 for rules and 732 for
			// transfer, so the login result can be told apart per button.
			requireLogin(requestCode);
		} else {
			requester.openUrl(url, title, null, true);
		}
	}
	
	/**
	 * 处理积分查询结果
	 */
	@SuppressLint("DefaultLocale")
	void handleIntegralResult(Object data) {
		if (data != null) {
			// data must be a Bundle carrying an "integral" string; null data is ignored without
			// touching the view.
			Bundle bundle = (Bundle) data; 
			String integral = bundle.getString("integral");
			if (integral != null) {
				integralValue.setVisibility(View.VISIBLE);
				integralValue.setText(integral);
				// Status 1 is passed when a balance came back and status 2 when it is missing,
				// both with the stored last-update time.
				refreshHelper.onRefreshComplete(
						1,
						getLastUpdateTime());
			} else {
				refreshHelper.onRefreshComplete(
						2,
						getLastUpdateTime());
			}
		}
	}
	
	/** 初始化工作类 */
	private void initPresenters() {
		// context must be set before refreshIntegral runs below, because requestIntegralData and
		// getLastUpdateTime read it.
		this.context = this;
		//初始化跳转工具
		requester = new UrlRouter(context);
		// Built before refreshIntegral, because the logged-out branch calls
		// refreshHelper.onRefreshComplete right away.
		refreshHelper=new PullRefreshHelper(refreshScrollView);
		this.refreshIntegral();		
	}
	private Context context;
	void handleBannerResult(Object data){
		if(data!=null){
			Bundle bundle = (Bundle) data; 
			String imgUrl=bundle.getString("integralImg");
			// Skips null, empty and any casing of "NULL"; for example, "null" upper-cases to
			// "NULL" and is not loaded.
			if(imgUrl!=null&&!"".equals(imgUrl)&&!"NULL".equals(imgUrl.toUpperCase())){
				ImageLoader.getInstance().displayImage(imgUrl, bannerImage);
			}
			// Stored even when null; the banner click checks it before opening anything.
			integralUrl=bundle.getString("integralUrl");
		}
	}
	
	/** 绑定事件监听器 */
	private void bindClickListeners() {
		titleWidget.setBackListener(this);
		refreshScrollView.setOnRefreshListener(this);
		loginLayout.setOnClickListener(this);
		transferLayout.setOnClickListener(this);
		transferRecordLayout.setOnClickListener(this);
		exchangeCallButton.setOnClickListener(this);
		exchangeDataButton.setOnClickListener(this);
		exchangeFeeButton.setOnClickListener(this);
		exchangeVoucherButton.setOnClickListener(this);
		rulesButton.setOnClickListener(this);
		bannerImage.setOnClickListener(this);
	}
	/** 从网络中刷新最新积分信息 */
	private void refreshIntegral() {
		// 如果用户已经登录
		if (MainApplication.getInstance().isLoggedIn()) {
			// 加载积分数据
			requestIntegralData();
			//积分页面显示“数据加载中”
			integralLabel.setText("您当前积分 :");
			integralValue.setVisibility(View.VISIBLE);
			integralValue.setText("加载中...");
		} 
		//处于未登录状态
		else {
			// When logged out, the label turns into a login prompt, the value is hidden and the
			// refresh finishes at once with status 2, without any request.
			integralLabel.setText("立即登录");
			integralValue.setVisibility(View.GONE);
			integralValue.setText("");
			refreshHelper.onRefreshComplete(2, getLastUpdateTime());
		}
	}
	private String integralUrl;
	/**
	 * Receives the balance query result from IntegralQuery.
	 */
	private Handler integralHandler=new ScoreHandler(this);
	/**
	 * Receives the banner resource result from IntegralImageQuery.
	 */
	private Handler resourcesHandler=new ScoreDispatchHandler(this);
	/**加载积分数据 */
	private void requestIntegralData() {
		// Both requests use a 900000 ms (15 minute) cache window and run independently, so their
		// results may arrive in either order.
		HttpRequestClient.requestJsonCached(context,
				"jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryUserIntegral\",\"busiNum\":\"JFM\",},\"dynamicDataNodeName\":\"queryUserIntegral_node\"}]",
				900000L,
				true, new IntegralQuery(integralHandler));
		HttpRequestClient.requestJsonCached(context,
				"jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"queryResourcesByType\"},\"dynamicDataNodeName\":\"persInfoService_node\"}]",
				900000L, true, new IntegralImageQuery(
						resourcesHandler));
	}
	/**
	 * 获取上次刷新时间
	 */
	final long getLastUpdateTime() {
		if (MainApplication.getInstance().isLoggedIn()) {
			String mobile = MainApplication.getInstance().getMobile2();
			//默认刷新时间为当前系统时间
			String lastUpdateTime = (String) ShareDataUtil.getShareData(
					context, mobile + "score", System.currentTimeMillis() + "");
			if (!TextUtils.isEmpty(lastUpdateTime)) {
				try {
					long lastUpdateTimeValue = Long.parseLong(lastUpdateTime);
					return lastUpdateTimeValue;
				} catch (NumberFormatException e) {
					// A stored value that is not a number falls back to the current time instead
					// of failing.
					return System.currentTimeMillis();
				}
			}
		}
		// Reached when logged out or when the stored string is empty.
		return System.currentTimeMillis();
	}
	
	/**
	 * 视图点击监听器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.titlebar_backbtn:
			finish();
			break;
		//登录按钮
		case R.id.score_login_panel:
			// The login panel only reacts while logged out.
			if (!MainApplication.getInstance().isLoggedIn()) {
				requireLoginDefault();
			}
			break;
		//积分规则
		case R.id.score_rules:
			openIntegralPage(756, "http://wap.portal.example/JFGZ.thtml", "积分规则");
			break;
		//积分转增
		case R.id.score_transfer_panel:
			openIntegralPage(732, "http://wap.portal.example/JFZZ_JFZZ.thtml", "积分转赠");
			break;
		//转赠记录
		case R.id.score_record_panel:
			openIntegralPage(733, "http://wap.portal.example/JFLSJL.html", "转赠记录");
			break;
		//兑换通话
		case R.id.score_exchange_call:
			openIntegralPage(742, "http://wap.portal.example/JFDH_JFDHXYW.thtml!dhth", "兑换通话");
			break;
		//兑换流量
		case R.id.score_exchange_data:
			openIntegralPage(743, "http://wap.portal.example/JFDH_JFDHXYW.thtml!dhll", "兑换流量");
			break;
		//兑换话费
		case R.id.score_exchange_fee:
			openIntegralPage(744, "http://wap.portal.example/JFDH_JFDHXYW.thtml!dhhf", "兑换话费");
			break;
		//兑换代金劵
		case R.id.score_exchange_voucher:
			openIntegralPage(755, "http://wap.portal.example/JFDH_JFDHDZQXQ.thtml", "兑换电子券");
			break;
		case R.id.score_banner:
			// Ignored until handleBannerResult has stored a non-empty target URL.
			if(integralUrl!=null&&!"".equals(integralUrl)){
				openIntegralPage(757, integralUrl, "积分Banner");
			}
			break;
		default:
			break;
		}
	}

	// ===================================== 生命周期 =============================================

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score);
		
		initViews();    // 初始化组件
		initPresenters(); // 初始化功能类
		bindClickListeners(); // 绑定事件监听器
	}

}
