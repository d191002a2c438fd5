package com.valvalio.ech.woxin.ui.widget.gridpwdview;

/**
 * GridPasswordView 输入变化的回调
 */
public interface PasswordChangeListener {

	/** 每次输入或删除后调用，参数为当前输入 */
	void onPasswordChanged(String psw);

	/** 输满全部格子时调用 */
	void onPasswordCompleted(String psw);
}
