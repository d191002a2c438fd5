/*
 * A serializable usage entry for one date: 2G, 3G and 4G flux as text, int x, y and two change
 * values, and float GPRS and Wi-Fi values. Plain getters and setters only; nothing here relates
 * the numbers to each other.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class UsageRecord implements Serializable {
	
	/**
	 * Fixed so older serialized records stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -8531813427614775944L;
	private String date;
	private String gprs2GFlux;
	private String gprs3GFlux;
	private String gprs4GFlux;
	private int x;
	/**
	 * The explicit 0 matches the int default, so both change values start at 0 as do x and y.
	 */
	private int changeY = 0;
	private int y;
	private float gprsScream;
	private int changeY1 = 0;
	private float wifiScream;
	
	public int getChangeY() {
		return changeY;
	}
	public int getChangeY1() {
		return changeY1;
	}
	public String getDate() {
		return date;
	}
	public String getGprs2GFlux() {
		return gprs2GFlux;
	}
	public String getGprs3GFlux() {
		return gprs3GFlux;
	}
	public String getGprs4GFlux() {
		return gprs4GFlux;
	}
	public float getGprsScream() {
		return gprsScream;
	}
	public float getWifiScream() {
		return wifiScream;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	public void setChangeY(int changeY) {
		this.changeY = changeY;
	}
	public void setChangeY1(int changeY1) {
		this.changeY1 = changeY1;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setGprs2GFlux(String gprs2gFlux) {
		// The parameter name differs in the case of one letter, so the bare name here refers to
		// the field and the assignment needs no this.
		gprs2GFlux = gprs2gFlux;
	}
	public void setGprs3GFlux(String gprs3gFlux) {
		gprs3GFlux = gprs3gFlux;
	}
	public void setGprs4GFlux(String gprs4gFlux) {
		gprs4GFlux = gprs4gFlux;
	}
	public void setGprsScream(float gprsScream) {
		this.gprsScream = gprsScream;
	}
	public void setWifiScream(float wifiScream) {
		this.wifiScream = wifiScream;
	}
	public void setX(int x) {
		this.x = x;
	}
	public void setY(int y) {
		this.y = y;
	}
	
}
