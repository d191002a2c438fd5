/*
 * Builds one home-page floor from a FloorEntity. A subclass names the layout, then the constructor
 * finds header and slot views and fills up to mMaxSize slots with HomeFloorItem views chosen by
 * each child's subtitle. Each built child's name, URL and login flag go into three parallel lists.
 * A slot click reads those lists by slot index, opens the URL through a web view or UrlRouter and
 * reports a statistics event. Subclass overrides of initViews, initData and setListener all run
 * inside this constructor.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.config.ImageResIds;
import com.valvalio.ech.woxin.manager.UrlRouter;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.FloorEntity2;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.valvalio.ech.woxin.utils.WebViewLauncher;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页楼层：基类
 */
public abstract class HomeFloorWidget extends RelativeLayout implements View.OnClickListener {
	protected Context mContext;

	protected View mRootView;

	// 楼层解析过后的实体
	protected FloorEntity mFloor;

	protected RelativeLayout mTitleLayout;
	protected TextView mTitleTxtView;
	protected View mTitleDecorateView;
	protected LinearLayout mMoreLayout;

	protected RelativeLayout mLayout01;
	protected RelativeLayout mLayout02;
	protected RelativeLayout mLayout03;

	/**
	 * Slot views in index order; slot i must line up with entry i of the three lists below for
	 * onClick to open the right child.
	 */
	protected List mLayoutList;
	/**
	 * Slot cap: 3 here, 4 in FourGenerationWidget; buildBody fills at most this many slots, and
	 * onClick acts only once this many names are recorded.
	 */
	protected int mMaxSize;
	
	/**
	 * Parallel lists filled by buildViscus, one entry per built slot in slot order; a skipped slot
	 * adds nothing, so later entries shift down.
	 */
	protected List mNameList;
	protected List mUrlList;
	protected List mIsNeedLoginList;

	private UrlRouter mLogic;
	
	private String mShareType;
	
	public HomeFloorWidget(Context context, FloorEntity floor) {
		super(context);
		this.mContext = context;
		this.mFloor = floor;
		mLogic = new UrlRouter(mContext);
		init();
	}
	/**
	 * 关联布局文件，赋值给 mRootView
	 */
	protected abstract void findRootView();

	private void addChildView() {
		removeAllViews();
		addView(mRootView);
	}

