/*
 * Describes one home-page floor: its type id, name, a URL for more content, a style id, a show
 * switch, an enabled flag and a raw list of floor entries. The show string and the enabled boolean
 * are stored separately, and toString prints every field except enabled.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

public class FloorEntity {

	/**
	 * Primitive, so it reads 0 until set.
	 */
	private int homeTypeId;

	private String moreUrl;

	private String name;
	// 样式
	private String styleId;
	
	// 开关
	private String show;
	
	//是否生效
	private boolean enabled;

	public void setHomeTypeId(int homeTypeId) {
		this.homeTypeId = homeTypeId;
	}

	/**
	 * Raw List with no element type, so anything can be stored and readers must cast entries
	 * themselves.
	 */
	private List homeFloors;

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public void setHomeFloors(List homeFloors) {
		this.homeFloors = homeFloors;
	}

	

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getStyleId() {
		return styleId;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public String getShow() {
		return show;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

	public List getHomeFloors() {
		return homeFloors;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getHomeTypeId() {
		return homeTypeId;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		// Concatenating homeFloors calls the list's own toString, so the output grows with the
		// list; a null list prints as null.
		return "FloorEntity [styleId=" + styleId + ", show=" + show
				+ ", homeFloors=" + homeFloors + ", homeTypeId=" + homeTypeId
				+ ", moreUrl=" + moreUrl + ", name=" + name + "]";
	}

}
