/*
 * Applies the shake-count reply posted to the activity. A what of 2 carries a map: its Integer
 * "cnt" sets the count text, canShake and whether the static shake detector runs, and "desc",
 * "descUrl" and "backGround" fill the description area and the background image. Every branch
 * shows the content layout and hides the loading view, and the branches other than 2 also set the
 * loading view to its finished state.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * 摇一摇结果消息返回.
 */
class ShakeResultHandler2 extends Handler
{
	final ActShakeActivity activity;
	
	ShakeResultHandler2(ActShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// 2: 成功, 99999: 网络超时, 88888: 网络错误
		if(msg.what == 2)
		{
			// msg.obj must be a Map holding an Integer under "cnt"; unboxing a missing count
			// throws.
			activity.countInfo = (Map<String, Object>)msg.obj;;
			activity.countText.setText("今天你还可以摇"+activity.countInfo.get("cnt")+"次");
			// A count of 0 disables shaking: canShake becomes false and the detector stops, and
			// that flag also keeps ShakeDismissListener2 from restarting the detector.
			if (((Integer) activity.countInfo.get("cnt")).intValue() ==0)
			{
				activity.contentLayout.setVisibility(View.VISIBLE);
				activity.loadingView.setVisibility(View.GONE);
				activity.canShake = false;
				ActShakeActivity.shakeDetector.stop();
				activity.desc = (String) activity.countInfo.get("desc");
				activity.descUrl = (String) activity.countInfo.get("descUrl");
				// With a description but an empty or missing descUrl, the text shows and the link
				// is hidden; with no description the area is INVISIBLE, so it still takes layout
				// space.
				if (activity.desc != null && !"".equals(activity.desc)) {
					activity.descText.setText(activity.desc);
					activity.descLayout.setVisibility(View.VISIBLE);
					if (activity.descUrl != null && !"".equals(activity.descUrl)) {
						activity.descLinkView.setVisibility(View.VISIBLE);
					} else {
						activity.descLinkView.setVisibility(View.GONE);
					}
				} else {
					activity.descLayout.setVisibility(View.INVISIBLE);
				}
				if (activity.countInfo.get("backGround") != null && !"".equals(activity.countInfo.get("backGround"))) {
					ImageLoader.getInstance().displayImage((String) activity.countInfo.get("backGround"), activity.backgroundImage);
				}
			}else
			{
				// A negative count means no limit: for cnt -1 the text set above is replaced by
				// the unlimited message, and shaking is enabled as for a positive count such as 3.
				if (((Integer) activity.countInfo.get("cnt")).intValue() <= -1)
				{
					activity.countText.setText("可以无限摇一摇哦！");
				}
				activity.contentLayout.setVisibility(View.VISIBLE);
				activity.loadingView.setVisibility(View.GONE);
				activity.canShake = true;
				activity.desc = (String) activity.countInfo.get("desc");
				activity.descUrl = (String) activity.countInfo.get("descUrl");
				if (activity.desc != null && !"".equals(activity.desc)) {
					activity.descText.setText(activity.desc);
					activity.descLayout.setVisibility(View.VISIBLE);
					if (activity.descUrl != null && !"".equals(activity.descUrl)) {
						activity.descLinkView.setVisibility(View.VISIBLE);
					} else {
						activity.descLinkView.setVisibility(View.GONE);
					}
				} else {
					activity.descLayout.setVisibility(View.INVISIBLE);
				}
				if (activity.countInfo.get("backGround") != null && !"".equals(activity.countInfo.get("backGround"))) {
					ImageLoader.getInstance().displayImage((String) activity.countInfo.get("backGround"), activity.backgroundImage);
				}
				// Starting the detector here is what turns shaking on for a positive or unlimited
				// count.
				ActShakeActivity.shakeDetector.start();
			}
		} else if (msg.what == 99999) {
			activity.showMessage("网络超时！");
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.loadingView.setVisibility(View.GONE);
			activity.loadingView.setLoadingState(LoadingState.FINISH);
		}else if (msg.what == 88888) {
			activity.showMessage("网络错误！");
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.loadingView.setVisibility(View.GONE);
			activity.loadingView.setLoadingState(LoadingState.FINISH);
		} else
		{
			// Any other what code treats msg.obj as a ready-made message string.
			activity.showMessage((String)msg.obj);
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.loadingView.setVisibility(View.GONE);
			activity.loadingView.setLoadingState(LoadingState.FINISH);
		}
	}
}
