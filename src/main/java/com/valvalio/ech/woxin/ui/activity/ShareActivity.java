/*
 * Shows share text and lets the user send it by SMS, to WeChat friends, to WeChat Moments, to
 * Weibo or through the system share chooser, recording Baidu Mobile Stats events along the way.
 * onCreate builds shareCallback. handleIntent then reads shareType from the launch intent, posts a
 * share record to the server through HttpRequestClient and records a page-level event.
 * setShareContent fills shareTitle and shareLink, which every share method checks before calling
 * ShareHelper. Each channel click records its own event, whose id is eventId plus a suffix.
 * ShareSDK is started in onCreate and stopped in onDestroy.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.ShareCallback;
import com.valvalio.ech.woxin.ui.share.ShareHelper;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.baidu.mobstat.StatService;

/**
 * 分享页面(1.分享到第三方客户端(微信好友、朋友圈、微博、短信)2.统计分享的情况)
 * 
 */
@SuppressLint("HandlerLeak")
public class ShareActivity extends BaseActivity implements View.OnClickListener,
		TitleButtonListener {

	public static final String TAG = ShareActivity.class.getSimpleName();
	private TitleWidget titleWidget;
	private ShareCallback shareCallback;
	private Button shareButton;
	private TextView contentText;
	/**
	 * Every share method reads these fields, and only setShareContent assigns them; the intent's
	 * title and link go to the server request but are never stored here.
	 */
	String shareTitle, shareLink;
	private LinearLayout smsLayout;
	private LinearLayout circleLayout;
	private LinearLayout wechatLayout;
	private LinearLayout weiboLayout;
	/** 统计分享用到的eventId */
	private String eventId;

	/**
	 * Passed to the WeChat and Weibo calls in ShareHelper. requestHandler is built the same way
	 * and goes into shareCallback for the server request.
	 */
	Handler resultHandler = new ShareHandler(this);
	// 发起服务器统计接口的handler
	private Handler requestHandler = new ShareHandler2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		// Must come before handleIntent, because sendShareRequest hands shareCallback to
		// HttpRequestClient and would otherwise pass null.
		shareCallback = new ShareCallback(requestHandler);
		handleIntent();
		titleWidget = (TitleWidget) findViewById(R.id.title_widget);
		shareButton = (Button) findViewById(R.id.other_share_button);
		contentText = (TextView) findViewById(R.id.share_content);
		smsLayout = (LinearLayout) findViewById(R.id.sms_share_layout);
		circleLayout = (LinearLayout) findViewById(R.id.friend_circle_layout);
		wechatLayout = (LinearLayout) findViewById(R.id.wechat_layout);
		weiboLayout = (LinearLayout) findViewById(R.id.weibo_layout);
		titleWidget.setTitleButtonEvents(this);
		shareButton.setOnClickListener(this);
		smsLayout.setOnClickListener(this);
		circleLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		// 设置分享内容和分享链接
		setShareContent("", "");
		ShareSDK.initSDK(this);
	}

	/**
	 * 获取非本地分享的类型
	 */
	private String getShareTypeName(String shareType) {
		// shareType must be a decimal integer string, or Integer.valueOf throws
		// NumberFormatException. Values 1 to 10 get their own label, and any other number falls to
		// 分享.
		String name = "";
		switch (Integer.valueOf(shareType)) {
		case 1:
			name = "首页";
			break;
		case 2:
			name = "优惠活动首页";
			break;
		case 3:
			name = "优惠活动详情";
			break;
		case 4:
			name = "4G专区首页";
			break;
		case 5:
			name = "流量报告";
			break;
		case 6:
			name = "充值";
			break;
		case 7:
			name = "信用等级";
			break;
		case 8:
			name = "金币游戏";
			break;
		case 9:
			name = "摇一摇";
			break;
		case 10:
			name = "计件";
			break;
		default:
			name = "分享";
			break;
		}
		return name;
	}

	/**
	 * 处理传进来的shareType参数,并发送一条分享到服务器的请求
	 */
	private void handleIntent() {

		if (getIntent() != null) {
			Intent intent = getIntent();
			String shareType = intent.getStringExtra("shareType");
			String shareLink = intent.getStringExtra("shareLink");
			String shareTitle = intent.getStringExtra("title");
			// Without shareType nothing is sent or recorded, and eventId stays null. With
			// shareType "5", the request carries type 5, eventId becomes S5 and the event label is
			// 流量报告.
			if (shareType != null) {
				sendShareRequest(shareType, shareTitle, shareLink);
				eventId = "S"+shareType;
				String lable = getShareTypeName(shareType);
				
				Log.i("baidu", "eventId : "+eventId+"    lable : "+lable+"分享");
				StatService.onEvent(ShareActivity.this,eventId,lable, 1);
			}
		}
	}

	/**
	 * 设置分享内容
	 */
	void setShareContent(String sharedTittle, String sharedLink) {

		// The only call, in onCreate, passes two empty strings, so this branch runs and seeds the
		// fields every share method needs. The else branch changes only the displayed text and
		// leaves shareTitle and shareLink as they were.
		if (TextUtils.isEmpty(sharedTittle) || TextUtils.isEmpty(sharedLink)) {
			shareTitle = "登录领5元话费！充值更有50元话费送！我正在使用星海通信客户端查消费，超级便利！话费、账单、流量实时查询！";
			shareLink = "http://wap.starsea.example/APP.thtml";
			contentText.setText(this.shareTitle + shareLink);
		} else {
			contentText.setText(sharedTittle + sharedLink);
		}
	}

	/**
	 * 发送分享请求
	 */
	private void sendShareRequest(String shareType, String tittle, String link) {

		// With no network the share record is skipped with no message and no retry.
		if (NetworkUtils.isNetworkAvailable()) {
			if (tittle == null) {
				tittle = "";
			}
			if (link == null) {
				link = "";
			}

			// The @1, @2 and @3 markers line up with the shareType, title and link arguments given
			// to formatPlaceholders; a null title or link was turned into an empty string above.
			String jsonParam = "jsonParam=[{\"dynamicURI\":\"/share\",\"dynamicParameter\":{\"method\":\"share\",\"type\":\"@1\",\"title\":\"@2\",\"url\":\"@3\"},\"dynamicDataNodeName\":\"share_node\"}]";
			String format = NetworkUtils.formatPlaceholders(jsonParam,
					shareType, tittle, link);
			HttpRequestClient.requestJson(this, format, shareCallback);
		}
	}

	/**
	 * 通过短信分享
	 */
	private void shareBySms() {

		if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareLink)) {
			showToast("分享内容和分享链接不能为空!");
			return;
		}
		String mMobile = getIntent().getStringExtra("smsMobile");
		// A null and an empty smsMobile both end up as an empty string.
		if (mMobile == null || "".equals(mMobile))
			mMobile = "";
		ShareHelper
				.getInstance()
				.shareSmsByMode(null, this, 1, "星海通信客户端分享",
						shareTitle + shareLink, mMobile);
	}

	/**
	 * 通过微信朋友圈分享
	 */
	private void shareToFriendsCircle() {

		if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareLink)) {
			showToast("分享内容和分享链接不能为空!");
			return;
		}
		// Same ShareHelper call as in shareToWeChat, except the first flag is false and the fixed
		// heading and shareTitle swap places.
		ShareHelper.getInstance().shareWechatByMode(false, resultHandler,
				this, 4, shareTitle, "星海通信客户端分享", "",
				shareLink);
	}

	/**
	 * 通过微博分享
	 */
	private void shareToWeibo() {

		if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareLink)) {
			showToast("分享内容和分享链接不能为空!");
			return;
		}
		ShareHelper.getInstance().shareWeiboByMode(resultHandler, this,
				1, shareTitle + shareLink);
	}

	/**
	 * 通过微信好友分享
	 */
	private void shareToWeChat() {

		if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareLink)) {
			showToast("分享内容和分享链接不能为空!");
			return;
		}
		System.out.println("ssss==222=" + shareTitle + "," + shareLink);
		ShareHelper.getInstance().shareWechatByMode(true, resultHandler, this,
				4, "星海通信客户端分享", shareTitle, "", shareLink);
	}

	/**
	 * 通过其他方式分享
	 */
	private void shareByOther() {

		if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareLink)) {
			showToast("分享内容和分享链接不能为空!");
			return;
		}
		String textToShare = shareTitle + shareLink;
		ShareHelper.getInstance().shareTextIntent("星海通信客户端分享", textToShare, this);
	}

	@Override
	public void doTitleBtnEvent(View button) {

		switch (button.getId()) {
		case R.id.button_left:
			// Only the left title button acts, and it closes the page.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each of the four channel rows records its event after calling the share method, so the
		// event is recorded even when that method returned early on empty content;
		// other_share_button records none. With eventId S5, a Moments click records S5WXP.
		switch (v.getId()) {
		case R.id.sms_share_layout:
			shareBySms();
			Log.i("baidu", "eventId : "+eventId+"WXF    lable : 短信分享");
			StatService.onEvent(ShareActivity.this, eventId+"DX", "短信分享", 1);
			break;
		case R.id.friend_circle_layout:
			shareToFriendsCircle();
			Log.i("baidu", "eventId : "+eventId+"WXP    lable : 朋友圈分享");
			StatService.onEvent(ShareActivity.this, eventId+"WXP", "朋友圈分享", 1);
			break;
		case R.id.wechat_layout:
			shareToWeChat();
			Log.i("baidu", "eventId : "+eventId+"WXF    lable : 微信好友分享");
			StatService.onEvent(ShareActivity.this, eventId+"WXF", "微信好友分享", 1);
			break;
		case R.id.weibo_layout:
			shareToWeibo();
			Log.i("baidu", "eventId : "+eventId+"XL    lable : 新浪微博分享");
			StatService.onEvent(ShareActivity.this, eventId+"XL", "新浪微博分享", 1);
			break;
		case R.id.other_share_button:
			shareByOther();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}
}
