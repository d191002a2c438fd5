package com.valvalio.ech.woxin.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

/**
 * 下拉刷新控件的基类：上方是刷新头部，下方是可刷新的内容 view。
 * <p>
 * 内容到顶后继续下拉，头部随手指露出（拉动距离按 FRICTION 缩小）；露出不足头部高度为
 * PULL_TO_REFRESH，超过为 RELEASE_TO_REFRESH；此时松手进入 REFRESHING 并回调
 * OnRefreshListener，否则收回头部回到 RESET。刷新完成由 onRefreshComplete 收回头部。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 手指移动距离与头部露出距离之比 */
	static final float FRICTION = 2.0f;

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	private T refreshableView;
	private View headerLayout;
	private TextView headerLabel;
	private TextView headerSubLabel;
	private ProgressBar headerProgress;

	private PullMode mode;
	private final LoadingStyle loadingStyle;
	private State state = State.RESET;
	private OnRefreshListener onRefreshListener;

	private int touchSlop;
	private float initialMotionY;
	private float lastMotionY;
	private boolean isBeingDragged;

	public PullToRefreshBase(Context context) {
		this(context, PullMode.getDefault(), LoadingStyle.getDefault());
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mode = PullMode.getDefault();
		loadingStyle = LoadingStyle.getDefault();
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, PullMode mode) {
		this(context, mode, LoadingStyle.getDefault());
	}

	public PullToRefreshBase(Context context, PullMode mode, LoadingStyle style) {
		super(context);
		this.mode = mode;
		this.loadingStyle = style;
		init(context, null);
	}

	/** 手势跟踪的方向 */
	public abstract ScrollDirection getPullToRefreshScrollDirection();

	/** 创建可刷新的内容 view */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否已在顶端，可以开始下拉 */
	protected abstract boolean isReadyForPullStart();

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerLayout = LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_header, this, false);
		headerLabel = (TextView) headerLayout.findViewById(R.id.pull_to_refresh_text);
		headerSubLabel = (TextView) headerLayout.findViewById(R.id.pull_to_refresh_sub_text);
		headerProgress = (ProgressBar) headerLayout.findViewById(R.id.pull_to_refresh_progress);
		super.addView(headerLayout, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		updateHeader();
	}

	/**
	 * 布局里写在本控件中的子 view 加到内容 view 里
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException(
					"Refreshable View is not a ViewGroup so can't addView");
		}
	}

	/**
	 * 头部以负的上边距藏在控件上方，内容占满控件
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		headerLayout.measure(MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout
				.getLayoutParams();
		lp.topMargin = -headerLayout.getMeasuredHeight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (state == State.REFRESHING) {
			setHeaderScroll(-getHeaderSize());
		}
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	public final PullMode getMode() {
		return mode;
	}

	public final void setMode(PullMode mode) {
		this.mode = mode;
	}

	public final LoadingStyle getLoadingStyle() {
		return loadingStyle;
	}

	public final State getState() {
		return state;
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING;
	}

	/** 头部高度 */
	protected final int getHeaderSize() {
		return headerLayout.getMeasuredHeight();
	}

	/** 设置头部第二行的更新时间文字 */
	public void setLastUpdatedLabel(CharSequence label) {
		headerSubLabel.setText(label);
		headerSubLabel.setVisibility(label == null ? View.GONE : View.VISIBLE);
	}

	/** 代码触发刷新：露出头部并回调监听 */
	public final void setRefreshing() {
		if (!isRefreshing()) {
			setState(State.REFRESHING);
		}
	}

	/** 刷新完成，收回头部 */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	final void setState(State newState) {
		state = newState;
		switch (newState) {
		case RESET:
			isBeingDragged = false;
			setHeaderScroll(0);
			break;
		case REFRESHING:
			setHeaderScroll(-getHeaderSize());
			break;
		default:
			break;
		}
		updateHeader();
		if (newState == State.REFRESHING && onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	private void updateHeader() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			headerLabel.setText(R.string.pull_to_refresh_release_label);
			headerProgress.setVisibility(View.INVISIBLE);
			break;
		case REFRESHING:
			headerLabel.setText(R.string.pull_to_refresh_refreshing_label);
			headerProgress.setVisibility(View.VISIBLE);
			break;
		default:
			headerLabel.setText(R.string.pull_to_refresh_pull_label);
			headerProgress.setVisibility(View.INVISIBLE);
			break;
		}
	}

	protected final void setHeaderScroll(int value) {
		scrollTo(0, value);
	}

	private boolean isPullEnabled() {
		return mode != PullMode.DISABLED && isEnabled();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullEnabled()) {
			return false;
		}
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPullStart()) {
				initialMotionY = lastMotionY = event.getY();
				isBeingDragged = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRefreshing()) {
				// 刷新中内容照常滚动
				return true;
			}
			if (isReadyForPullStart()) {
				final float y = event.getY();
				final float diff = y - lastMotionY;
				if (diff > touchSlop) {
					lastMotionY = y;
					isBeingDragged = true;
				}
			}
			break;
		default:
			break;
		}
		return isBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isPullEnabled()) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPullStart()) {
				initialMotionY = lastMotionY = event.getY();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			// 没有子 view 接收按下事件时，拖动从这里开始
			if (!isBeingDragged && !isRefreshing() && isReadyForPullStart()
					&& event.getY() - lastMotionY > touchSlop) {
				lastMotionY = event.getY();
				isBeingDragged = true;
			}
			if (isBeingDragged) {
				lastMotionY = event.getY();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isBeingDragged) {
				isBeingDragged = false;
				if (state == State.RELEASE_TO_REFRESH) {
					setState(State.REFRESHING);
					return true;
				}
				if (isRefreshing()) {
					setHeaderScroll(-getHeaderSize());
					return true;
				}
				setState(State.RESET);
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 按手指位置露出头部并更新状态
	 */
	private void pullEvent() {
		final int scrollValue = Math.round(Math.min(initialMotionY - lastMotionY, 0f)
				/ FRICTION);
		setHeaderScroll(scrollValue);
		if (scrollValue != 0 && !isRefreshing()) {
			if (state != State.PULL_TO_REFRESH
					&& getHeaderSize() >= Math.abs(scrollValue)) {
				state = State.PULL_TO_REFRESH;
				updateHeader();
			} else if (state == State.PULL_TO_REFRESH
					&& getHeaderSize() < Math.abs(scrollValue)) {
				state = State.RELEASE_TO_REFRESH;
				updateHeader();
			}
		}
	}
}
