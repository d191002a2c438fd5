/*
 * Overlay that shows one of three panels (loading, error or no result) and hides itself when
 * loading is finished. setLoadingState is the single entry point. Each state makes one panel
 * visible, hides the other two, and puts that state's click listener on the container. It starts
 * in the finished state, so nothing shows until a caller sets another state.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

/**
 * 说明：数据加载的进度条控制
 */
public class UiLoadingLayout extends RelativeLayout {
	private Context mContext;

	private LayoutInflater mInflater = null;

	/**
	 * 控制数据加载的界面
	 */
	private RelativeLayout mLayout;

	/**
	 * 数据加载状态的界面
	 */
	private RelativeLayout mLoadingLayout;

	/**
	 * 数据加载异常的界面
	 */
	private RelativeLayout mErrorLayout;

	/**
	 * 数据为空的界面
	 */
	private RelativeLayout mNoResultLayout;

	/**
	 * 界面row的点击事件
	 */
	private OnClickListener mLoadingOnClickListener = null;
	private OnClickListener mErrorOnClickListener = null;
	private OnClickListener mNoResultOnClickListener = null;

	/**
	 * 提示加载中的文字
	 */
	private TextView mLoadingTextView;

	/**
	 * 提示加载失败的文字
	 */
	private TextView mErrorTextView;

	/**
	 * 提示数据为空的文字
	 */
	private TextView mNoResultTextView;

	private RelativeLayout loadingLayout;

	public UiLoadingLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public UiLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		// With attachToRoot true, inflate returns the root, so mLayout is this view itself. Hiding
		// it hides the whole widget, and its click listener is this view's.
		mLayout = (RelativeLayout) mInflater.inflate(R.layout.ui_loading_control_layout, this, true);
		mLoadingLayout = (RelativeLayout) mLayout.findViewById(R.id.rl_loading_layout);
		mErrorLayout = (RelativeLayout) mLayout.findViewById(R.id.rl_error_layout);
		mNoResultLayout = (RelativeLayout) mLayout.findViewById(R.id.rl_no_result_layout);
		mLoadingTextView = (TextView) mLayout.findViewById(R.id.tv_loading);
		mErrorTextView = (TextView) mLayout.findViewById(R.id.tv_error);
		mNoResultTextView = (TextView) mLayout.findViewById(R.id.tv_no_result);
		// A separate view from mLoadingLayout; only the two background setters touch it.
		loadingLayout = (RelativeLayout) mLayout.findViewById(R.id.cm_rel_network_loading);
		setLoadingState(LoadingState.FINISH);
	}

	public void setErrorText(String text) {
		mErrorTextView.setText(text);
	}

	/**
	 * Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a colour name, and throws
	 * IllegalArgumentException for anything else.
	 */
	public void setLoadingBg(String color) {
		loadingLayout.setBackgroundColor(Color.parseColor(color));
	}

	/**
	 * 设置数据加载状态
	 * 
	 * @param mcurrentlyState
	 *            加载状态
	 */
	public void setLoadingState(LoadingState mcurrentlyState) {
		// A null state throws NullPointerException, as switch on an enum does.
		switch (mcurrentlyState) {
		case LOADING:
			loadingState();
			break;
		case ERROR:
			errorState();
			break;
		case NO_RESULT:
			noResultState();
			break;
		case FINISH:
			finishState();
			break;
		}
	}

	public void setLoadingText(String text) {
		mLoadingTextView.setText(text);
	}

	/**
	 * Sets the same background as setLoadingBg, but takes a ready colour int.
	 */
	public void setLogindBg(int color) {
		loadingLayout.setBackgroundColor(color);
	}

	public void setNoResultText(String text) {
		mNoResultTextView.setText(text);
	}

	/**
	 * 设置界面row的点击
	 * 
	 * @param loadingOnClickListener
	 * @param errorOnClickListener
	 * @param noResultOnClickListener
	 */
	public void setOnClickListener(OnClickListener loadingOnClickListener, OnClickListener errorOnClickListener,
			OnClickListener noResultOnClickListener) {
		// Listeners are only stored here and reach the container on the next setLoadingState call,
		// so set them before changing state.
		mLoadingOnClickListener = loadingOnClickListener;
		mErrorOnClickListener = errorOnClickListener;
		mNoResultOnClickListener = noResultOnClickListener;
	}

	/**
	 * 数据加载完成，不显示
	 */
	private void finishState() {
		mLoadingLayout.setVisibility(View.GONE);
		mErrorLayout.setVisibility(View.GONE);
		mNoResultLayout.setVisibility(View.GONE);

		// Clears the listener so the hidden container keeps no click handler from an earlier
		// state.
		mLayout.setOnClickListener(null);
		mLayout.setVisibility(View.GONE);
	}

	/**
	 * 数据加载异常
	 */
	private void errorState() {
		mLoadingLayout.setVisibility(View.GONE);
		mErrorLayout.setVisibility(View.VISIBLE);
		mNoResultLayout.setVisibility(View.GONE);

		// The listener may be null, which leaves the container without a click handler in this
		// state.
		mLayout.setOnClickListener(mErrorOnClickListener);
		mLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 数据加载中
	 */
	private void loadingState() {
		mLoadingLayout.setVisibility(View.VISIBLE);
		mErrorLayout.setVisibility(View.GONE);
		mNoResultLayout.setVisibility(View.GONE);

		mLayout.setOnClickListener(mLoadingOnClickListener);
		mLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 数据为空
	 */
	private void noResultState() {
		mLoadingLayout.setVisibility(View.GONE);
		mErrorLayout.setVisibility(View.GONE);
		mNoResultLayout.setVisibility(View.VISIBLE);

		mLayout.setOnClickListener(mNoResultOnClickListener);
		mLayout.setVisibility(View.VISIBLE);
	}

}
