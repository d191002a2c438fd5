package com.valvalio.ech.woxin.db.dao;

/**
 * A bottom menu entry: its id (the tab it opens), label and icon drawable name.
 */
public class MenuConfig {
	private Long id;
	private int menuId;
	private String label;
	private String iconName;

	public MenuConfig() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
}
