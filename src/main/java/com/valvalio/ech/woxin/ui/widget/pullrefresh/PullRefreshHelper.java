package com.valvalio.ech.woxin.ui.widget.pullrefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;

import com.valvalio.ech.woxin.R;

/**
 * 结束下拉刷新并在头部写上结果和上次更新时间
 */
public class PullRefreshHelper {

	/** 刷新成功 */
	public static final int RESULT_OK = 1;
	/** 刷新失败 */
	public static final int RESULT_FAIL = 2;

	private final PullToRefreshBase refreshView;

	public PullRefreshHelper(PullToRefreshBase refreshView) {
		this.refreshView = refreshView;
	}

	/**
	 * 刷新结束
	 * 
	 * @param result
	 *            1 成功，2 失败
	 * @param lastTime
	 *            上次更新时间（毫秒）
	 */
	public void onRefreshComplete(int result, long lastTime) {
		Context context = refreshView.getContext();
		String time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date(lastTime));
		String label = context.getString(R.string.pull_to_refresh_last_update, time);
		if (result == RESULT_FAIL) {
			label = context.getString(R.string.pull_to_refresh_fail) + "  " + label;
		}
		refreshView.setLastUpdatedLabel(label);
		refreshView.onRefreshComplete();
	}
}
