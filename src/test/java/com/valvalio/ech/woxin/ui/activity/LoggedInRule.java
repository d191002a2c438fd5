package com.valvalio.ech.woxin.ui.activity;

/** A signed-in user for the screens that need one, with no server: ServerRule's login alone. */
class LoggedInRule extends ServerRule {

	LoggedInRule(int loginState) {
		super(null);
		loggedIn(loginState, false);
	}
}
