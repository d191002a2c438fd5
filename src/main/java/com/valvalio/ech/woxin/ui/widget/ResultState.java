/*
 * Enumerates three result states for callers to switch on.
 */
package com.valvalio.ech.woxin.ui.widget;

/**
 * 手势密码解锁状态码
 */
public enum ResultState {

	Correct, Animate, Wrong

}
