/*
 * Opens the screen for a BusinessInfo, chosen by its VName: a web view for a link, or one of
 * several business activities that get the record in their extras. One shared instance holds the
 * Context that starts the pages, so call getInstance with a current Context before openBusiness.
 * startActivityWithBundle starts the Intent in a way that depends on what kind of Context is held.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.utils.WebViewLauncher;

public class BusinessNavigator {

	private static BusinessNavigator instance;
	/**
	 * Replaced on every getInstance call, and every open method starts its page from this Context.
	 */
	private Context context;

	private BusinessNavigator(Context context) {
		this.context = context;
	}

	/**
	 * Each call stores its Context in the shared instance, so pages open from the Context of
	 * the latest call.
	 */
	public static synchronized BusinessNavigator getInstance(Context context) {
		if (instance == null) {
			instance = new BusinessNavigator(context);
		}
		instance.context = context;
		return instance;
	}

	private void openLink(String bizName, String wapUrl) {
		WebViewLauncher.openWebView(context, bizName, wapUrl);
	}

	private void openFlowBus(BusinessInfo businessInfo) {
		Intent bindPhoneIntent = new Intent();
		// The bid goes in as a String, so it must be read back as a String extra.
		bindPhoneIntent.putExtra("bid", String.valueOf(businessInfo.getBid()));
		bindPhoneIntent.setClass(context, AddFlowBusActivity.class);
		context.startActivity(bindPhoneIntent);
	}

	private void openSimpleOne(BusinessInfo businessInfo) {
		Bundle args = new Bundle();
		args.putSerializable("simple_one", businessInfo);
		startActivityWithBundle(context, SimpleOneBusinessActivity.class, args);
	}

	private void openSimpleList(BusinessInfo businessInfo) {
		Bundle args = new Bundle();
		args.putSerializable("simple_list", businessInfo);
		startActivityWithBundle(context, SimpleListBusinessActivity.class, args);
	}

	private void open4GList(BusinessInfo businessInfo) {
		Bundle args = new Bundle();
		args.putSerializable("Child_Bis4GList", businessInfo);
		startActivityWithBundle(context, Business4GListActivity.class, args);
	}

	protected void startActivityWithBundle(Context context, Class<?> cls, Bundle args) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		if (args != null) {
			intent.putExtras(args);
		}
		// If the Context is neither a BaseActivity nor a HomeActivity, no page starts. The
		// BaseActivity test comes first, so it wins for a Context that is both.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).startDeferred(intent, true);
		} else if (context instanceof HomeActivity) {
			intent.putExtra("isNeedLogin", true);
			((HomeActivity) context).startActivity(intent);
		}
	}

	public void openBusiness(BusinessInfo businessInfo) {
		if (businessInfo == null) {
			return;
		}
		// Nothing opens when the record or its VName is null, or when VName matches none of the
		// five names below.
		String vname = businessInfo.getVName();
		if (vname == null) {
			return;
		}
		if ("simpleLink".equals(vname)) {// 单纯的Webview
			// A null or empty introduce text gives a toast saying the business has no link
			// address, instead of a web view.
			if (!"".equals(businessInfo.getBIntroduce()) && businessInfo.getBIntroduce() != null) {
				openLink(businessInfo.getBName(), businessInfo.getBIntroduce());
			} else {
				MainApplication.getInstance().showLongToast("该业务目前没有链接地址！");
			}

		} else if ("simpleOne".equals(vname)) { // 简单单级目录
			openSimpleOne(businessInfo);
		} else if ("simpleList".equals(vname)) { // 简单多级目录
			openSimpleList(businessInfo);
		} else if ("simpleGPRS4GTC".equals(vname)) { // 进入4G详细界面
			open4GList(businessInfo);
		} else if ("simpleGPRSDJB".equals(vname)) { // 加入流量包
			openFlowBus(businessInfo);
		}
	}

}
