/*
 * Handles a banner item click by recording a "M3A" event with the item URL through Baidu
 * StatService on every click. Unless NetworkUtils.isRapidRepeat() reports a repeat, it then opens
 * the URL via banner.helper with the sharing link.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;

import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.valvalio.ech.woxin.utils.NetworkUtils;
import com.baidu.mobstat.StatService;

class BannerClickListener implements View.OnClickListener {
	final AdatperBanner banner;
	final BannerEntity item;

	BannerClickListener(AdatperBanner banner, BannerEntity item) {
		this.banner = banner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		LogUtils2.debug("baidu", "eventId : M3A    lable : 首页头部广告-" + item.getUrl());
		StatService.onEvent(banner.context, "M3A", item.getUrl(), 1);
		if (!NetworkUtils.isRapidRepeat()) {			
			String url = item.getUrl();
			String sharingLink = item.getSharingLink();
			String thumbnail = item.getThumbnail();
			// Only a thumbnail of exactly "1" sets the download flag; any other value, null
			// included, gives false.
			boolean isDownload = "1".equals(thumbnail);
			banner.helper.openUrl(url, "优惠活动", sharingLink,
					isDownload);
		}
	}
}
