/*
 * Groups a time string with two raw lists of package balances and balance details. Both lists
 * start as empty ArrayLists, so the getters return an empty list rather than null until replaced.
 */
package com.valvalio.ech.woxin.model;

import java.util.ArrayList;
import java.util.List;

public class PkgRemain {
	public String getFeelTime() {
		return feelTime;
	}

	public void setFeelTime(String feelTime) {
		this.feelTime = feelTime;
	}

	/**
	 * The given list is stored by reference, so later changes the caller makes to it show up here.
	 */
	public void setListPkgBalance(List listPkgBalance) {
		this.listPkgBalance = listPkgBalance;
	}

	public List getListPkgBalance() {
		// Synchronizing on a null list throws NullPointerException, so after
		// setListPkgBalance(null) this getter throws instead of returning null; the same holds for
		// the detail list.
		synchronized (listPkgBalance) {
			return listPkgBalance;
		}

	}

	public void setListPkgBalanceDetail(List listPkgBalanceDetail) {
		this.listPkgBalanceDetail = listPkgBalanceDetail;
	}

	public List getListPkgBalanceDetail() {
		synchronized (listPkgBalanceDetail) {
			return listPkgBalanceDetail;
		}

	}

	private String feelTime;

	private List listPkgBalance = new ArrayList();

	private List listPkgBalanceDetail = new ArrayList();

	@Override
	public String toString() {
		// Prints the lists through their own toString, under the label PkgRemainEntity.
		return "PkgRemainEntity [feelTime=" + feelTime + ", mListPkgBalance="
				+ listPkgBalance + ", mListPkgBalanceDetail="
				+ listPkgBalanceDetail + "]";
	}

}
