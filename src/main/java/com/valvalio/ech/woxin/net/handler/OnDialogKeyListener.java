package com.valvalio.ech.woxin.net.handler;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话框键事件监听器
 */
public interface OnDialogKeyListener {

	/**
	 * 对话框收到按键事件时调用
	 * 
	 * @param dialog
	 * @param keyCode
	 * @param event
	 * @return 是否已处理该按键事件
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event);

}
