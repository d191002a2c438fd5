/*
 * Handles the result of loading feedback categories for the feedback screen. A what of 0 carries
 * an error text, which is toasted before the second loading layout shows ERROR. A what of 1
 * carries a map whose "firstClass" entry lists the top-level categories, while each top-level name
 * is also a key for its own sub-list. Loading finishes and the content appears only when both the
 * map and the top-level list are non-empty.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

import java.util.List;
import java.util.Map;

/**
 * [意见反馈] 反馈项处理
 */
class FeedBackCategoryHandler extends Handler {

	final FeedBackActivity activity;

	FeedBackCategoryHandler(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				activity.showToast((String) msg.obj);
				activity.loadingLayout2.setLoadingState(LoadingState.ERROR);
				break;

			case 1:
				activity.classMap = (Map<String, Object>) msg.obj;

				if (activity.classMap == null || activity.classMap.isEmpty()) {
				activity.showToast("建议类型数据为空");
				activity.loadingLayout2.setLoadingState(LoadingState.ERROR);
				} else {
					activity.provinces = (List<String>) activity.classMap.get("firstClass");
					if (activity.provinces == null || activity.provinces.isEmpty()) {
				activity.showToast("建议类型数据为空");
				activity.loadingLayout2.setLoadingState(LoadingState.ERROR);
					} else {
						activity.loadingLayout2.setLoadingState(LoadingState.FINISH);
						activity.setContentVisible(true);

						// For example, a firstClass of ["A","B"] makes provinces that list, and
						// cities the list stored under "A", the first entry.
						activity.cities = (List<String>) activity.classMap.get(activity.provinces
								.get(0));

						// Both picker indexes restart at 0, which matches cities holding the
						// sub-list of the first top-level entry.
						activity.provinceIndex = 0;
						activity.cityIndex = 0;
					}
				}
				break;
		}
	}
}
