/*
 * A LinearLayout inflated from the menu_item layout that shows a label with an icon above it and
 * an optional tips image, and keeps its own menu ID. MenuController reads that ID through getId()
 * and drives setSelected(), which picks the label colour from login state and AppConfig.
 */
package com.valvalio.ech.woxin.ui.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.config.AppConfig;

/**
 * MenuItem用于在菜单中显示一个包含文字和图片的子项
 */
public class MenuItem extends LinearLayout {
	// 提示图标
	private ImageView tips;
	// 显示文本
	private TextView txt;
	// 菜单子项ID号
	private int id;

	public MenuItem(Context context) {
		super(context);
		init();
	}

	/**
	 * Only this constructor sets the menu ID; the others leave it at 0.
	 */
	public MenuItem(Context context, int idOfMenuItem) {
		super(context);
		this.id = idOfMenuItem;
		init();
	}

	public MenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Returns the menu ID field rather than the View ID, so setId() does not change what
	 * MenuController reads.
	 */
	@Override
	@ViewDebug.CapturedViewProperty
	public int getId() {
		return id;
	}

	/**
	 * 隐藏提示图标
	 */
	public void hideTips() {
		tips.setVisibility(View.GONE);
	}

	// 初始化
	public void init() {
		// Inflating into this layout makes the label and tips views children of the item, so the
		// lookups below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.menu_item, this);
		txt = (TextView) findViewById(R.id.textlable);
		tips = (ImageView) findViewById(R.id.tipsimage);
		txt.setGravity(Gravity.CENTER);
		txt.setTextColor(getResources().getColor(R.color.texthint_color));
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
	}

	/**
	 * 设置图标
	 * 
	 * @param id
	 *            图标资源ID
	 * @return 当前菜单子项
	 */
	public MenuItem setIcon(int id) {
		Drawable drawable = getResources().getDrawable(id);
		// The drawable goes in the top slot, which places the icon above the text.
		txt.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		return this;
	}

	/**
	 * 设置菜单的标签文字
	 * 
	 * @param id
	 *            文字资源ID
	 * @return 当前菜单子项
	 */
	public MenuItem setLable(int id) {
		txt.setText(id);
		return this;
	}

	public MenuItem setLable(String lable) {
		txt.setText(lable);
		return this;
	}

	@Override
	public void setSelected(boolean select) {
		super.setSelected(select);
		// For example, logged in and offline with retryCount 70 gives orange. A count of 60 or
		// less gives blue, above 85 gives red, and any other login or mode state gives green.
		if (isSelected()) {
			// 按AppConfig中的数值选择选中时的文字颜色
			if (MainApplication.getInstance().isLoggedIn()
					&& AppConfig.offlineMode) {
				if (AppConfig.retryCount <= 60) {
					txt.setTextColor(getResources().getColor(
							R.color.bluethemecolor));
				} else if (AppConfig.retryCount <= 85) {
					txt.setTextColor(getResources().getColor(
							R.color.orangethemecolor));
				} else {
					txt.setTextColor(getResources().getColor(R.color.red));
				}
			} else {
				txt.setTextColor(getResources().getColor(
						R.color.greenthemecolor));
			}
		} else {
			// Deselecting sets black, not the hint colour that init() applied.
			txt.setTextColor(getResources().getColor(R.color.black));
		}
	}

	public MenuItem setTextColor(int resId) {
		txt.setTextColor(getResources().getColor(resId));
		return this;
	}

	/**
	 * 显示提示图标
	 */
	public void showTips() {
		tips.setVisibility(View.VISIBLE);
	}
}
