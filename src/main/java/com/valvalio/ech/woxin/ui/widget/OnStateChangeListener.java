/*
 * Callback interface reporting a success flag together with an integer type.
 */
package com.valvalio.ech.woxin.ui.widget;

public interface OnStateChangeListener {
	public void onStateChanged(boolean success,int type);
}
