/*
 * Builds a tap menu from MenuItem views. Callers add items, then refresh() clears the old views,
 * splits the items into MenuLine rows, puts the first row in the container and registers this
 * controller as every item's click listener. With more than five items, the first row holds only
 * the first four, and the rest go in rows of five that showPopup() shows in a drop-down window.
 * Clicks go to the MenuItemClickListener, while selection colours change only through
 * selectItem(). After addItem() or clearItems(), refresh() is needed to rebuild the rows.
 */
package com.valvalio.ech.woxin.ui.widget.menu;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valvalio.ech.woxin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuController implements View.OnClickListener {
	// 显示菜单首行的容器视图
	private LinearLayout container;
	// 菜单行对象列表
	private List lines;
	// 弹出菜单窗口对象
	private PopupWindow popup;
	// 菜单子项对象
	private List items;
	// 首行中被标记的子项ID
	private Map selectedIds;
	// 弹出菜单中每行的高度
	private int rowHeight;
	// 菜单被选中后的事件监听器。
	private MenuItemClickListener listener;

	/**
	 * The container must be a LinearLayout, since it is cast. The popup row height is the
	 * menuitem_height dimension in pixels.
	 */
	public MenuController(ViewGroup container, MenuItemClickListener handler) {
		this.selectedIds = new HashMap();
		this.items = new ArrayList();
		this.container = (LinearLayout) container;
		this.listener = handler;
		this.rowHeight = container.getResources().getDimensionPixelOffset(
				R.dimen.menuitem_height);
	}

	/**
	 * Uses each given item's ID as a key in selectedIds. buildLines() calls it only for the
	 * four-item first row, so the map stays empty when there are five or fewer items.
	 */
	private void markSelected(List itemList) {
		for (MenuItem item : (List<MenuItem>) itemList) {
			selectedIds.put(item.getId(), true);
		}
	}

	/**
	 * 处理选中某个ID的菜单子项
	 * 
	 * @param id
	 *            被选中的菜单子项的ID
	 */
	private void handleSelection(int id) {
		// 如果被选中的是“更多”菜单子项
		if (id == 9999128) {
			this.showPopup();
		} else {
			// A non-null lookup means the ID belongs to a first-row item of a menu with more than
			// five items; clearMenu() empties the map on every refresh.
			boolean isSelectable = selectedIds.get(id) != null;
			// 如果该子项在首行中被标记，则切换所有子项的选中状态
			if (isSelectable) {
				for (MenuItem item : (List<MenuItem>) items) {
					item.setSelected(!item.isSelected());
				}
			} else {
				// Here only the item with this ID and the item with ID 9999128, if present, end up
				// selected, and every other item is cleared.
				for (MenuItem item : (List<MenuItem>) items) {
					if (item.getId() == id || item.getId() == 9999128) {
						item.setSelected(true);
					} else {
						item.setSelected(false);
					}
				}
			}
		}
	}

	/**
	 * Resets what is shown but keeps the items list. Each item is first detached from its current
	 * MenuLine, because an Android view that already has a parent cannot be added to a new row.
	 */
	private void clearMenu() {
		selectedIds.clear();
		for (MenuItem item : (List<MenuItem>) items) {
			ViewGroup parent = (ViewGroup) item.getParent();
			if (parent != null) {
				parent.removeView(item);
			}
		}
		container.removeAllViews();
		if (popup != null) {
			popup.dismiss();
			// Nulling the popup makes the next showPopup() rebuild its panel from the new rows.
			popup = null;
		}
	}

	private void buildLines() {
		if (items == null || items.isEmpty()) {
			container.setVisibility(View.GONE);
			return;
		}
		container.setVisibility(View.VISIBLE);
		if (lines == null) {
			lines = new ArrayList();
		} else {
			lines.clear();
		}
		// 如果菜单项个数不超过5，则只建立第一行
		if (items.size() <= 5) {
			lines.add(new MenuLine(container.getContext(), items));
		} else {
			// 如果菜单项个数超过了5，则建立第一行
			List first = items.subList(0, 4);
			// Only these first-row IDs are marked, so handleSelection() treats them as toggles.
			markSelected(first);
			lines.add(new MenuLine(container.getContext(), first));

			// 从第二行开始建立，每行5个子项
			List remains = items.subList(4, items.size());
			// Ceiling division of the remaining count by five. With 12 items, 8 remain and (8 + 4)
			// / 5 = 2 rows, holding indexes 4 to 8 and 9 to 11 of items.
			int lineCount = (remains.size() + 5 - 1) / 5;
			for (int i = 0; i < lineCount; i++) {
				// The last row ends at remains.size(), so it may hold fewer than five items.
				List line = remains.subList(i * 5,
						i == lineCount - 1 ? remains.size() : (i + 1) * 5);
				MenuLine temp = new MenuLine(container.getContext(), line);
				lines.add(temp);
			}
		}
	}

	private void addFirstLine() {
		// 如果已建立菜单行，则把第一行添加到容器中
		if (lines != null && !lines.isEmpty()) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			MenuLine line = (MenuLine) lines.get(0);
			lp.gravity = Gravity.CENTER_VERTICAL;
			container.addView(line, lp);
		}
	}

	private void bindClickListeners() {
		for (int i = 0; i < items.size(); i++) {
			((MenuItem) items.get(i)).setOnClickListener(this);
		}
	}

	/**
	 * 刷新菜单，重新建立菜单行并绑定点击事件
	 */
	public void refresh() {
		// Order matters: old views must be detached before buildLines() puts the items into new
		// rows, and addFirstLine() needs the rows that buildLines() creates.
		clearMenu();
		buildLines();
		addFirstLine();
		bindClickListeners();
	}

	/**
	 * 选中某个菜单子项
	 * 
	 * @param id
	 *            被选中的子项ID号
	 */
	public void selectItem(int id) {
		handleSelection(id);
	}

	/**
	 * 向菜单中添加子项
	 * 
	 * @param item
	 *            要添加的菜单子项
	 */
	public void addItem(MenuItem item) {
		// The item is not shown until refresh() rebuilds the rows.
		items.add(item);
	}

	/**
	 * 显示弹出菜单,从第二行开始显示
	 */
	public void showPopup() {
		// 从第二行开始把每行添加到面板中
		if (popup == null) {
			// The panel is built once per refresh and cached in popup. It relies on refresh()
			// having filled lines, and with five or fewer items it has no rows.
			LinearLayout panel = (LinearLayout) LayoutInflater.from(
					container.getContext()).inflate(R.layout.popuppanel,
					null);
			for (int i = 1; i < lines.size(); i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
				LinearLayout popup_line = (LinearLayout) lines.get(i);
				// A weight sum of five keeps each popup item at one fifth of the width, so a short
				// last row does not stretch its items.
				popup_line.setWeightSum(5.0F);
				panel.addView(popup_line, lp);
			}
			// 创建弹出菜单窗口
			popup = new PopupWindow(container.getContext());
			popup.setContentView(panel);
			popup.setAnimationStyle(android.R.style.Animation_InputMethod);
			popup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);
			// The window is exactly as tall as the popup rows: with three lines, two rows of
			// rowHeight pixels.
			popup.setHeight((lines.size() - 1) * rowHeight);
			// A background drawable is set so the focusable, outside-touchable window can be
			// dismissed by touching outside it.
			popup.setBackgroundDrawable(new BitmapDrawable());
		}
		// 指明弹出菜单窗口的显示位置
		popup.showAsDropDown(container);
	}

	/**
	 * 清除所有菜单子项
	 */
	public void clearItems() {
		// Empties the items and the displayed menu, but the container keeps its visibility until
		// the next refresh().
		items.clear();
		clearMenu();
	}

	public List getItems() {
		return items;
	}

	@Override
	public void onClick(View v) {
		// Clicks notify the listener, except the 'more' item, which opens the popup. Selection changes only through selectItem().
		int id = ((MenuItem) v).getId();
		if (id == 9999128) {
			showPopup();
		} else if (listener != null) {
			listener.onItemClick(id);
		}
	}
}
