package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.UserInfo;

import org.junit.rules.ExternalResource;

/** A signed-in user for the screens that need one; clientLoginState 1 is a password login. */
class LoggedInRule extends ExternalResource {
	final int loginState;

	LoggedInRule(int loginState) {
		this.loginState = loginState;
	}

	@Override
	protected void before() {
		UserInfo user = new UserInfo();
		user.setMobile("13800000001");
		user.setClientLoginState(loginState);
		MainApplication.userInfo = user;
	}

	@Override
	protected void after() {
		MainApplication.userInfo = null;
	}
}
