package com.valvalio.ech.woxin.model;

import java.util.List;

/**
 * The page data of a detail screen: banners, services and notices.
 */
public class HomeData {
	private List<Pair> banners;
	private List notices;
	private List services;

	public void setBanners(List<Pair> banners) {
		this.banners = banners;
	}

	public List<Pair> getBanners() {
		return banners;
	}

	public void setNotices(List notices) {
		this.notices = notices;
	}

	public List getNotices() {
		return notices;
	}

	public void setServices(List services) {
		this.services = services;
	}

	public List getServices() {
		return services;
	}
}