	protected void initViews() {
		mTitleLayout = (RelativeLayout) mRootView
				.findViewById(R.id.floor_title_layout);
		mTitleTxtView = (TextView) mRootView.findViewById(R.id.floor_title_txt);
		mTitleDecorateView = mRootView.findViewById(R.id.floor_title_decorate);
		mMoreLayout = (LinearLayout) mRootView.findViewById(R.id.layout_more);

		mLayout01 = (RelativeLayout) mRootView.findViewById(R.id.layout01);
		mLayout02 = (RelativeLayout) mRootView.findViewById(R.id.layout02);
		mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.layout03);
	}

	protected void initData() {
		mLayoutList = new ArrayList();
		mNameList = new ArrayList();
		mUrlList = new ArrayList();
		mIsNeedLoginList = new ArrayList();
		
		mLayoutList.add(mLayout01);
		mLayoutList.add(mLayout02);
		mLayoutList.add(mLayout03);

		mMaxSize = 3;
	}

	protected void setListener() {
		mLayout01.setOnClickListener(this);
		mLayout02.setOnClickListener(this);
		mLayout03.setOnClickListener(this);
	}

	/**
	 * Order is required: initViews must find the slots before initData lists them, and initData
	 * must create the lists before buildSelf appends to them.
	 */
	private void init() {
		findRootView();
		addChildView();
		initViews();
		initData();
		buildSelf();
		setListener();
	}

	/**
	 * 构造楼层本身
	 */
	private void buildSelf() {
		// A null floor leaves the layout as inflated with empty lists, so the size check in
		// onClick ignores every slot click.
		if (mFloor == null)
			return;
		
		if(5 == mFloor.getHomeTypeId()){
			mShareType = "3";
		}

		buildHead();

		buildBody();
	}

	/**
	 * 构造楼层头
	 */
	private void buildHead() {
		// The header is filled only when show is exactly "0"; for any other value the title layout
		// keeps the visibility its layout file gives it.
		if ("0".equals(mFloor.getShow())) {
			// 依次轮换标题背景图
			mTitleLayout.setVisibility(View.VISIBLE);
			// selectedTabIndex is a static counter shared by every floor whose header is shown.
			// With the counter at 6, this floor uses entry 6 % 4 = 2 and the next shown header
			// uses entry 3.
			mTitleLayout.setBackgroundDrawable(mContext.getResources()
					.getDrawable(ImageResIds.tabSelectedIconIds[ImageResIds.selectedTabIndex%4]));

			mTitleTxtView.setText(mFloor.getName());
			ImageResIds.selectedTabIndex++;
			// This is the only place layout_more gets a listener, so the more case in onClick is
			// reachable only when a more URL is set.
			if(mFloor.getMoreUrl() != null){
				mMoreLayout.setVisibility(View.VISIBLE);
				mMoreLayout.setOnClickListener(this);
			}else{
				mMoreLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 构造楼层体：各子项
	 */
	private void buildBody() {
		// Needs a non-null child list. viewNum = min(children, mMaxSize): 5 children on a 3-slot
		// floor fill slots 0 to 2, while 2 children fill only slots 0 and 1.
		List<FloorEntity2> child = mFloor.getHomeFloors();
		int viewNum = child.size() < mMaxSize ? child.size() : mMaxSize;
		FloorEntity2 floor = null;
		HomeFloorItem homeFloorItem = null;
		RelativeLayout layout = null;
		for (int i = 0; i < viewNum; i++) {
			floor = child.get(i);
			layout = (RelativeLayout) mLayoutList.get(i);
			String strShowMode = floor.getSubtitle();
			// A null or non-numeric subtitle leaves the slot unchanged.
			if (strShowMode == null)
				continue;

			int showMode;
			try {
				showMode = Integer.parseInt(strShowMode);
			} catch (NumberFormatException e) {
				continue;
			}

			// The subtitle is used as a show mode, not as text. Any number other than 0 to 3, such
			// as 4, skips the slot just as a bad subtitle does.
			switch (showMode) {
			case 0:
				homeFloorItem = new HomeFloorItemRightLeft(mContext);
				break;
			case 1:
				homeFloorItem = new HomeFloorItemLeftRight(mContext);
				break;
			case 2:
				homeFloorItem = new HomeFloorItemDownUp(mContext);
				break;
			case 3:
				homeFloorItem = new HomeFloorItemUpDown(mContext);
				break;
			default:
				homeFloorItem = null;
				break;
			}

			if (homeFloorItem == null)
				continue;

			layout.removeAllViews();
			layout.addView(homeFloorItem);
			buildViscus(homeFloorItem, floor);
		}
	}
	
	/**
	 * 构造楼层子项的内容
	 * 
	 * @param homeFloorItem
	 * @param floor2
	 */
	private void buildViscus(HomeFloorItem homeFloorItem, FloorEntity2 floor2) {
		// Views are looked up inside the new item, so its layout must contain child_txt and
		// child_desc_txt; the image view may be absent.
		ImageView imgView = (ImageView) homeFloorItem
				.findViewById(R.id.child_image);
		TextView label = (TextView) homeFloorItem.findViewById(R.id.child_txt);
		TextView subLabel = (TextView) homeFloorItem.findViewById(R.id.child_desc_txt);

		if (imgView != null && !TextUtils.isEmpty(floor2.getImage())) {
			ImageLoader.getInstance().displayImage(floor2.getImage(), imgView);
		}

		label.setText(floor2.getName());
		mNameList.add(floor2.getName());
		
		if (floor2.getContents() != null && !"".equals(floor2.getContents())) {
			subLabel.setText(floor2.getContents());
			subLabel.setVisibility(View.VISIBLE);
		} else {
			subLabel.setVisibility(View.GONE);
		}

		mUrlList.add(floor2.getUrl());
		// The child's title holds the login flag: only the exact string "1" gives true, and null
		// or any other value gives false.
		mIsNeedLoginList.add("1".equals(floor2.getTitle()));
	}

	@Override
	public void onClick(View v) {
		int i = 0;
		switch (v.getId()) {
		case R.id.layout01:
			// Acts only when size >= mMaxSize, meaning every slot was built and list index i
			// matches child index i; a 3-slot floor with 2 recorded names ignores the click.
			if(mNameList.size() > mMaxSize-1){
				// Floors named 手机商城 open the item in a web view with the isMarketUrl extra; other
				// floors go through UrlRouter with the child's sharing link and login flag.
				if ("手机商城".equals(mFloor.getName())) {
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewLauncher.startWebView(mContext, intent,
							(String) mNameList.get(i), (String) mUrlList.get(i), false, "12");
					
				} else {
					mLogic.openUrl((String) mUrlList.get(i),(String) mNameList.get(i),
							((FloorEntity2) mFloor.getHomeFloors().get(i)).getSharingLink(), (Boolean) mIsNeedLoginList.get(i));
				}
				LogUtils2.debug("baidu", "eventId : M3F"+mFloor.getHomeTypeId()+"    lable : 首页楼层-"+ (String) mNameList.get(i));
				// The event id joins M3F and the home type id, so type 5 reports M3F5, with the
				// item name as the label and a count of 1.
				StatService.onEvent(mContext, "M3F"+mFloor.getHomeTypeId(), (String) mNameList.get(i), 1);
			}
			break;
		case R.id.layout02:
			i = 1;
			if(mNameList.size() > mMaxSize-1){
				if ("手机商城".equals(mFloor.getName())) {
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewLauncher.startWebView(mContext, intent,
							(String) mNameList.get(i), (String) mUrlList.get(i), false, "12");
				} else {
					mLogic.openUrl((String) mUrlList.get(i),(String) mNameList.get(i),
							((FloorEntity2) mFloor.getHomeFloors().get(i)).getSharingLink(), (Boolean) mIsNeedLoginList.get(i));
				}
				LogUtils2.debug("baidu", "eventId : M3F"+mFloor.getHomeTypeId()+"    lable : 首页楼层-"+ (String) mNameList.get(i));
				StatService.onEvent(mContext, "M3F"+mFloor.getHomeTypeId(), (String) mNameList.get(i), 1);
			}
			break;
		case R.id.layout03:
			i = 2;
			if(mNameList.size() > mMaxSize-1){
				if ("手机商城".equals(mFloor.getName())) {
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewLauncher.startWebView(mContext, intent,
							(String) mNameList.get(i), (String) mUrlList.get(i), false, "12");
				} else {
					mLogic.openUrl((String) mUrlList.get(i),(String) mNameList.get(i),
							((FloorEntity2) mFloor.getHomeFloors().get(i)).getSharingLink(), (Boolean) mIsNeedLoginList.get(i));
				}
				LogUtils2.debug("baidu", "eventId : M3F"+mFloor.getHomeTypeId()+"    lable : 首页楼层-"+ (String) mNameList.get(i));
				StatService.onEvent(mContext, "M3F"+mFloor.getHomeTypeId(), (String) mNameList.get(i), 1);
			}
			break;
		// Only FourGenerationWidget registers layout04, and there mMaxSize is 4, so this case
		// needs four recorded names.
		case R.id.layout04:
			i = 3;
			if(mNameList.size() > mMaxSize-1){
				if ("手机商城".equals(mFloor.getName())) {
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewLauncher.startWebView(mContext, intent,
							(String) mNameList.get(i), (String) mUrlList.get(i), false, "12");
				} else {
					mLogic.openUrl((String) mUrlList.get(i),(String) mNameList.get(i),
							((FloorEntity2) mFloor.getHomeFloors().get(i)).getSharingLink(), (Boolean) mIsNeedLoginList.get(i));
				}
				LogUtils2.debug("baidu", "eventId : M3F"+mFloor.getHomeTypeId()+"    lable : 首页楼层-"+ (String) mNameList.get(i));
				StatService.onEvent(mContext, "M3F"+mFloor.getHomeTypeId(), (String) mNameList.get(i), 1);
			}
			break;
		// Opens the floor's more URL, passing isEnabled where slot clicks pass the login flag, and
		// passing no sharing link.
		case R.id.layout_more:
			if ("手机商城".equals(mFloor.getName())) {
				Intent intent = new Intent();
				intent.putExtra("isMarketUrl", true);
				WebViewLauncher.startWebView(mContext, intent,
						(String) mFloor.getName(), (String) mFloor.getMoreUrl(), mFloor.isEnabled(), "12");
			} else {
				mLogic.openUrl(mFloor.getMoreUrl(), mFloor.getName(), null, mFloor.isEnabled());
			}
			LogUtils2.debug("baidu", "eventId : M3F"+mFloor.getHomeTypeId()+"    lable : 首页楼层-更多");
			StatService.onEvent(mContext, "M3F"+mFloor.getHomeTypeId(), "更多", 1);
			break;
		}
	}
}
