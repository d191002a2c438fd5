package com.valvalio.ech.woxin.model;

import java.util.List;

/**
 * One day cell of the offers calendar with the activities on that day.
 */
public class CalendarDay {
	private List activityList;
	private boolean attion;
	private String day;
	private String month;
	private int type;
	private String year;

	public void setActivityList(List activityList) {
		this.activityList = activityList;
	}

	public List getActivityList() {
		return activityList;
	}

	public void setAttion(boolean attion) {
		this.attion = attion;
	}

	public boolean isAttion() {
		return attion;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getDay() {
		return day;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getMonth() {
		return month;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getYear() {
		return year;
	}
}
