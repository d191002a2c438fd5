package com.valvalio.ech.woxin.ui.widget.title;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

/**
 * 标题栏：左侧返回按钮、居中标题、右侧刷新/菜单按钮。
 * <p>
 * 各页面按不同的 id 区分返回键和右侧按钮，所以布局 title_widget_layout 的每个槽位里为每个 id 放一个
 * 铺满槽位、不拦截触摸的 ImageButton：代码可以按任一 id 找到并点击它，回调收到的就是这个 id 的 view。手指点在槽位上时，
 * 槽位依次以各 id 回调，直到宿主页面结束为止（每个页面只处理其中一个 id）。
 */
public class TitleWidget extends RelativeLayout {

	private FrameLayout backLayout;
	private FrameLayout rightLayout;
	private ImageView rightIcon;
	private TextView titleText;

	private TitleButtonListener titleButtonListener;
	private View.OnClickListener backListener;

	public TitleWidget(Context context) {
		super(context);
		init(context, null);
	}

	public TitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.title_widget_layout, this);
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.title_height));
		if (getBackground() == null) {
			setBackgroundResource(R.color.titlewidget_bg);
		}
		backLayout = (FrameLayout) findViewById(R.id.title_widget_back_layout);
		rightLayout = (FrameLayout) findViewById(R.id.title_widget_right_layout);
		rightIcon = (ImageView) findViewById(R.id.title_widget_right_icon);
		titleText = (TextView) findViewById(R.id.titlewidget_text_view);
		bindSlot(backLayout);
		bindSlot(rightLayout);

		boolean showBack = true;
		boolean showRight = false;
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.TitleWidget);
			CharSequence text = ta.getText(R.styleable.TitleWidget_titleText);
			if (text != null) {
				titleText.setText(text);
			}
			showBack = ta.getBoolean(R.styleable.TitleWidget_isBackBtn, true);
			showRight = ta.getBoolean(R.styleable.TitleWidget_isRefreshBtn, false)
					|| ta.getBoolean(R.styleable.TitleWidget_isMenuBtn, false);
			ta.recycle();
		}
		backLayout.setVisibility(showBack ? View.VISIBLE : View.GONE);
		rightLayout.setVisibility(showRight ? View.VISIBLE : View.GONE);
	}

	/**
	 * 槽位里每个 ImageButton 的点击以它自己回调；点在槽位上时依次以各按钮回调，直到宿主页面结束
	 */
	private void bindSlot(final FrameLayout slot) {
		View.OnClickListener buttonListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatch(v);
			}
		};
		for (int i = 0; i < slot.getChildCount(); i++) {
			View child = slot.getChildAt(i);
			if (child instanceof ImageButton) {
				child.setOnClickListener(buttonListener);
				// 不拦截触摸，手指点击由槽位处理
				child.setClickable(false);
			}
		}
		slot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < slot.getChildCount(); i++) {
					View child = slot.getChildAt(i);
					if (!(child instanceof ImageButton)) {
						continue;
					}
					dispatch(child);
					Activity host = findActivity();
					if (host == null || host.isFinishing()) {
						break;
					}
				}
			}
		});
	}

	private void dispatch(View button) {
		if (titleButtonListener != null) {
			titleButtonListener.doTitleBtnEvent(button);
		}
		if (backListener != null && button.getParent() == backLayout) {
			backListener.onClick(button);
		}
	}

	private Activity findActivity() {
		Context context = getContext();
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	/**
	 * 设置标题栏按钮的点击回调
	 */
	public void setTitleButtonEvents(TitleButtonListener listener) {
		this.titleButtonListener = listener;
	}

	/**
	 * 返回键的点击监听，与 setTitleButtonEvents 的回调并存
	 */
	public void setBackListener(View.OnClickListener listener) {
		this.backListener = listener;
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setTitleBackground(int color) {
		setBackgroundColor(color);
	}

	public void setBackIconVisable(int visibility) {
		backLayout.setVisibility(visibility);
	}

	public void setRefreshIconVisable(int visibility) {
		rightLayout.setVisibility(visibility);
	}

	public void setMenuIconVisable(int visibility) {
		rightLayout.setVisibility(visibility);
	}

	/**
	 * 设置右侧按钮图标并显示
	 */
	public void setRefreshBtnDrawable(int resId) {
		rightIcon.setImageResource(resId);
		rightLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右侧菜单按钮图标并显示（与刷新按钮同一位置）
	 */
	public void setMenuBtnDrawable(int resId) {
		setRefreshBtnDrawable(resId);
	}
}
