/*
 * Callback interface that receives a single new integer index.
 */
package com.valvalio.ech.woxin.ui.widget;

/****************************************
 * 表述索引改变的监听
 */
public interface OnIndexChangedListener {
	
	public void onIndexChanged(int index);

}
